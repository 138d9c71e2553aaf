/*
 * Receives the recommendation list from CompleteFragment's first bind, and item type selections.
 */
package com.ralrobex.spaceplus.base.view.complete;

import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;

import java.util.List;

public interface RecommendListener {
    void onRecommendsChanged(List<RecommendDisplayBean> recommendBeans);

    void onItemTypeSelected(Class c);
}
