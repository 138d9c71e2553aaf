/*
 * Settings screen for storage-related notifications, with a switch for the storage message setting
 * and two rows whose values are picked from single-choice dialogs. Option values come from the
 * cloud-controlled notice-bar settings when present, else from built-in arrays, and each value is
 * wrapped in a NotifyLabel. Current thresholds are read from the rubbish, storage-oversize and
 * SD-storage config singletons to label the rows and preselect the dialogs. Changes are written to
 * NotifyPrefs and reported as PageEvents through DataReporter.
 */
package com.ralrobex.spaceplus.setting.notifysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.notification.e.RubbishNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.SdStorageNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.StorageOversizeNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.setting.notifysetting.model.NotifyLabel;
import com.ralrobex.spaceplus.setting.view.ActionCallback;
import com.ralrobex.spaceplus.setting.view.OnItemSelectListener;
import com.ralrobex.spaceplus.setting.view.SingleChoiceDialog;
import com.ralrobex.spaceplus.setting.view.SlideSwitch;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NotifySettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NotifySettingActivity.class.getSimpleName();
    @ViewInject(id = R.id.j2)
    SlideSwitch slideSwitch;
    @ViewInject(id = R.id.iw)
    RelativeLayout frequencyRow;
    @ViewInject(id = R.id.ix)
    TextView frequencyText;
    @ViewInject(id = R.id.iy)
    RelativeLayout intervalRow;
    @ViewInject(id = R.id.iz)
    TextView intervalText;
    @ViewInject(id = R.id.j0)
    RelativeLayout extraRow;
    @ViewInject(id = R.id.j3)
    TextView summaryText;

    /**
     * Filled in setupOptions from the cloud bean or the built-in fallbacks; null until then.
     */
    int[] frequencyValues = null;
    int[] intervalValues = null;
    List<NotifyLabel> frequencyOptions = new ArrayList<NotifyLabel>();
    List<NotifyLabel> intervalOptions = new ArrayList<NotifyLabel>();

    /**
     * Preselected dialog positions. The initial 2 stays when a stored threshold matches no option,
     * and each dialog choice overwrites it.
     */
    int frequencyIndex = 2;
    int intervalIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before bindListeners and setupOptions because both use the view
        // fields.
        setContentView(R.layout.b5);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setDisplayShowHomeEnabled(true);
        bindListeners();
        setupOptions();
        setActionBarTitle(R.string.z4);
    }

    private void setupOptions() {
        CloudControlNoticeBarBean bean = CloudControlPrefs.getInstance().getNoticeBarBean();

        if (bean != null && bean.setting != null) {
            this.frequencyValues = bean.setting.getFrequencyValues();
            this.intervalValues = bean.setting.getIntervalValues();
        }

        // Only a null cloud array falls back to these defaults. A non-null one, even empty, is
        // used as is.
        if (frequencyValues == null) {
            frequencyValues = new int[] { 1, 3, 5, 7 };
        }
        if (intervalValues == null) {
            intervalValues = new int[] { 50, 100, 300, 500 };
        }

        int len = frequencyValues.length;
        for (int i = 0; i <= len - 1; i++) {
            NotifyLabel label = new NotifyLabel();
            label.formatPrimary(frequencyValues[i]);
            frequencyOptions.add(label);
        }

        len = intervalValues.length;
        for (int i = 0; i <= len - 1; i++) {
            NotifyLabel label = new NotifyLabel();
            label.formatSecondary(intervalValues[i]);
            intervalOptions.add(label);
        }

        boolean isNotifyMessageStroge = NotifyPrefs.getInstance()
                .isNotifyMessageStroge();
        boolean isNotifyMessageStrogeChanged = NotifyPrefs.getInstance()
                .isNotifyMessageStrogeChanged();

        // The cloud value is shown only until the user has changed the switch locally; after that
        // the stored preference wins.
        if (bean != null && bean.setting != null && !isNotifyMessageStrogeChanged) {
            isNotifyMessageStroge = bean.setting.isStorageNotifyEnabled();
        }
        slideSwitch.setState(isNotifyMessageStroge);
        slideSwitch.setSlideListener(new ActionCallback() {

            @Override
            public void onOpen() {
                NotifyPrefs.getInstance().setNotifyMessageStroge(true);

                // The two reports differ only in the third field: "1" for opening, "2" for
                // closing.
                PageEvent event = new PageEvent("5004", "5012", "1", "2");
                DataReporter.getInstance().report(event);
            }

            @Override
            public void onClose() {
                NotifyPrefs.getInstance().setNotifyMessageStroge(false);

                PageEvent event = new PageEvent("5004", "5012", "2", "2");
                DataReporter.getInstance().report(event);
            }
        });

        // The summary shows the SD-storage free-space threshold formatted into a string resource.
        int sdStrogeValue = SdStorageNotifyConfig.getInstance().getFreeSpaceThreshold();
        summaryText.setText(String.format(ResourceUtils.getString3(R.string.xk), sdStrogeValue));

        showFrequencyIntervalText();
    }

    private void showFrequencyIntervalText() {
        int dayValue = RubbishNotifyConfig.getInstance().getDayThreshold();

        if (frequencyOptions != null) {
            // Each non-matching label writes the raw value into the row, and a later match
            // overwrites it. Example: day threshold 5 with options 1, 3, 5, 7 writes the formatted
            // text twice, then the label text and index 2. A threshold of 4 leaves the formatted
            // text and the index unchanged.
            for (NotifyLabel label : frequencyOptions) {
                if (label.count == dayValue) {
                    frequencyIndex = frequencyOptions.indexOf(label);
                    frequencyText.setText(label.text);
                    break;
                } else {
                    frequencyText.setText(String.format(ResourceUtils.getString3(R.string.xf), dayValue));
                }
            }
        }

        // Same lookup for the second row, matching the storage-oversize size threshold against
        // intervalOptions.
        int sizeValue = StorageOversizeNotifyConfig.getInstance().getSizeThreshold();

        if (intervalOptions != null) {
            for (NotifyLabel label : intervalOptions) {
                if (label.count == sizeValue) {
                    intervalIndex = intervalOptions.indexOf(label);
                    intervalText.setText(label.text);
                    break;
                } else {
                    intervalText.setText(String.format(ResourceUtils.getString3(R.string.xm), sizeValue));
                }
            }
        }
    }

    private void bindListeners() {
        slideSwitch.setOnClickListener(this);
        frequencyRow.setOnClickListener(this);
        intervalRow.setOnClickListener(this);
        extraRow.setOnClickListener(this);
    }

    private void showFrequencyDialog() {
        new SingleChoiceDialog(this).setTitle(ResourceUtils.getString3(R.string.xe))
                .setItems(frequencyOptions, frequencyIndex, new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(NotifyLabel item, int index) {
                        NotifyPrefs.getInstance().setNotifyMessageInterval(item.count);
                        frequencyText.setText(item.text);
                        frequencyIndex = index;

                        PageEvent event = new PageEvent("5004", "5010",
                                String.valueOf(index + 1), "2");
                        DataReporter.getInstance().report(event);
                    }
                }).show();
    }

    private void showIntervalDialog() {
        new SingleChoiceDialog(this).setTitle(ResourceUtils.getString3(R.string.xl))
                .setItems(intervalOptions, intervalIndex, new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(NotifyLabel item, int index) {
                        NotifyPrefs.getInstance().setNotifyMessageSize(item.count);
                        intervalText.setText(item.text);
                        intervalIndex = index;

                        PageEvent event = new PageEvent("5004", "5011",
                                String.valueOf(index + 1), "2");
                        DataReporter.getInstance().report(event);
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Only the two option rows are handled. Clicks from the switch and the extra row are
        // registered in bindListeners but match no case, so they do nothing here.
        switch (v.getId()) {
            case R.id.iw:
                showFrequencyDialog();
                break;
            case R.id.iy:
                showIntervalDialog();
                break;
        }
    }

}
