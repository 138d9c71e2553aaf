/*
 * Drives a RecyclerView of running processes, with an optional header row at position 0. The
 * header is present when headerVisible is set, or when isBoostEnabled returns true. Every index
 * conversion adds or subtracts one for the header: the item count, view types, binding and
 * removeProcess. Checkbox changes write back into each ProcessModel, so the size and selection
 * queries read the live checked state. The header reads its count from the same list and reports
 * UI events through DataReporter.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlWordingBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralsadex.framework.log.NLog;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.List;

public class ProcessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = ProcessListAdapter.class.getSimpleName();

    Context context;
    /**
     * Held by reference and replaced only via setProcessList; many methods treat null as an empty
     * list.
     */
    private List<ProcessModel> processes;
    OnProcessActionListener actionListener;
    OnProcessCheckedListener checkedListener;
    /**
     * Decides whether row 0 is the header; onBindViewHolder, getItemCount, getItemViewType and
     * removeProcess must all agree with it.
     */
    boolean headerVisible;
    private int cpuUsage;
    /**
     * Set by bindHeader from the CPU reading and read back through getCpuLevel.
     */
    private String cpuLevel;

    public ProcessListAdapter(Context context) {
        this.context = context;
    }

    public void setCheckedListener(OnProcessCheckedListener mListener){
        this.checkedListener = mListener;
    };

    public void setHeaderVisible(final boolean visible) {
        headerVisible = visible;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * Only test builds enforce the main-thread rule. The list is not copied and observers are not
     * notified, so callers must trigger a refresh themselves.
     */
    public void setProcessList(List<ProcessModel> list) {
        if (Looper.myLooper() != Looper.getMainLooper() && BuildInfo.isTestBuild()) {
            throw new RuntimeException("please run on the main thread");
        }
        processes = list;
    }

    public List<ProcessModel> getProcesses() {
        return processes;
    }

    /**
     * Returns null rather than an empty list when the list is missing or nothing is checked.
     */
    public List<ProcessModel> getSelectedProcesses() {
        List<ProcessModel> checked = null;
        if (processes != null && processes.size() != 0) {
            for (ProcessModel process : processes) {
                if (process.isChecked()) {
                    if (checked == null) {
                        checked = new ArrayList<>();
                    }
                    checked.add(process);
                }
            }
        }
        return checked;
    }

    /**
     * Sums getMemorySize over checked processes; returns 0 for a null or empty list.
     */
    public long getCheckedSize() {
        long size = 0;
        if (processes != null && processes.size() != 0) {
            for (ProcessModel process : processes) {
                if (process.isChecked()) {
                    size += process.getMemorySize();
                }
            }
        }
        return size;
    }

    /**
     * When all is true, only checked processes whose package appears in packages are counted. A
     * package listed twice is added twice, and a null or empty packages returns 0. When all is
     * false, the result equals getCheckedSize.
     */
    public long getSizeOfPackages(List<String> packages, boolean all) {
        long size = 0;
        if (processes != null && processes.size() != 0) {
            for (ProcessModel process : processes) {
                if (all) {
                    if (packages == null || packages.size() == 0) {
                        return size;
                    }
                    for (String pkg : packages) {
                        if (pkg.equals(process.getPackageName())) {
                            if (process.isChecked()) {
                                size += process.getMemorySize();
                            }
                        }
                    }
                } else if (process.isChecked()) {
                    size += process.getMemorySize();
                }
            }
        }
        return size;
    }

    public long getTotalSize() {
        long size = 0;
        if (processes != null && processes.size() != 0) {
            for (ProcessModel process : processes) {
                size += process.getMemorySize();
            }
        }
        return size;
    }

    /**
     * One slot is added for the header. For example, with isBoostEnabled returning false, 5
     * processes and headerVisible true give 6; with headerVisible false they give 5.
     */
    @Override public int getItemCount() {
        if (isBoostEnabled()) {
            return processes == null ? 1 : processes.size() + 1;
        } else {
            if (processes == null) {
                return headerVisible ? 1 : 0;
            } else {
                return headerVisible ? processes.size() + 1 : processes.size();
            }
        }
    }

    /**
     * Type 1 is the header and type 2 a process row; onCreateViewHolder uses the same two values.
     */
    @Override public int getItemViewType(int position) {
        if (isBoostEnabled()) {
            return position == 0 ? 1 : 2;
        } else {
            return position == 0 && headerVisible ? 1 : 2;
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return viewType == 1 ? new HeaderViewHolder(inflater.inflate(R.layout.gs, parent, false))
                : new ProcessViewHolder(
                        inflater.inflate(R.layout.e0, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder) holder);
            } else {
                if (isBoostEnabled()) {
                    // Maps the adapter position to a list index by skipping the header slot; with
                    // a header, adapter position 3 binds processes.get(2).
                    position--;
                } else if (headerVisible) {
                    position--;
                }

                final ProcessViewHolder processHolder = (ProcessViewHolder) holder;
                // Cleared on every bind so a recycled holder does not keep a tap flag from an
                // earlier row; the row click handler sets it back to true.
                processHolder.userToggled = false;
                processHolder.position = position;
                final ProcessModel model = processes.get(position);
                loadIcon(processHolder, processHolder.packageName = model.getPackageName(),
                        android.R.drawable.sym_def_app_icon);

                //先去除check事件，避免设置check状态时触发
                processHolder.checkBox.setOnCheckedChangeListener(null);
                //设置显示状态
                processHolder.checkBox.setChecked(model.isChecked());
                processHolder.nameView.setText(model.getLabel());
                //设置进程名字的颜色
                int c = ResourceUtils.getColor2(model.isChecked() ? R.color.b4 : R.color.ay);
                processHolder.nameView.setTextColor(c);
                //设置进程状态
                int checkedColor = model.isChecked() ? R.color.az : R.color.ay;
                c = ResourceUtils.getColor2(checkedColor);
                processHolder.statusView.setTextColor(c);
                processHolder.memoryView.setTextColor(c);
                // 第三方进程显示状态
                if (!model.isSystemApp()
                        && ProcessFlags.hasLowByteFlags(model.getFlags())) {
                    processHolder.statusView.setVisibility(View.VISIBLE);
                } else {
                    processHolder.statusView.setVisibility(View.GONE);
                }
                if (model.isDangerous()) {
                    processHolder.statusView.setVisibility(View.VISIBLE);
                    processHolder.statusView.setText(R.string.el);
                }  else if (model.getServiceCount() != 0) {
                    processHolder.statusView.setVisibility(View.VISIBLE);
                    processHolder.statusView.setText(R.string.ed);
                } else {
                    setStatusText((TextView)processHolder.statusView, model);
                }
                processHolder.memoryView.setText(SizeFormatter.formatSize(model.getMemorySize()));
                processHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(final CompoundButton button,
                                                           final boolean checked) {
                        int c = ResourceUtils.getColor2(checked ? R.color.b4 : R.color.ay);
                        processHolder.nameView.setTextColor(c);
                        // The model stores the new state before its flags are recomputed. This
                        // keeps getSelectedProcesses, getCheckedSize and getSizeOfPackages in line
                        // with the checkbox.
                        model.setChecked(checked);
                        int checkedColor = checked ? R.color.az : R.color.ay;
                        c = ResourceUtils.getColor2(checkedColor);
                        processHolder.statusView.setTextColor(c);
                        processHolder.memoryView.setTextColor(c);
                        ProtectRules rules = ProtectRules.getInstance();
                        // The result replaces the model's flags, which the low-byte check above
                        // reads on the next bind.
                        int priority = rules.computeLevel(model, checked);
                        model.setFlags(priority);
                        // The listener runs after the model is updated, so it sees the new checked
                        // state and flags.
                        if (checkedListener != null) {
                            checkedListener.onProcessChecked(checked, model);
                        }


                        PageEvent pageEvent;
                        if (checked){
                            pageEvent = new PageEvent("1002", "3002", "3","2");
                        }else{
                            pageEvent = new PageEvent("1002", "3002", "4","2");
                        }
                        DataReporter.getInstance().report(pageEvent);

                    }
                });

                // The last row hides its divider; INVISIBLE keeps the row height the same as other
                // rows.
                if (position == processes.size() - 1) {
                    processHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    processHolder.divider.setVisibility(View.VISIBLE);
                }

                // The click handler is attached only if actionListener is set when the row binds,
                // so setActionListener should be called before the list is shown.
                if (actionListener != null) {
                    processHolder.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View view) {
                            processHolder.userToggled = true;
                            actionListener.onProcessClicked(processHolder, model);
                        }
                    });
                }

            }
        }
    }

    /**
     * Fills the header's two cards. The prompt card is shown only when headerVisible is true; its
     * text comes from buildHeaderText and is hidden when that returns null. The status card is
     * filled from the CPU reading when isBoostEnabled is true and hidden otherwise.
     */
    private void bindHeader(HeaderViewHolder holder) {
        HeaderViewHolder header = holder;
        if (headerVisible) {
            header.headerCard.setVisibility(View.VISIBLE);
            SpannableString text = buildHeaderText();
            if (text != null) {
                header.messageView.setText(text);
                header.messageView.setVisibility(View.VISIBLE);
            } else {
                header.messageView.setVisibility(View.GONE);
            }
            header.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (context != null) {
                        boolean enalbed = AccessibilityHelper.isAccessibilityServiceEnabled(
                                context, context.getPackageName(),
                                MonitorAccessibilityService.class.getName());
                        // When the monitor accessibility service is off, the state is set to 2 and
                        // accessibility settings are opened through the hosting BoostActivity. The
                        // activity is marked as having jumped there and any visible boost card is
                        // hidden.
                        if (!enalbed) {
                            // accessibility service not enabled yet: start the boost flow
                            BoostPrefs.getInstance()
                                    .setSuperAccelerateState(2);
                            BoostActivity activity = getActivity();
                            if (activity != null) {
                                activity.openAccessibilitySettings();
                                activity.jumpToAccessibility = true;
                                activity.refreshMenuState();
                                if (null != activity.boostCardView && activity.boostCardView.getVisibility() == View.VISIBLE){
                                    activity.boostCardView.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            // accessibility service already enabled
                            BoostPrefs.getInstance().setSuperAccelerateState(3);
                            ToastUtils.showToast(R.string.eq);
                            BoostActivity activity = getActivity();
                            if (activity != null) {
                                activity.refreshMenuState();
                            }
                            // Once the service is on, the header flag is recomputed and the whole
                            // list refreshed, so the header row may disappear and every index
                            // shifts by one.
                            headerVisible = BoostHelper.shouldShowSuperWindow();
                            notifyDataSetChanged();
                        }

                        // Reported after either branch, but only when context is not null.
                        PageEvent pageEvent = new PageEvent(BoostActivity.getPageId(), "3002", "8", "2");
                        DataReporter.getInstance().report(pageEvent);
                    }
                }
            });
        } else {
            header.headerCard.setVisibility(View.GONE);
        }
        if (isBoostEnabled()) {
            header.optimizeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onHeaderBoostClicked();
                    }
                }
            });

            // CPU levels: a reading of 0 gives "4"; above 40 and below 50 gives "2"; 50 or more
            // gives "3"; anything else gives "1". For example, 45 gives "2" and 30 gives "1".
            cpuUsage = CpuTempUtil.getCpuTemperature();
            long timeDiff = System.currentTimeMillis() - CpuTempUtil.getLastCleanTime();
            if (cpuUsage == 0) {
                header.cpuIcon.setTemperature(false, 0);
                header.cpuPercentText.setText(ResourceUtils.getString3(R.string.gj));
                cpuLevel = "4";
            } else {
                if (40 < cpuUsage && cpuUsage < 50) {
                    header.cpuPercentText.setText(ResourceUtils.getString3(R.string.gt));
                    cpuLevel = "2";
                } else if (cpuUsage >= 50) {
                    header.cpuPercentText.setText(ResourceUtils.getString3(R.string.gq));
                    cpuLevel = "3";
                } else {
                    header.cpuPercentText.setText(ResourceUtils.getString3(R.string.gs));
                    cpuLevel = "1";
                }
                header.cpuIcon.setTemperature(true, cpuUsage);
            }
            // cleaned within the last five minutes
            if (timeDiff < 5 * 60 * 1000) {
                header.cpuPercentText.setText(ResourceUtils.getString3(R.string.gr));
                cpuLevel = "5";
            }
        } else {
            header.statusCard.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise the cloud wording is used when available,
     * and the local string formatted with the process count is the fallback.
     */
    public SpannableString buildHeaderText() {
        SpannableString text = null;
        if (processes == null || processes.size() == 0) {
            return text;
        }
        String cloudMsg = getCloudWording();
        NLog.e(TAG,"cloudMsg = %s",cloudMsg);
        if (!TextUtils.isEmpty(cloudMsg)) {
            NLog.e(TAG,"超级加速使用云端文案");
            text = AppUtils.highlightStars(cloudMsg, R.color.qk);
        }
        if (text == null) {
            NLog.e(TAG,"超级加速使用本地文案");
            String msg = ResourceUtils.getFormattedString(R.string.ym, processes.size() + "");
            text = AppUtils.highlightStars(msg, R.color.qk);
        }
        return text;
    }
    /**
     * Gives a result only when the language check passes and the wording bean holds a non-empty
     * template. A formatting exception is caught and turned into null, so buildHeaderText falls
     * back to the local text.
     */
    public String getCloudWording(){
        String result = null;
        if(AppUtils.isLanguageMatched()){
            CloudControlWordingBean accelerationBean = CloudControlPrefs.getInstance().getWordingBean();
            if( accelerationBean==null || accelerationBean.speed==null || TextUtils.isEmpty(accelerationBean.speed.contentTwo)){
                return null;
            }
            String content = null;
            try {
                content = StringUtils.format(accelerationBean.speed.contentTwo, String.valueOf(processes.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(content))
                result = content;
        }
        return result;
    }

    public int getCpuUsage() {
        return cpuUsage;
    }

    public String getCpuLevel() {
        return cpuLevel;
    }

    /**
     * Returns null when the adapter was built with a context that is not a BoostActivity; callers
     * check for null.
     */
    public BoostActivity getActivity() {
        BoostActivity boostActivity = null;
        if (context instanceof BoostActivity) {
            boostActivity = (BoostActivity) context;
        }
        return boostActivity;
    }

    /**
     * Category 1 to 4 each choose their own text. Protection is checked only after the categories,
     * and a status of 1 after that. The default text is used when none match.
     */
    private void setStatusText(TextView textView, ProcessModel model) {
        if (textView != null && model != null) {
            int textId = R.string.e7;
            int category = model.getCategory();
            if (1 == category) {
                textId = R.string.e_;
            } else if (2 == category) {
                textId = R.string.e9;
            } else if (4 == category) {
                textId = R.string.ec;
            } else if (3 == category) {
                textId = R.string.e8;
            } else if (model.isProtected()) {
                textId = R.string.eb;
            } else if (1 == model.getStatus()) {
                textId = R.string.ea;
            }
            if (-1 != textId) {
                textView.setText(textId);
            }
        }
    }

    private void loadIcon(ProcessViewHolder holder, String packageName, int defId) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.display(holder.iconView, packageName, true, defId);
    }

    /**
     * The notified position adds the same header offset that onBindViewHolder subtracts. For
     * example, with the header shown, removing list index 0 notifies adapter position 1. A model
     * not in the list is ignored.
     */
    public void removeProcess(ProcessModel model) {
        if (processes != null) {
            int position = processes.indexOf(model);
            if (position >= 0) {
                processes.remove(position);
                if (isBoostEnabled()) {
                    notifyItemRemoved(position + 1);
                } else if (headerVisible) {
                    notifyItemRemoved(position + 1);
                } else {
                    notifyItemRemoved(position);
                }
            }
        }
    }

    private boolean isBoostEnabled() {
        return false;
    }

    public void setActionListener(OnProcessActionListener listener) {
        actionListener = listener;
    }
}
