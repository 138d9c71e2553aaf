/*
 * Feeds a RecyclerView from a list of MenuItem2 entries. Each item's type chooses one of four row
 * kinds: spacer, title, action row or notification row. Binding casts the item to the bean
 * matching its holder, so an item's type and its class must agree. Rows are recycled, so every
 * bind resets the text, visibility and click listener it uses.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.bean.menu.MenuActionItem;
import com.ralrobex.spaceplus.main.bean.menu.MenuHeaderItem;
import com.ralrobex.spaceplus.main.bean.menu.MenuItem2;
import com.ralrobex.spaceplus.main.bean.menu.MenuSpacerItem;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.intercept2.NotifyListenerChecker;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.util.List;

public class MainListAdapter extends Adapter {
    public MainListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem2> items;

    /**
     * Only swaps the list reference; the rows redraw when the caller notifies the adapter.
     */
    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int i) {
        return items.get(i).type;
    }

    /**
     * Type 0 is a spacer built in code, 1 is a title, 2 is an action row and 3 is a notification
     * row. Any other type returns a null holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = null;
        if (i == 0) {
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SpacerViewHolder(view);
        } else if (i == 1) {
            View view = inflater.inflate(R.layout.eu, viewGroup, false);
            holder = new TitleViewHolder(view);
        } else if (i == 2) {
            View view = inflater.inflate(R.layout.et, viewGroup, false);
            holder = new ItemViewHolder(view);
        } else if (i == 3) {
            View view = inflater.inflate(R.layout.ev, viewGroup, false);
            holder = new NotifyItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // The height is set on each bind because a recycled spacer may have held a different
        // height.
        if (holder instanceof SpacerViewHolder) {
            ((SpacerViewHolder) holder).itemView.getLayoutParams().height = ResourceUtils.getDimensionPixelOffset2(
                    ((MenuSpacerItem) item).heightRes);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            MenuHeaderItem titleItem = (MenuHeaderItem) item;
            viewHolder.titleView.setText(ResourceUtils.getString3(titleItem.titleRes));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final MenuActionItem actionItem = (MenuActionItem) item;
            viewHolder.labelView.setText(ResourceUtils.getString3(actionItem.titleRes));
            viewHolder.iconView.setImageDrawable(ResourceUtils.getDrawable2(actionItem.iconRes));
            // The dot's visibility is set in both branches because a recycled row keeps its
            // previous state.
            if (actionItem.visible) {
                viewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotView.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced on each bind so a recycled row runs the action of the item
            // now shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionItem != null) {
                        actionItem.action.run();
                    }
                }
            });
        } else if (holder instanceof NotifyItemViewHolder) {
            // Every branch below sets the label and the visibility of both newBadgeView and
            // countView, so a recycled row never shows stale badges.
            NotifyItemViewHolder viewHolder = (NotifyItemViewHolder) holder;
            final MenuActionItem actionItem = (MenuActionItem) item;
            viewHolder.labelView.setText(ResourceUtils.getString3(actionItem.titleRes));
            viewHolder.iconView.setImageDrawable(ResourceUtils.getDrawable2(actionItem.iconRes));
            if (actionItem.visible) {
                viewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotView.setVisibility(View.INVISIBLE);
            }

            // 自定义的counter，用来显示notify个数
            if (NotifyDataCenter.getInstance().isFirstClick(context)) {
                // 开启服务第一次点击，显示"new"标识
                viewHolder.labelView.setText(ResourceUtils.getString3(R.string.st));
                viewHolder.newBadgeView.setVisibility(View.VISIBLE);
                viewHolder.countView.setVisibility(View.GONE);
            } else if (!NotifyListenerChecker.isNotificationListenerEnabled(context) ||
                    !NotifyDataCenter.getInstance().isInterceptSwitchOn(context)) {
                // 服务没开启
                viewHolder.labelView.setText(ResourceUtils.getString3(R.string.su));
                viewHolder.newBadgeView.setVisibility(View.GONE);
                viewHolder.countView.setVisibility(View.GONE);
            } else {
                viewHolder.labelView.setText(ResourceUtils.getString3(R.string.st));
                viewHolder.newBadgeView.setVisibility(View.GONE);
                // A count above 99 shows "99+" at 10sp, 10 to 99 shows the number at 12sp, and 1
                // to 9 at 13sp; zero or less hides the counter. For example, 150 gives "99+", 42
                // gives 12sp and 7 gives 13sp.
                int count = NotifyDataCenter.getInstance().getNotifyCount();
                if (count > 0) {
                    if (count > 99) {
                        viewHolder.countView.setVisibility(View.VISIBLE);
                        viewHolder.countView.setText("99+");
                        viewHolder.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        viewHolder.countView.setVisibility(View.VISIBLE);
                        viewHolder.countView.setText(String.valueOf(count));
                        if (count > 9) {
                            viewHolder.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
                            viewHolder.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        }
                    }
                } else {
                    viewHolder.countView.setVisibility(View.GONE);
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionItem != null) {
                        actionItem.action.run();
                    }
                }
            });
        }
    }
}
