package com.ralrobex.spaceplus.util.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a mixed list: each item class is registered with the
 * {@link BaseGroupAdapter} that creates and binds its rows. The list is held, not copied, so
 * changes made to it show after a notify call.
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<? extends ListItem> items;
    private final List<Class<?>> itemClasses = new ArrayList<Class<?>>();
    private final List<BaseGroupAdapter> groupAdapters = new ArrayList<BaseGroupAdapter>();

    public ListAdapter(List<? extends ListItem> items) {
        this.items = items;
    }

    /**
     * Registering a class again replaces its group adapter.
     */
    public void register(Class<? extends ListItem> itemClass, BaseGroupAdapter groupAdapter) {
        // Replacing in place keeps the class's index, which is its view type, so holders already
        // created stay valid.
        int index = itemClasses.indexOf(itemClass);
        if (index >= 0) {
            groupAdapters.set(index, groupAdapter);
        } else {
            itemClasses.add(itemClass);
            groupAdapters.add(groupAdapter);
        }
    }

    public void setItems(List<? extends ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The view type is the index of the item's registered class; a subclass without a
     * registration of its own uses the first registered class it extends.
     */
    @Override
    public int getItemViewType(int position) {
        // Exact class first, then registration order: register a subclass before its superclass,
        // or the superclass's adapter takes it.
        Class<?> itemClass = items.get(position).getClass();
        int index = itemClasses.indexOf(itemClass);
        if (index < 0) {
            for (int i = 0; i < itemClasses.size(); i++) {
                if (itemClasses.get(i).isAssignableFrom(itemClass)) {
                    return i;
                }
            }
            throw new IllegalStateException("no group adapter registered for " + itemClass.getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the index given by getItemViewType.
        return groupAdapters.get(viewType).createViewHolder(inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked: the holder and item must fit the group adapter's types, or a
        // ClassCastException follows at bind time.
        groupAdapters.get(holder.getItemViewType()).bindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }
}
