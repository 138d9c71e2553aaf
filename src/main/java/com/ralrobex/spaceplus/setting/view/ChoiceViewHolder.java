/*
 * Holds one single-choice row's checkable text view, found once at inflation so later binds skip
 * the lookup.
 */
package com.ralrobex.spaceplus.setting.view;

import android.view.View;
import android.widget.CheckedTextView;

import com.apps.go.clean.boost.master.R;

class ChoiceViewHolder {
	final SingleChoiceDialog dialog;
	CheckedTextView checkedView;

	public ChoiceViewHolder(SingleChoiceDialog dialog, View view) {
		this.dialog = dialog;
		checkedView = (CheckedTextView) view.findViewById(R.id.vo);
	}
}
