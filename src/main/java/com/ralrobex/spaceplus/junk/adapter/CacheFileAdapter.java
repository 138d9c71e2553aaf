/*
 * Shows CacheFileInfo entries in a BaseAdapter, one row per entry with its name, modification time
 * and either its size (files) or its child count (directories). Rows reuse their views through an
 * ItemHolder kept as the view tag. Tapping a directory row passes the entry to the
 * AppCacheFileCallback given to setListener. Tapping a file row looks up its MIME type and either
 * launches an intent for it or, for the wildcard type, shows a JunkFileDialog with the path.
 * Callers fill the adapter through getItems, which returns the live backing list.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;
import com.ralrobex.spaceplus.junk.engine.util.JunkFileIntentBuilder;
import com.ralrobex.spaceplus.junk.view.JunkFileDialog;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.DateUtil;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CacheFileAdapter extends BaseAdapter {

    /**
     * getItems returns this same instance, so callers change it in place and need to call
     * notifyDataSetChanged themselves before the list redraws.
     */
    private List<CacheFileInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    AppCacheFileCallback listener;

    public CacheFileAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder = null;
        // On first use of a row view, inflate layout du and cache its children in an ItemHolder
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ItemHolder(this);
            convertView = inflater.inflate(R.layout.du, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.q7);
            holder.nameText = (TextView) convertView.findViewById(R.id.q_);
            holder.extraText = (TextView) convertView.findViewById(R.id.qb);
            holder.sizeText = (TextView) convertView.findViewById(R.id.qa);
            holder.clickArea = (RelativeLayout) convertView.findViewById(R.id.q6);
            holder.countText = (TextView) convertView.findViewById(R.id.qc);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final CacheFileInfo item = (CacheFileInfo) getItem(position);
        holder.nameText.setText(item.name);
        holder.extraText.setText(DateUtil.formatDateTimeMinute(item.lastModified));
        holder.sizeText.setText(SizeFormatter.formatSize(item.size));
        // Both branches set visibility, icon and click listener explicitly, because a recycled
        // view may still carry the other branch's state.
        if (item.isDirectory) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.sizeText.setVisibility(View.GONE);
            holder.icon.setBackgroundResource(R.drawable.m8);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }

                }
            });
            // The count is shown in parentheses; for example, 12 children gives "(12)".
            holder.countText.setText("(" + item.childCount + ")");
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.drawable.m7);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = JunkFileIntentBuilder.getMimeType(item.name);
                    // The wildcard type gets a dialog showing the path instead of an intent; any
                    // other type is launched through startActivitySafely.
                    if (type.equalsIgnoreCase("*/*")) {
                        JunkFileDialog d = new JunkFileDialog(context);
                        d.setmFilePath(item.path);
                        DialogUtils.show(d);
                    } else {
                        Intent i = JunkFileIntentBuilder.buildIntent(item.path, type);
                        ActivityUtil.startActivitySafely(context, i);
                    }
                }
            });
        }
        return convertView;
    }


    public void setListener(AppCacheFileCallback listener) {
        this.listener = listener;
    }

    public List<CacheFileInfo> getItems() {
        return items;
    }
}
