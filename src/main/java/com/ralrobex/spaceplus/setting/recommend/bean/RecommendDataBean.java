/*
 * Serializable wrapper around a list of recommendation info items; the list may be null.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述:批量下载推荐内容的bean
 */

public class RecommendDataBean implements Serializable {
    public ArrayList<RecommendInfoBean> data;
}
