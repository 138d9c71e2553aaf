package com.ralrobex.spaceplus.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.hardware.adapter.HardwareAdapter;
import com.ralrobex.spaceplus.hardware.camera.CameraUtil;
import com.ralrobex.spaceplus.hardware.model.DetailGroup;
import com.ralrobex.spaceplus.hardware.model.DetailItem;
import com.ralrobex.spaceplus.hardware.model.TypedItem;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.util.DiskStatsUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Device info (page 5020), opened from the tools tab: the device's details, the RAM, storage and
 * CPU card, and the sensors and features the device has. The list's parts are, in order, the
 * details (type 0), the status card (type 1) and the features (type 2).
 */
public class DeviceInfoActivity extends BaseActivity {
    /**
     * Feature type of NFC, beside the sensor types (Sensor.TYPE_*).
     */
    static final int TYPE_NFC = 100;

    @ViewInject(id = R.id.main_device_list)
    RecyclerView recyclerView;

    /**
     * Cleared once the scroll to the end of the list has been reported.
     */
    boolean needReportScrollEnd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_device_info);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(R.string.h8);

        // The part order must match the types in the class comment. The status card (type 1)
        // carries null here.
        List<Pair<Integer, Object>> items = new ArrayList<Pair<Integer, Object>>();
        items.add(new Pair<Integer, Object>(0, buildDetails()));
        items.add(new Pair<Integer, Object>(1, null));
        items.add(new Pair<Integer, Object>(2, buildFeatures()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HardwareAdapter(this, items));
        recyclerView.addOnScrollListener(new ScrollEndListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, so coming back to the page reports it again.
        DataReporter.getInstance().report(new PageEvent("5018", "5020", "", "1"));
    }

    /**
     * The nine rows of the detail card; rows 6 and 7 (the cameras) stay empty on a device without
     * that camera, and the card then hides them.
     */
    private DetailGroup buildDetails() {
        DetailGroup group = new DetailGroup();
        group.items = new ArrayList<DetailItem>();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        StorageInfo storage = DiskStatsUtils.getDataDirectoryStats();
        int cameraType = CameraUtil.getCameraType();
        // Camera ids: the only camera is 0; with both, the back camera is 0 and the front one 1.
        String front = cameraType == 1 ? CameraUtil.getCameraResolution(0)
                : cameraType == 3 ? CameraUtil.getCameraResolution(1) : null;
        // Type 1 means only a front camera, 2 only a back one and 3 both; any other value leaves
        // both camera rows null.
        String back = cameraType == 2 || cameraType == 3 ? CameraUtil.getCameraResolution(0) : null;

        // The row order here is the card's order. The camera rows must stay at 6 and 7, counting
        // from 0, for the card to hide them when empty.
        addDetail(group, R.string.main_device_model, Build.MODEL);
        addDetail(group, R.string.main_device_brand, Build.MANUFACTURER);
        addDetail(group, R.string.main_device_android, Build.VERSION.RELEASE);
        // The core count is what the runtime reports as available processors.
        addDetail(group, R.string.main_device_cpu, getCpuName() + " · "
                + ResourceUtils.getFormattedString(R.string.main_device_cores, Runtime.getRuntime().availableProcessors()));
        addDetail(group, R.string.main_device_screen, metrics.widthPixels + " x " + metrics.heightPixels);
        addDetail(group, R.string.main_device_ram, SizeFormatter.formatSize(ProcessMemory.getTotalMemory(), "0.0"));
        addDetail(group, R.string.main_device_front_camera, front);
        addDetail(group, R.string.main_device_back_camera, back);
        // Missing storage stats show an empty value rather than a size of zero.
        addDetail(group, R.string.main_device_storage, storage == null ? "" : SizeFormatter.formatSize(storage.allSize, "0.0"));
        return group;
    }

    private static void addDetail(DetailGroup group, int titleRes, String value) {
        DetailItem item = new DetailItem();
        item.title = ResourceUtils.getString3(titleRes);
        item.value = value;
        group.items.add(item);
    }

    /**
     * The processor's name from /proc/cpuinfo ("Hardware", else "model name"), else the board.
     */
    private static String getCpuName() {
        String name = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    // Every later "Hardware" line overwrites the name, so the last one wins.
                    // "model name" is taken only while nothing is set. Lines with no colon after
                    // their first character are skipped.
                    if (colon > 0 && (line.startsWith("Hardware") || (name == null && line.startsWith("model name")))) {
                        name = line.substring(colon + 1).trim();
                    }
                }
            } finally {
                // Closed in the inner finally, so a read error still closes the file before the
                // outer catch.
                reader.close();
            }
        } catch (Exception e) {
            // no cpuinfo: the board name is shown
        }
        // An empty value after the colon also falls back to the board name.
        return name == null || name.length() == 0 ? Build.HARDWARE : name;
    }

    /**
     * One item for each sensor type the device has, and NFC when it has it.
     */
    private List<TypedItem> buildFeatures() {
        List<TypedItem> features = new ArrayList<TypedItem>();
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service the list holds NFC at most.
        if (sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                features.add(new TypedItem(sensor.getType(), true));
            }
        }
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            features.add(new TypedItem(TYPE_NFC, true));
        }
        return features;
    }
}
