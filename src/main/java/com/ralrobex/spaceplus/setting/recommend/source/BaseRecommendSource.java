/*
 * Default recommendation source whose `getRecommendations` returns null; `RecommendListBuilder`
 * overrides it to build the list.
 */
package com.ralrobex.spaceplus.setting.recommend.source;

import com.ralrobex.spaceplus.setting.recommend.bean.RecommendInfoBean;

import java.util.ArrayList;

public class BaseRecommendSource implements RecommendSource {
    private static final String TAG = BaseRecommendSource.class.getName();
    public ArrayList<RecommendInfoBean> getRecommendations(){
        return null;
    }
}
