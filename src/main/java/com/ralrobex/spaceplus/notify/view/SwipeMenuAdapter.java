package com.ralrobex.spaceplus.notify.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps each row of the list's adapter in a SwipeMenuLayout with the menu the creator makes.
 * While the list is marked refreshed, rows are built anew instead of reused.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

	private final ListAdapter adapter;
	private final SwipeMenuListView listView;

	public SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A reused row keeps its old menu. The creator runs again only for new rows or while the
		// list is marked refreshed.
		if (convertView instanceof SwipeMenuLayout && !listView.isRefresh()) {
			layout = (SwipeMenuLayout) convertView;
			// A reused row may still be open from its earlier position, so it starts closed.
			layout.close();
			// The wrapped adapter gets its own bare content view to reuse, not the wrapper.
			View content = adapter.getView(position, layout.getContentView(), parent);
			// If the adapter returned a different view, it replaces the old content above the
			// menu.
			if (content != layout.getContentView()) {
				layout.setContentView(content);
			}
		} else {
			View content = adapter.getView(position, null, parent);
			SwipeMenu menu = new SwipeMenu(listView.getContext());
			// Without a creator, the row gets an empty menu of zero width that never opens.
			if (listView.getMenuCreator() != null) {
				listView.getMenuCreator().create(menu);
			}
			layout = new SwipeMenuLayout(content, menu, listView);
		}
		// Set on every bind, because menu clicks report this position.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
