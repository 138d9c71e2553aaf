/*
 * Shows a card of twelve feature rows with fixed titles, marks rows with an icon according to the
 * TypedItem entries it is bound to, and lets the user collapse or expand the card. Titles are set
 * once in the constructor, and bind only changes icons. The expanded flag is the one piece of
 * shared state. ExpandClickListener reads it through reportExpandEvent and updateExpandState and
 * only then flips it with toggleExpanded, so each click alternates between showing all twelve rows
 * and showing only rows 0 to 2.
 */
package com.ralrobex.spaceplus.hardware.status;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.hardware.holder.BaseViewHolder;
import com.ralrobex.spaceplus.hardware.model.TypedItem;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableViewHolder extends BaseViewHolder {
    private static final String TAG = ExpandableViewHolder.class.getSimpleName();
    /**
     * Starts true. The first click sends event "9", sets icon kb, shows all rows, then the flag
     * becomes false. The second click sends "10", sets icon ka, hides rows 3 to 11, and the flag
     * becomes true again.
     */
    private boolean expanded = true;
    private LinearLayout item0Layout;
    private TextView item0Title;
    private ImageView item0Icon;
    private LinearLayout item1Layout;
    private TextView item1Title;
    private ImageView item1Icon;
    private LinearLayout item2Layout;
    private TextView item2Title;
    private ImageView item2Icon;
    private LinearLayout item3Layout;
    private TextView item3Title;
    private ImageView item3Icon;
    private LinearLayout item4Layout;
    private TextView item4Title;
    private ImageView item4Icon;
    private LinearLayout item5Layout;
    private TextView item5Title;
    private ImageView item5Icon;
    private LinearLayout item6Layout;
    private TextView item6Title;
    private ImageView item6Icon;
    private LinearLayout item7Layout;
    private TextView item7Title;
    private ImageView item7Icon;
    private LinearLayout item8Layout;
    private TextView item8Title;
    private ImageView item8Icon;
    private LinearLayout item9Layout;
    private TextView item9Title;
    private ImageView item9Icon;
    private LinearLayout item10Layout;
    private TextView item10Title;
    private ImageView item10Icon;
    private LinearLayout item11Layout;
    private TextView item11Title;
    private ImageView item11Icon;

    /**
     * expandLayout is the tappable expand row; expandIcon shows kb or ka depending on the last
     * state applied.
     */
    private RelativeLayout expandLayout;
    private ImageView expandIcon;

    public ExpandableViewHolder(View itemView, Context context1) {
        super(itemView, context1);
        // Every row reuses ids sm and sl for its title and icon, so each is found within its own
        // row layout. The titles don't depend on bound data and are set only here.
        item0Layout = (LinearLayout) itemView.findViewById(R.id.s9);
        item0Title = (TextView) item0Layout.findViewById(R.id.sm);
        item0Title.setText(ResourceUtils.getString3(R.string.ht));
        item0Icon = (ImageView) item0Layout.findViewById(R.id.sl);


        item1Layout = (LinearLayout) itemView.findViewById(R.id.s_);
        item1Title = (TextView) item1Layout.findViewById(R.id.sm);
        item1Title.setText(ResourceUtils.getString3(R.string.hl));
        item1Icon = (ImageView) item1Layout.findViewById(R.id.sl);


        item2Layout = (LinearLayout) itemView.findViewById(R.id.sa);
        item2Title = (TextView) item2Layout.findViewById(R.id.sm);
        item2Title.setText(ResourceUtils.getString3(R.string.hv));
        item2Icon = (ImageView) item2Layout.findViewById(R.id.sl);


        item3Layout = (LinearLayout) itemView.findViewById(R.id.sb);
        item3Title = (TextView) item3Layout.findViewById(R.id.sm);
        item3Title.setText(ResourceUtils.getString3(R.string.hy));
        item3Icon = (ImageView) item3Layout.findViewById(R.id.sl);


        item4Layout = (LinearLayout) itemView.findViewById(R.id.sc);
        item4Title = (TextView) item4Layout.findViewById(R.id.sm);
        item4Title.setText(ResourceUtils.getString3(R.string.hm));
        item4Icon = (ImageView) item4Layout.findViewById(R.id.sl);


        item5Layout = (LinearLayout) itemView.findViewById(R.id.sd);
        item5Title = (TextView) item5Layout.findViewById(R.id.sm);
        item5Title.setText(ResourceUtils.getString3(R.string.hu));
        item5Icon = (ImageView) item5Layout.findViewById(R.id.sl);


        item6Layout = (LinearLayout) itemView.findViewById(R.id.se);
        item6Title = (TextView) item6Layout.findViewById(R.id.sm);
        item6Title.setText(ResourceUtils.getString3(R.string.hp));
        item6Icon = (ImageView) item6Layout.findViewById(R.id.sl);


        item7Layout = (LinearLayout) itemView.findViewById(R.id.sf);
        item7Title = (TextView) item7Layout.findViewById(R.id.sm);
        item7Title.setText(ResourceUtils.getString3(R.string.hr));
        item7Icon = (ImageView) item7Layout.findViewById(R.id.sl);


        item8Layout = (LinearLayout) itemView.findViewById(R.id.sg);
        item8Title = (TextView) item8Layout.findViewById(R.id.sm);
        item8Title.setText(ResourceUtils.getString3(R.string.hn));
        item8Icon = (ImageView) item8Layout.findViewById(R.id.sl);


        item9Layout = (LinearLayout) itemView.findViewById(R.id.sh);
        item9Title = (TextView) item9Layout.findViewById(R.id.sm);
        item9Title.setText(ResourceUtils.getString3(R.string.hw));
        item9Icon = (ImageView) item9Layout.findViewById(R.id.sl);


        item10Layout = (LinearLayout) itemView.findViewById(R.id.si);
        item10Title = (TextView) item10Layout.findViewById(R.id.sm);
        item10Title.setText(ResourceUtils.getString3(R.string.h2));
        item10Icon = (ImageView) item10Layout.findViewById(R.id.sl);

        item11Layout = (LinearLayout) itemView.findViewById(R.id.sj);
        item11Title = (TextView) item11Layout.findViewById(R.id.sm);
        item11Title.setText(ResourceUtils.getString3(R.string.hq));
        item11Icon = (ImageView) item11Layout.findViewById(R.id.sl);


        expandLayout = (RelativeLayout) itemView.findViewById(R.id.sk);
        // The expand icon also has id sl, so it is looked up inside expandLayout to get this icon
        // rather than one of the rows' icons.
        expandIcon = (ImageView) expandLayout.findViewById(R.id.sl);
        // Both views get a listener, because once the icon has its own listener it handles its
        // taps itself instead of passing them up to expandLayout; ExpandClickListener accepts
        // either id.
        expandIcon.setOnClickListener(new ExpandClickListener(this));
        expandLayout.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * Chooses the event by the flag as it stands before this click's toggle: "9" when true, "10"
     * when false. The other fields are identical.
     */
    final void reportExpandEvent(){
        if (expanded) {
            PageEvent pageEvent = new PageEvent("5018", "5020", "9", "2");
            DataReporter.getInstance().report(pageEvent);
        } else {
            PageEvent pageEvent = new PageEvent("5018", "5020", "10", "2");
            DataReporter.getInstance().report(pageEvent);
        }
    }

    /**
     * Changes only views, never the flag, so toggleExpanded must follow it or every click would
     * apply the same state.
     */
    final void updateExpandState(){
        if (expanded) {
            expandIcon.setImageResource(R.drawable.kb);
            setItemsVisibility(View.VISIBLE);
        } else {
            expandIcon.setImageResource(R.drawable.ka);
            setTailVisibility(View.GONE);
        }
    }

    final void toggleExpanded(){
        this.expanded = !this.expanded;
    }

    /**
     * Applies one visibility to all twelve rows; used when the card shows in full.
     */
    private void setItemsVisibility(int visibility) {
        item0Layout.setVisibility(visibility);
        item1Layout.setVisibility(visibility);
        item2Layout.setVisibility(visibility);
        item3Layout.setVisibility(visibility);
        item4Layout.setVisibility(visibility);
        item5Layout.setVisibility(visibility);
        item6Layout.setVisibility(visibility);
        item7Layout.setVisibility(visibility);
        item8Layout.setVisibility(visibility);
        item9Layout.setVisibility(visibility);
        item10Layout.setVisibility(visibility);
        item11Layout.setVisibility(visibility);
    }

    // The first three items stay visible when collapsed.
    private void setTailVisibility(int visibility){

        item3Layout.setVisibility(visibility);
        item4Layout.setVisibility(visibility);
        item5Layout.setVisibility(visibility);
        item6Layout.setVisibility(visibility);
        item7Layout.setVisibility(visibility);
        item8Layout.setVisibility(visibility);
        item9Layout.setVisibility(visibility);
        item10Layout.setVisibility(visibility);
        item11Layout.setVisibility(visibility);
    }


    @Override
    public void bind(Object value) {
        // Needs the adapter's whole list with at least three entries: only entry 2 is read, and
        // its payload must be a List of TypedItem.
        List<Pair<Integer, Object>> items = (List<Pair<Integer, Object>>) value;
        if (items == null || items.size() == 0) {
            return;
        }
        Pair<Integer, Object> entry = items.get(2);
        if (entry != null) {
            List<TypedItem> typedItems = (List<TypedItem>) entry.second;
            if (typedItems != null) {
                // Loops over a copy, so the loop sees a fixed snapshot of the entry's items.
                List<TypedItem> typedItemList = new ArrayList(typedItems);
                for(int i = 0; i < typedItemList.size(); i++){
                    TypedItem typedItem = new TypedItem();
                    // Maps each type to one row's icon, e.g. type 100 to row 0, 9 to row 1, 1 to
                    // row 10 and 10 to row 11. Type 3 and any unlisted type mark nothing, and a
                    // repeated type just sets the same icon again. Rows whose type is absent keep
                    // their current icon, since nothing here clears them.
                    switch (typedItemList.get(i).type) {
                        case 1:
                            setIcon(item10Icon);
                            break;
                        case 2:
                            setIcon(item7Icon);
                            break;
                        case 4:
                            setIcon(item4Icon);
                            break;
                        case 5:
                            setIcon(item6Icon);
                            break;
                        case 6:
                            setIcon(item5Icon);
                            break;
                        case 7:
                            setIcon(item3Icon);
                            break;
                        case 8:
                            setIcon(item2Icon);
                            break;
                        case 9:
                            setIcon(item1Icon);
                            break;
                        case 10:
                            setIcon(item11Icon);
                            break;
                        case 11:
                            setIcon(item9Icon);
                            break;
                        case 12:
                            setIcon(item8Icon);
                            break;
                        case 100:
                            setIcon(item0Icon);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Sets the drawable in on the given row icon; a null view is skipped.
     */
    private void setIcon(ImageView imageView){
        if (imageView != null){
            imageView.setImageResource(R.drawable.in);
        }
    }

}
