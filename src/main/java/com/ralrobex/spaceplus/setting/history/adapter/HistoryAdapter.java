/*
 * Binds HistoryAddBean groups and HistoryAddInfoBean children into the expandable HeaderAdapter.
 * Groups show a day, a year and month, and a total size; children show an icon loaded from a file
 * path, a name and a size. getHeaderId and onBindHeaderViewHolder both walk backwards from a
 * position to the nearest ExpandableGroup, so every child shares its group's sticky header. Stored
 * sizes are multiplied by 1048576 before formatting, so they are kept in units of 2^20 bytes.
 */
package com.ralrobex.spaceplus.setting.history.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.image.DisplayOptions;
import com.ralrobex.spaceplus.base.image.ImageDisplayer;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddBean;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddInfoBean;
import com.ralrobex.spaceplus.setting.history.view.expandable.adapter.HeaderAdapter;
import com.ralrobex.spaceplus.setting.history.view.expandable.model.ExpandableGroup;
import com.ralrobex.spaceplus.setting.history.view.expandable.model.ExpandableItem;
import com.ralrobex.spaceplus.util.DateUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends HeaderAdapter<GroupViewHolder, ChildViewHolder> {
    
    private Context context;
    ImageDisplayer imageLoader;
    DisplayOptions imageOptions;
    
    public List items;
    
    public HistoryAdapter(Context context, List items) {
        super(items);
        this.context = context;
        // Sorts the caller's list in place, after it has already been handed to super.
        Collections.sort(items);
        this.items = items;
        initImageConfig();
        if (!this.items.isEmpty()) {
            // Opens the first group when there is at least one; an empty list stays fully
            // collapsed.
            expandGroup(0);
        }
    }

    @Override
    public GroupViewHolder createGroupHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.em,
                        viewGroup, false);
        return new GroupViewHolder(this, view);
    }

    @Override
    public ChildViewHolder createChildHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.ek,
                        viewGroup, false);
        return new ChildViewHolder(this, view);
    }
    
    @Override
    public void bindGroupHolder(GroupViewHolder groupViewHolder, int positon,
                                ExpandableItem group) {
        HistoryAddBean historyAddBean = (HistoryAddBean)group;
        if (historyAddBean != null) {
	        long cleanTime = historyAddBean.cleanTime;
	        String day_of_month = DateUtil.dayOfMonth(cleanTime);
	        String mouth_of_year = DateUtil.monthOfYear(cleanTime);
	        String year_of = DateUtil.yearOf(cleanTime);

	        groupViewHolder.dateText.setText(ResourceUtils.getFormattedString(R.string.kw, day_of_month));
	        groupViewHolder.timeRangeText.setText(ResourceUtils.getFormattedString(R.string.kx, year_of, mouth_of_year));
	        groupViewHolder.sizeLabel.setText(ResourceUtils.getString3(R.string.ku) + " ");
	        // Example: allCleanSize 1.5 becomes 1572864 bytes, which is then formatted with the
	        // "0.00" pattern. longValue drops any fraction.
	        long historyAddSize = Double.valueOf(historyAddBean.allCleanSize * 1048576.0).longValue();
	        String formatSize = SizeFormatter.formatSize(historyAddSize, "0.00");
	        groupViewHolder.sizeText.setText(formatSize);
        }
    }

    @Override
    public void bindChildHolder(ChildViewHolder childViewHolder, int i,
                                Object item) {
        HistoryAddInfoBean addInfoBean = (HistoryAddInfoBean)item;
        String imageUri = "file://".concat(addInfoBean.icon);
        imageLoader.displayImage(context, childViewHolder.iconView, imageUri, imageOptions);
        childViewHolder.nameText.setText(addInfoBean.cleanName);
        long historyChildSize = Double.valueOf(addInfoBean.cleanSize * 1048576.0).longValue();
	    String formatSize = SizeFormatter.formatSize(historyChildSize, "0.00");
	    childViewHolder.sizeText.setText(formatSize);
    }

    @Override
    public long getHeaderId(int position) {
        // Since getItemId returns the position, the header id is the position of the nearest group
        // at or above. With a group at 0, children at 1 to 3 and a group at 4, positions 0 to 3
        // get id 0 and position 4 gets 4. If no group is found, the result is -1.
        for (int i = position; i >= 0; i--) {
            if (getItem(i) instanceof ExpandableGroup) {
                return getItemId(i);
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, not data, so they change when rows above are expanded or collapsed.
        return position;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.el,
                        parent, false);
        return new StickyHeaderViewHolder(this, view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    	HistoryAddBean groupData = null;
        // Stops at the first group found walking up. If none is found, groupData stays null and
        // the header keeps its old text.
        for (int i = position; i >= 0; i--) {
            if (getItem(i) instanceof ExpandableGroup) {
                groupData = (HistoryAddBean) ((ExpandableGroup)dataList.get(i)).getData();
                break;
            }
        }
        if (groupData != null) {
	        long cleanTime = groupData.cleanTime;
	        String day_of_month = DateUtil.dayOfMonth(cleanTime);
	        String mouth_of_year = DateUtil.monthOfYear(cleanTime);
	        String year_of = DateUtil.yearOf(cleanTime);

	        ((StickyHeaderViewHolder) holder).dateText.setText(ResourceUtils.getFormattedString(R.string.kw, day_of_month));
	        ((StickyHeaderViewHolder) holder).timeRangeText.setText(ResourceUtils.getFormattedString(R.string.kx, year_of, mouth_of_year));
	        
        }
    }
    
    /**
     * The same drawable serves as placeholder and error image. Icons are decoded at 24 by 24 in
     * RGB_565, which uses 2 bytes per pixel and has no alpha.
     */
    private void initImageConfig() {
        imageLoader = (ImageDisplayer) ImageLoader.getInstance();
        imageOptions = new DisplayOptions();
        imageOptions.errorResId = R.drawable.lc;
        imageOptions.placeholderResId = R.drawable.lc;
        imageOptions.width = 24;
        imageOptions.height = 24;
        imageOptions.bitmapConfig = Bitmap.Config.RGB_565;
    }
}
