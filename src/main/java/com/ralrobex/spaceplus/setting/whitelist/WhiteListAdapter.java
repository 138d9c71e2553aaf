package com.ralrobex.spaceplus.setting.whitelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualFileEntry;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.setting.whitelist.bean.WhiteListGroupTitle;
import com.ralrobex.spaceplus.util.PackageUtils;

/**
 * The white list's groups and their items. The remove button of an item takes it off its store
 * and then out of the list.
 */
class WhiteListAdapter extends BaseExpandableListAdapter {

    final WhiteListActivity activity;
    private final LayoutInflater inflater;

    WhiteListAdapter(WhiteListActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // Reads the activity's list on every call, so a change to groups needs
        // notifyDataSetChanged before the list redraws.
        return activity.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return activity.groups.get(groupPosition).getChildren().size();
    }

    @Override
    public WhiteListGroupTitle getGroup(int groupPosition) {
        return activity.groups.get(groupPosition);
    }

    @Override
    public ProcessModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; with hasStableIds false the list does not keep them across
        // changes.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected; the remove button is their only action.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_whitelist_group, parent, false);
            // The holder keeps the row's views, so findViewById runs only when a row is inflated.
            holder = new GroupViewHolder(activity);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.setting_whitelist_group_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.setting_whitelist_group_icon);
            holder.divider = convertView.findViewById(R.id.setting_whitelist_group_divider);
            holder.name = (TextView) convertView.findViewById(R.id.setting_whitelist_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        WhiteListGroupTitle group = getGroup(groupPosition);
        // Example: a group with three items shows its name followed by " (3)".
        holder.name.setText(group.groupName + " (" + group.getChildren().size() + ")");
        // The first group has no divider above it.
        holder.divider.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_whitelist_child, parent, false);
            holder = new ChildViewHolder(activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.setting_whitelist_child_icon);
            holder.name = (TextView) convertView.findViewById(R.id.setting_whitelist_child_name);
            holder.summary = (TextView) convertView.findViewById(R.id.setting_whitelist_child_summary);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        WhiteListGroupTitle group = getGroup(groupPosition);
        ProcessModel child = getChild(groupPosition, childPosition);
        String name;
        String key;
        // White list items carry their title and key in their own fields; any other model uses its
        // label and package name.
        if (child instanceof CacheWhiteListItem) {
            name = ((CacheWhiteListItem) child).getTitle();
            key = ((CacheWhiteListItem) child).getProcessName();
        } else if (child instanceof ResidualFileEntry) {
            name = ((ResidualFileEntry) child).getTitle();
            key = ((ResidualFileEntry) child).getProcessName();
        } else if (child instanceof JunkApkWhiteListItem) {
            name = ((JunkApkWhiteListItem) child).getTitle();
            key = ((JunkApkWhiteListItem) child).getProcessName();
        } else {
            name = child.getLabel();
            key = child.getPackageName();
        }
        holder.name.setText(name);
        holder.summary.setText(key);
        // The key shown as the summary is also what the icon is loaded from.
        holder.icon.setImageDrawable(loadIcon(group.groupFlag, key));
        final View row = convertView;
        // A new listener on every bind, so a recycled row removes the item it shows now, not the
        // one it showed before.
        convertView.findViewById(R.id.setting_whitelist_child_remove).setOnClickListener(new RemoveClickListener(this, row, groupPosition, childPosition));
        return convertView;
    }

    /**
     * App items show their app's icon, APK files the icon inside the file; others the default.
     */
    private Drawable loadIcon(int groupFlag, String key) {
        Drawable icon = null;
        // Groups 0 and 5 hold apps; the key passes through stripPort before the icon lookup.
        if (groupFlag == 0 || groupFlag == 5) {
            icon = AppInfoUtils.getAppIcon(activity, activity.stripPort(key));
        } else if (groupFlag == 3) {
            icon = PackageUtils.getDrawable(key);
        }
        // Falls back to R.drawable.lc when no icon was found, or when the group loads none.
        return icon != null ? icon : activity.getResources().getDrawable(R.drawable.lc);
    }

    /**
     * Takes the item off the store of its group; the next junk scan runs afresh, so it lists the item.
     */
    final void removeFromStore(int groupFlag, ProcessModel child) {
        // Each flag goes with its own item type; a child of another type would fail the cast.
        // Flags with no case remove nothing from a store.
        switch (groupFlag) {
            case 0:
                CacheWhiteListManager.getInstance().remove(((CacheWhiteListItem) child).getProcessName());
                break;
            case 1:
                ResidualWhiteListManager.getInstance().removeByProcess(((ResidualFileEntry) child).getProcessName());
                break;
            case 3:
                JunkApkWhiteListManager.getInstance().remove(((JunkApkWhiteListItem) child).getProcessName());
                break;
            case 5:
                ProtectRules.getInstance().removeFromWhitelist(child.getPackageName());
                break;
            default:
                break;
        }
        // Cleared for every flag, even one that has no store.
        CleanManagerImpl.getInstance().clearScanCache();
    }

    static final class RemoveClickListener implements View.OnClickListener {
        final WhiteListAdapter adapter;
        final View row;
        final int groupPosition;
        /**
         * Positions as of the last bind; they go stale once the list changes.
         */
        final int childPosition;

        RemoveClickListener(WhiteListAdapter adapter, View row, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.row = row;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // One removal at a time: the positions hold only until the list is refreshed.
            if (!adapter.activity.isIdle) {
                return;
            }
            WhiteListGroupTitle group = adapter.getGroup(groupPosition);
            // Store first, then the list: the child is looked up by position before removeChild
            // shifts the positions.
            adapter.removeFromStore(group.groupFlag, adapter.getChild(groupPosition, childPosition));
            adapter.activity.removeChild(row, groupPosition, childPosition);
        }
    }
}
