package com.ralrobex.spaceplus.setting.history.view.expandable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.setting.history.view.expandable.holder.ChildItemHolder;
import com.ralrobex.spaceplus.setting.history.view.expandable.holder.GroupItemHolder;
import com.ralrobex.spaceplus.setting.history.view.expandable.model.ExpandableGroup;
import com.ralrobex.spaceplus.setting.history.view.expandable.model.ExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list on a RecyclerView with sticky headers: each item becomes a group row, and the
 * rows of an open group's children follow it. A tap on a group row opens or closes it.
 */
public abstract class HeaderAdapter<G extends GroupItemHolder, C extends ChildItemHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements com.ralrobex.spaceplus.setting.history.view.adapter.sticky.HeaderAdapter {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The rows in list order: an ExpandableGroup for each group row, the child items after it.
     */
    protected List<Object> dataList = new ArrayList<Object>();

    /**
     * The groups are taken in the order of the list at this point.
     */
    public HeaderAdapter(List<? extends ExpandableItem> items) {
        // Open groups list their children at once, so the flat list matches each group's starting
        // state.
        for (ExpandableItem item : items) {
            ExpandableGroup group = new ExpandableGroup(item);
            dataList.add(group);
            if (group.isExpanded()) {
                dataList.addAll(item.getChildItemList());
            }
        }
    }

    public abstract G createGroupHolder(ViewGroup viewGroup);

    public abstract C createChildHolder(ViewGroup viewGroup);

    public abstract void bindGroupHolder(G holder, int position, ExpandableItem group);

    public abstract void bindChildHolder(C holder, int position, Object item);

    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ExpandableGroup counts as a child row.
        return getItem(position) instanceof ExpandableGroup ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            final G holder = createGroupHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read the position at tap time: rows shift as groups open and close, so a
                    // position taken when the holder was created goes stale.
                    int position = holder.getAdapterPosition();
                    // A row being removed or not yet laid out has no position; the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Read before toggling, so the arrow gets the opposite of the old state.
                    boolean expanded = ((ExpandableGroup) getItem(position)).isExpanded();
                    if (expanded) {
                        collapseGroup(position);
                    } else {
                        expandGroup(position);
                    }
                    holder.animateArrow(!expanded);
                }
            });
            return holder;
        }
        return createChildHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof ExpandableGroup) {
            ExpandableGroup group = (ExpandableGroup) item;
            // Subclasses get the wrapped ExpandableItem, not the ExpandableGroup.
            bindGroupHolder((G) holder, position, group.getData());
            ((G) holder).updateArrow(group.isExpanded());
        } else {
            bindChildHolder((C) holder, position, item);
        }
    }

    /**
     * Lists the children of the group row at position under it.
     */
    public void expandGroup(int position) {
        ExpandableGroup group = (ExpandableGroup) getItem(position);
        // Already open: adding the children again would list them twice.
        if (group.isExpanded()) {
            return;
        }
        group.setExpanded(true);
        List<?> children = group.getData().getChildItemList();
        // Example: a group at 2 with three children inserts rows 3, 4 and 5, and every later row
        // moves down by three.
        dataList.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    /**
     * Takes the children of the group row at position out of the list.
     */
    public void collapseGroup(int position) {
        ExpandableGroup group = (ExpandableGroup) getItem(position);
        if (!group.isExpanded()) {
            return;
        }
        group.setExpanded(false);
        int count = 0;
        // Removes rows after the group up to the next group row or the end of the list. A child
        // that is itself an ExpandableGroup would stop the loop early.
        while (position + 1 < dataList.size() && !(dataList.get(position + 1) instanceof ExpandableGroup)) {
            dataList.remove(position + 1);
            count++;
        }
        // count is 0 for a group without children.
        notifyItemRangeRemoved(position + 1, count);
    }
}
