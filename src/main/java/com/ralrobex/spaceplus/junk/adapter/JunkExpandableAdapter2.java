/*
 * Backs an ExpandableListView of JunkChildItem groups, each holding JunkChild entries the user can
 * check. Group rows show the title, the formatted size, an icon and an expand arrow. Child rows
 * show the name, the size and a checkbox that mirrors child.isChildChecked. Tapping a checked
 * child unchecks it at once. Tapping an unchecked child opens a JunkDialog and checks the child
 * only when the user confirms. Each toggle notifies the CheckChangeListener and sends analytics
 * events through DataReporter and DeepCleanEventBuilder.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.JunkAdvancedAppCacheActivity;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.view.JunkDialog;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.List;

public class JunkExpandableAdapter2 extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Only the two-argument constructor sets this list, and every count and lookup method reads
     * it.
     */
    private List<JunkChildItem> groups;
    CheckChangeListener listener;

    public JunkExpandableAdapter2(Context context, List<JunkChildItem> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves context, groups and inflater unset.
     */
    public JunkExpandableAdapter2() {

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position past the end reports zero children instead of throwing.
        return groupPosition < groups.size() ? groups.get(groupPosition)
                .getChildren().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dr, parent, false);
            holder = new GroupHolder(this, convertView);
            // Group rows keep their holder under tag key m; child rows use the default tag.
            convertView.setTag(R.id.m, holder);
        } else {
            holder = (GroupHolder) convertView.getTag(R.id.m);
        }
        JunkChildItem item = (JunkChildItem) getGroup(groupPosition);
        if (item != null) {
            holder.nameText.setText(item.title);
            // An empty formatted size is shown as "0.00KB".
            holder.sizeText.setText(fallbackSize(fallbackSize(SizeFormatter.formatSize(item.size))));
            bindGroupIcon(holder, item);
        }
        // Drawable p6 is used when the group is expanded and oz when it is collapsed. It is set on
        // every bind because the view may be recycled.
        if (isExpanded) {
            holder.arrow.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.p6));
        } else {
            holder.arrow.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.oz));
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dq, parent, false);
            holder = new ChildHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final JunkChild child = (JunkChild) getChild(groupPosition, childPosition);
        if (child != null) {
            holder.nameText.setText(child.name);
            holder.sizeText.setText(fallbackSize(SizeFormatter.formatSize(child.size)));
            holder.checkBox.setChecked(child.isChildChecked);
            holder.updateColor(child);
        }
        // The checkbox only displays state. The row click below makes every change, so checking a
        // child can go through the confirm dialog.
        holder.checkBox.setClickable(false);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked to unchecked happens at once. The checkbox and the model flag are
                // toggled together so they stay equal, and the listener then gets the new value,
                // false.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.toggle();
                    child.toggleChildChecked();
                    holder.updateColor(child);
                    if (listener != null) {
                        listener.onCheckChanged(holder.checkBox.isChecked());
                    }
                    //报点
                    PageEvent event = new PageEvent(JunkAdvancedAppCacheActivity.getPageId(), "2010", "2", "2");
                    DataReporter.getInstance().report(event);
                    // Sends action "1" through reportChildAction, then a separate deep-clean event
                    // with action "3" through sendEvent.
                    reportChildAction("1", child);
                    DeepCleanEventBuilder.createDeepCleanMoreEvent().setJunkSubChildType(child).setAction("3").sendEvent();

                } else {
                    // Unchecked to checked waits for the dialog, so nothing changes until the user
                    // confirms.
                    showRemoveConfirm(child, holder);
                    //报点
                    PageEvent event = new PageEvent(JunkAdvancedAppCacheActivity.getPageId(), "2010", "1", "2", "120");
                    DataReporter.getInstance().report(event);

                }

            }
        });
        return convertView;
    }

    /**
     * Builds a deep-clean event for the child with the given action string and passes it to
     * DataReporter.report.
     */
    private void reportChildAction(String action, JunkChild child) {
        DeepCleanEventBuilder.DeepCleanMoreEvent b = DeepCleanEventBuilder.createDeepCleanMoreEvent();
        DataReporter.getInstance().report(b.setAction(action).setJunkSubChildType(child));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private String fallbackSize(String size) {
        // Null or "" becomes "0.00KB"; any non-empty text passes through unchanged.
        return TextUtils.isEmpty(size) ? "0.00KB" : size;
    }

    /**
     * Picks the group icon in priority order: the APK model first, where type 4 passes the APK
     * path and other types pass the package name; then a nonzero resource id; then a non-empty
     * icon path. If none applies, a recycled icon view keeps its old image.
     */
    private void bindGroupIcon(GroupHolder holder, JunkChildItem item) {
        // item.junkInfo must be non-null here.
        APKModel apk = item.junkInfo.getApkModel();

        if (apk != null) {
            if (apk.type == 4) {
                ImageLoader.getInstance().displayDefault(holder.icon, apk.getPath(), false);
            } else {
                ImageLoader.getInstance().displayDefault(holder.icon, apk.getPackageName(), true);
            }
        } else if (item.iconRes != 0) {
            holder.icon.setImageResource(item.iconRes);
        } else if (!TextUtils.isEmpty(item.iconPath)) {
            ImageLoader.getInstance().displayDefault(holder.icon, item.iconPath, true);
        }
    }

    /**
     * Asks for confirmation before checking a child. ok() changes the state and reports it, while
     * cancle only sends a page event.
     */
    private void showRemoveConfirm(final JunkChild child, final ChildHolder holder) {
        JunkDialog dialog = new JunkDialog(context);
        dialog.setSuggestStr(ResourceUtils.getString3(R.string.nz));
        dialog.setOkStr(ResourceUtils.getString3(R.string.o3));
        dialog.setmDialogAction(new JunkDialog.IJunkDialogAction() {
            @Override
            public void ok() {
                // The model and the checkbox flip together, so both go from unchecked to checked,
                // and the listener is told true.
                child.toggleChildChecked();
                holder.checkBox.toggle();
                if (listener != null) {
                    listener.onCheckChanged(holder.checkBox.isChecked());
                }
                holder.updateColor(child);
                //报点
                PageEvent event = new PageEvent(JunkAdvancedAppCacheActivity.getPageId(), "2012", "1", "2");
                DataReporter.getInstance().report(event);
                DeepCleanEventBuilder.createDeepCleanMoreEvent().setJunkSubChildType(child).setAction("2").sendEvent();
            }

            @Override
            public void cancle() {
                //报点
                PageEvent event = new PageEvent(JunkAdvancedAppCacheActivity.getPageId(), "2012", "2", "2");
                DataReporter.getInstance().report(event);
            }
        });
        DialogUtils.show(dialog);
    }

    /**
     * Every toggle reads the listener afresh, so it can be set or replaced after rows are bound.
     */
    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }
}
