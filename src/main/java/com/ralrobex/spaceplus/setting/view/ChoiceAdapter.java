/*
 * Binds the items of a SingleChoiceDialog to a list, one checkable row per item. It reads the
 * dialog's items, selectedIndex and listener directly on every call instead of keeping copies, so
 * setItems on the dialog changes what the next bind shows.
 */
package com.ralrobex.spaceplus.setting.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.notifysetting.model.NotifyLabel;

/**
 * 单选对话框列表的适配器
 */
public class ChoiceAdapter extends BaseAdapter {
	final SingleChoiceDialog dialog;

	public ChoiceAdapter(SingleChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.items.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: only a freshly inflated view gets a new holder, stored as its tag; a
		// reused view hands back the holder it already carries.
		ChoiceViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
			view = inflater.inflate(R.layout.f9, parent, false);
			holder = new ChoiceViewHolder(dialog, view);
			view.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) view.getTag();
		}
		// A null item leaves the row's old text in place, which on a recycled row is an earlier
		// item's text.
		final NotifyLabel item = (NotifyLabel) dialog.items.get(position);
		if (item != null) {
			holder.checkedView.setText(item.text);
		}
		// Both branches are needed because recycled rows keep their last check state; with
		// selectedIndex 2, only position 2 is checked.
		if (dialog.selectedIndex == position) {
			holder.checkedView.setChecked(true);
		} else {
			holder.checkedView.setChecked(false);
		}
		// A new listener is attached on each bind so the click reports this row's item and
		// position, then closes the dialog.
		holder.checkedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.listener.onItemSelected(item, position);
				dialog.dismiss();
			}
		});
		return view;
	}

}
