/*
 * Callbacks a presenter uses to hand the view its item list with a count, and to signal appended
 * or changed items.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import java.util.List;

import com.ralrobex.spaceplus.antivirus.mvp.PresenterView;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public interface RecommendView extends PresenterView {
    void showItems(List<ListItem> items, int totalCount);

    void notifyItemsAdded();

    void notifyDataChanged();

}
