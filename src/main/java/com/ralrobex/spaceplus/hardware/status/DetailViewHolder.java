/*
 * Fills a fixed card of nine title/value rows from the DetailGroup held in the first entry of the
 * adapter's list. The constructor looks up every row once and keeps its views. bind then copies
 * the group's items and writes them to the rows in order, item n to row n. Rows 6 and 7 are shown
 * only when their value is non-empty, and a group with fewer than nine items leaves the card
 * unchanged.
 */
package com.ralrobex.spaceplus.hardware.status;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.hardware.holder.BaseViewHolder;
import com.ralrobex.spaceplus.hardware.model.DetailGroup;
import com.ralrobex.spaceplus.hardware.model.DetailItem;

import java.util.ArrayList;
import java.util.List;

public class DetailViewHolder extends BaseViewHolder {
    private LinearLayout row0Layout;
    private TextView row0Title;
    private TextView row0Value;
    private LinearLayout row1Layout;
    private TextView row1Title;
    private TextView row1Value;
    private LinearLayout row2Layout;
    private TextView row2Title;
    private TextView row2Value;
    private LinearLayout row3Layout;
    private TextView row3Title;
    private TextView row3Value;
    private LinearLayout row4Layout;
    private TextView row4Title;
    private TextView row4Value;
    private LinearLayout row5Layout;
    private TextView row5Title;
    private TextView row5Value;
    private LinearLayout row6Layout;
    private TextView row6Title;
    private TextView row6Value;
    private LinearLayout row7Layout;
    private TextView row7Title;
    private TextView row7Value;
    private LinearLayout row8Layout;
    private TextView row8Title;
    private TextView row8Value;


    public DetailViewHolder(View itemView, Context context1) {
        super(itemView, context1);
        // Each row layout has its own id, but every row reuses the same ids for its title and
        // value views. Those two are therefore searched inside the row, not in itemView, which
        // would return the first row's views every time.
        row0Layout = (LinearLayout) itemView.findViewById(R.id.rw);

        row0Title = (TextView)row0Layout.findViewById(R.id.s5);
        row0Value = (TextView)row0Layout.findViewById(R.id.s6);

        row1Layout = (LinearLayout)itemView.findViewById(R.id.rx);

        row1Title = (TextView)row1Layout.findViewById(R.id.s5);
        row1Value = (TextView)row1Layout.findViewById(R.id.s6);

        row2Layout = (LinearLayout)itemView.findViewById(R.id.ry);

        row2Title = (TextView)row2Layout.findViewById(R.id.s5);
        row2Value = (TextView)row2Layout.findViewById(R.id.s6);

        row3Layout = (LinearLayout)itemView.findViewById(R.id.rz);

        row3Title = (TextView)row3Layout.findViewById(R.id.s5);
        row3Value = (TextView)row3Layout.findViewById(R.id.s6);

        row4Layout = (LinearLayout)itemView.findViewById(R.id.s0);

        row4Title = (TextView)row4Layout.findViewById(R.id.s5);
        row4Value = (TextView)row4Layout.findViewById(R.id.s6);

        row5Layout = (LinearLayout)itemView.findViewById(R.id.s1);

        row5Title = (TextView)row5Layout.findViewById(R.id.s5);
        row5Value = (TextView)row5Layout.findViewById(R.id.s6);


        row6Layout = (LinearLayout)itemView.findViewById(R.id.s2);

        row6Title = (TextView)row6Layout.findViewById(R.id.s5);
        row6Value = (TextView)row6Layout.findViewById(R.id.s6);


        row7Layout = (LinearLayout)itemView.findViewById(R.id.s3);

        row7Title = (TextView)row7Layout.findViewById(R.id.s5);
        row7Value = (TextView)row7Layout.findViewById(R.id.s6);


        row8Layout = (LinearLayout)itemView.findViewById(R.id.s4);

        row8Title = (TextView)row8Layout.findViewById(R.id.s5);
        row8Value = (TextView)row8Layout.findViewById(R.id.s6);
    }


    @Override
    public void bind(Object value) {
        // The adapter passes its whole list here, not this row's own entry.
        List<Pair<Integer, Object>> items = (List<Pair<Integer, Object>>)value;
        if (items == null || items.size() == 0) {
            return;
        }
        // Only entry 0 is read; its payload must be a DetailGroup, or the cast below throws
        // ClassCastException.
        Pair<Integer, Object> entry = items.get(0);
        if (entry != null) {
            DetailGroup detailGroup = (DetailGroup) entry.second;
            if (detailGroup != null && detailGroup.items != null) {
                // Rows are written from a copy, so they all come from one snapshot of the group's
                // list.
                List<DetailItem> detailItems = new ArrayList(detailGroup.items);
                // With fewer than nine items nothing is set, and the rows keep whatever text they
                // had from the layout or an earlier bind; items past the ninth are ignored.
                if (detailItems.size() >= 9) {
                    row0Title.setText(detailItems.get(0).title);
                    row0Value.setText(detailItems.get(0).value);
                    row1Title.setText(detailItems.get(1).title);
                    row1Value.setText(detailItems.get(1).value);
                    row2Title.setText(detailItems.get(2).title);
                    row2Value.setText(detailItems.get(2).value);
                    row3Title.setText(detailItems.get(3).title);
                    row3Value.setText(detailItems.get(3).value);
                    row4Title.setText(detailItems.get(4).title);
                    row4Value.setText(detailItems.get(4).value);
                    row5Title.setText(detailItems.get(5).title);
                    row5Value.setText(detailItems.get(5).value);


                    // TextUtils.isEmpty is true for both null and "", so either one hides the row.
                    // VISIBLE is set again in this branch because a recycled holder may still have
                    // the row GONE from an earlier bind. Example: nine items where item 6 has the
                    // value "" hide row 6, while row 8 is still filled.
                    if(!TextUtils.isEmpty(detailItems.get(6).value)){
                        row6Layout.setVisibility(View.VISIBLE);
                        row6Title.setText(detailItems.get(6).title);
                        row6Value.setText(detailItems.get(6).value);
                    } else {
                        row6Layout.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(detailItems.get(7).value)) {
                        row7Layout.setVisibility(View.VISIBLE);
                        row7Title.setText(detailItems.get(7).title);
                        row7Value.setText(detailItems.get(7).value);
                    } else {
                        row7Layout.setVisibility(View.GONE);
                    }

                    // Row 8 has no emptiness check and is always filled, even when its value is
                    // empty.
                    row8Title.setText(detailItems.get(8).title);
                    row8Value.setText(detailItems.get(8).value);
                }

            }
        }
    }


}
