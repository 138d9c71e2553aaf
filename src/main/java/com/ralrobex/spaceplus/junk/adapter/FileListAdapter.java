/*
 * Lists CacheFileInfo entries with a checkbox on each row, showing the name, the modification time
 * and either the size (files) or the child count (directories). Views are recycled through a
 * CheckItemHolder kept in the view tag. Clicking the checkbox flips the entry's checked flag,
 * recolors the name and reports the new value through CacheFileCallback.onCheckChanged. Clicking a
 * directory row reports the entry through onItemClick. Clicking a file row opens it by MIME type,
 * or shows a JunkFileDialog for the wildcard type. getItems exposes the live backing list for
 * callers to fill and read.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class FileListAdapter extends BaseAdapter {
    /**
     * This is the live list returned by getItems. Row clicks change each entry's checked flag in
     * place, so the caller reads selections straight from its entries.
     */
    private List<CacheFileInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    CacheFileCallback listener;


    public FileListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return  items.size();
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
        CheckItemHolder holder = null;
        if (convertView == null) {
            holder = new CheckItemHolder(this);
            convertView = inflater.inflate(R.layout.dk, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.q7);
            holder.nameText = (TextView) convertView.findViewById(R.id.q_);
            holder.extraText = (TextView) convertView.findViewById(R.id.qb);
            holder.sizeText = (TextView) convertView.findViewById(R.id.qa);
            holder.clickArea = (RelativeLayout) convertView.findViewById(R.id.q6);
            holder.countText = (TextView) convertView.findViewById(R.id.qc);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.q8);
            convertView.setTag(holder);
        } else {
            holder = (CheckItemHolder) convertView.getTag();
        }
        final CacheFileInfo item = (CacheFileInfo) getItem(position);
        holder.nameText.setText(item.name);
        holder.extraText.setText(DateUtil.formatDateTimeMinute(item.lastModified));
        holder.sizeText.setText(SizeFormatter.formatSize(item.size));
        // The checkbox and the name color are reset from the model on every bind, since a recycled
        // row may still show another item's state.
        holder.checkBox.setChecked(item.checked);
        holder.setNameColor(item.checked);
        // A final copy, so the click listener reaches the holder bound in this call.
        final CheckItemHolder checkHolder = holder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before its click listener runs, so flipping the flag
                // here keeps model and box equal; for example, false becomes true in both.
                item.checked=!item.checked;
                checkHolder.setNameColor(item.checked);
                // The callback receives the value after the flip.
                if (listener != null) {
                    listener.onCheckChanged(item.checked);
                }
            }
        });
        if (item.isDirectory) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.sizeText.setVisibility(View.GONE);
            holder.icon.setBackgroundResource(R.drawable.m8);
            // Listeners are replaced on every bind, so a recycled row never acts on the item it
            // showed before.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }

                }
            });
            // For example, 5 children shows "(5)".
            holder.countText.setText("(" + item.childCount + ")");
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.drawable.m7);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = JunkFileIntentBuilder.getMimeType(item.name);
                    // The wildcard type gets a dialog showing the path; any other type goes to an
                    // intent from JunkFileIntentBuilder, launched through startActivitySafely.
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

    /**
     * The listener is read at click time, so it can be set after rows are bound.
     */
    public void setListener(CacheFileCallback listener) {
        this.listener = listener;
    }

    public List<CacheFileInfo> getItems() {
        return items;
    }

}
