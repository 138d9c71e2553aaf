/*
 * Plain mutable record for one app's cached scan verdict, with public fields and no validation.
 * ttl and cloudCacheTime are decimal millisecond strings that FreshTimeFilter parses and adds, so
 * with the default "86400000" (24 hours) an entry checked at time t stays fresh until t +
 * 86400000. tclCloudResult starts at -1, which TclCloudResultFilter rejects, so an entry is
 * treated as invalid until that field is set to another value.
 */
package com.ralsadex.security.virusengine.cache;

public class CacheEntry {

    /**
     * 包名
     */
    public String packageName;

    public String cacheKey;

    public String appName;
    public String appVersion;

    public int scanState;

    /**
     * 检测时间，与 cloudCacheTime 相加判断缓存是否过期
     */
    public String ttl;

    /**
     * 病毒名
     */
    public String virusName;

    /**
     * 病毒描述
     */
    public String virusDescription;

    /**
     * 数据来源
     */
    public int scanSource;

    /**
     * 病毒类型
     */
    public String type;

    /**
     * 病毒类型（整型）
     */
    public int typeInt = -10000;

    /**
     * Defaults to -10001 instead of Java's 0, and typeInt to -10000, so an entry whose fields are
     * never assigned carries those values.
     */
    public int riskLevel = -10001;

    public String tclHash;

    /**
     * 处理建议
     */
    public String suggest;

    public String descriptionIds;

    public int versionCode;

    /**
     * 为 -1 或 2 时缓存视为失效
     */
    public int tclCloudResult = -1;
    /**
     * Defaults to -1 like tclCloudResult, but TclCloudResultFilter checks only tclCloudResult.
     */
    public int avengineCloudResult = -1;

    /**
     * 缓存有效时长（毫秒）
     */
    public String cloudCacheTime = "86400000";

    public String publicSourceDir;


    @Override
    public String toString() {
        // Printed labels differ from some field names: appVersion appears as applicationVersion,
        // scanSource as from, and several others in snake case such as risk_level.
        return "CacheEntry{" +
               "packageName='" + packageName + '\'' +
               ", cacheKey='" + cacheKey + '\'' +
               ", appName='" + appName + '\'' +
               ", applicationVersion='" + appVersion + '\'' +
               ", scanState=" + scanState +
               ", ttl='" + ttl + '\'' +
               ", virusName='" + virusName + '\'' +
               ", virusDescription='" + virusDescription + '\'' +
               ", from=" + scanSource +
               ", typeInt=" + typeInt +
               ", type='" + type + '\'' +
               ", risk_level=" + riskLevel +
               ", tclHash='" + tclHash + '\'' +
               ", suggest='" + suggest + '\'' +
               ", description_ids='" + descriptionIds + '\'' +
               ", versionCode=" + versionCode +
               ", tcl_cloud_result=" + tclCloudResult +
               ", avengine_cloud_result=" + avengineCloudResult +
               ", cloud_cache_time='" + cloudCacheTime + '\'' +
               ", publicSourceDir='" + publicSourceDir + '\'' +
               '}';
    }
}
