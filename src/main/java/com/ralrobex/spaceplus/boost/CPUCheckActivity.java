package com.ralrobex.spaceplus.boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.engine.scan.BoostScanEngine;
import com.ralrobex.spaceplus.boost.engine.scan.ScanListenerAdapter;
import com.ralrobex.spaceplus.boost.engine.scan.ScanParams;
import com.ralrobex.spaceplus.boost.engine.task.BoostCleanEngine;
import com.ralrobex.spaceplus.boost.engine.task.CleanParams;
import com.ralrobex.spaceplus.boost.engine.task.NotifyCleanListener;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.view.cooling.FansEndListener;
import com.ralrobex.spaceplus.boost.view.cooling.FansView2;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooler: shows the CPU temperature (in the unit chosen in the settings) and the running
 * apps that warm it; "Cool down" stops them while the fan spins. The caller gets result 1 with
 * the stopped packages ("cpu_result").
 */
public class CPUCheckActivity extends BaseActivity implements View.OnClickListener, FansEndListener {

    /**
     * Page and entry that opened the screen, set by the caller before it starts the screen.
     */
    public static String pageId;
    public static String eventSource;

    TextView temperatureText;
    TextView statusText;
    LinearLayout appList;
    Button coolButton;
    FansView2 fansView;
    final List<ProcessModel> apps = new ArrayList<ProcessModel>();
    int temperature;
    boolean destroyed = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CPUCheckActivity.class);
        intent.putExtra("cpu_temp", CpuTempUtil.getCpuTemperature());
        ActivityLauncher.startActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_cpu_check);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(R.string.boost_cpu_title);
        temperatureText = (TextView) findViewById(R.id.boost_cpu_temp);
        statusText = (TextView) findViewById(R.id.boost_cpu_status);
        appList = (LinearLayout) findViewById(R.id.boost_cpu_apps);
        coolButton = (Button) findViewById(R.id.boost_cpu_cool);
        fansView = (FansView2) findViewById(R.id.boost_cpu_fans);
        coolButton.setOnClickListener(this);
        coolButton.setEnabled(false);
        fansView.setOnFansEndListener(this);

        temperature = getIntent().getIntExtra("cpu_temp", CpuTempUtil.getCpuTemperature());
        temperatureText.setText(temperature > 0
                ? CpuTempUtil.formatTemperature(temperature) : getString(R.string.boost_cpu_no_temp));
        statusText.setText(R.string.boost_cpu_scanning);
        scan();
    }

    private void scan() {
        new BoostScanEngine(SpaceApplication.getContext(), ScanParams.getDefault()).startScan(new ScanListenerAdapter() {
            @Override
            public void onUpdate(int type, Object data) {
                final List<ProcessModel> candidates = BoostHelper.filterBoostCandidates(data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showApps(candidates);
                    }
                });
            }
        });
    }

    final void showApps(List<ProcessModel> candidates) {
        if (destroyed) {
            return;
        }
        apps.clear();
        if (candidates != null) {
            apps.addAll(candidates);
        }
        appList.removeAllViews();
        if (apps.isEmpty()) {
            statusText.setText(R.string.boost_cpu_cool_already);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ProcessModel model : apps) {
            View row = inflater.inflate(R.layout.boost_cpu_item, appList, false);
            ImageLoader.getInstance().displayDefault((ImageView) row.findViewById(R.id.boost_cpu_item_icon),
                    model.getPackageName(), true);
            ((TextView) row.findViewById(R.id.boost_cpu_item_name)).setText(model.getLabel());
            appList.addView(row);
        }
        statusText.setText(getString(R.string.boost_cpu_apps_found, apps.size()));
        coolButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        coolButton.setEnabled(false);
        ArrayList<String> packages = new ArrayList<String>();
        for (ProcessModel model : apps) {
            packages.add(model.getPackageName());
        }
        CleanParams params = new CleanParams();
        params.flags = 1;
        BoostConfig config = new BoostConfig();
        config.processList = new ArrayList<ProcessModel>(apps);
        params.extras.put(1, config);
        new BoostCleanEngine(this, params).setListener(new NotifyCleanListener());
        CleanProtect.record(apps);
        CpuTempUtil.setLastCpuTemp(temperature);
        CpuTempUtil.setLastCleanTime(System.currentTimeMillis());

        Intent data = new Intent();
        data.putStringArrayListExtra("cpu_result", packages);
        setResult(1, data);

        statusText.setText(R.string.boost_cpu_cooling);
        fansView.setVisibility(View.VISIBLE);
        fansView.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    fansView.playExitAnimation();
                }
            }
        }, 2000);
    }

    @Override
    public void onFansEnd() {
        if (destroyed) {
            return;
        }
        fansView.setVisibility(View.GONE);
        appList.removeAllViews();
        int cooled = CpuTempUtil.getCpuTemperature();
        if (cooled > 0) {
            temperatureText.setText(CpuTempUtil.formatTemperature(cooled));
        }
        statusText.setText(getString(R.string.boost_cpu_cooled, apps.size()));
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        fansView.stop();
        super.onDestroy();
    }
}
