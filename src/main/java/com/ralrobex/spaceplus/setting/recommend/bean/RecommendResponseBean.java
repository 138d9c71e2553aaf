package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * The recommendation list as the server sends it; code "0" means the list is valid.
 */
public class RecommendResponseBean extends RecommendDataBean {
    /**
     * Text, so compare it with "0" as a string, not as a number.
     */
    public String code;

    @Override
    public String toString() {
        return "RecommendResponseBean{code=" + code + ", data=" + data + "}";
    }
}
