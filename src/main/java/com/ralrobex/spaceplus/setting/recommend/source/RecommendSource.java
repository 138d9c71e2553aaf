package com.ralrobex.spaceplus.setting.recommend.source;

/**
 * @描述:推荐内容的获取来源
 */

public interface RecommendSource {
}
