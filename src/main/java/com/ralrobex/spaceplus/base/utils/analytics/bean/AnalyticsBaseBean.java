/*
 * Collects the common device and app attributes attached to analytics reports, filling every field
 * at construction time from the application context and helper utilities. Gson maps each reported
 * field to a short JSON key via @SerializedName. The only shared state is the static version
 * string, which the first constructor call computes and later instances reuse.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportConfig;
import com.ralrobex.spaceplus.util.ChannelUtils;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.LanguageProvider;

/**
 * 
 * 数据报表基类
 * 
 */
public class AnalyticsBaseBean {
    /**
     * UUID
     */
    @SerializedName("uuid")
    @Expose
    public String UUID;

    /**
     * 当前运营商mcc
     */
    @SerializedName("mcc")
    @Expose
    public String mcc;

    /**
     * 渠道定义,由AppUtils.getAppChannel()返回
     */
    @SerializedName("source")
    @Expose
    public String source;

    /**
     * 品牌
     */
    @SerializedName("brand")
    @Expose
    public String brand;

    /**
     * 型号
     */
    @SerializedName("model")
    @Expose
    public String model;

    /**
     * 当前语言
     */
    @SerializedName("lang")
    @Expose
    public String language;

    /**
     * 客户端版本号
     */
    @SerializedName("ver")
    @Expose
    public String ver;

    /**
     * 系统版本号
     */
    @SerializedName("osver")
    @Expose
    public String osver;

    /**
     * Region
     */
    @SerializedName("area")
    @Expose
    public String area;

    /**
     * 时间
     */
    @SerializedName("time")
    @Expose
    public String time;

    /**
     * 缓存的客户端版本号,不参与序列化
     */
    @Expose(serialize = false, deserialize = false)
    public static String version = null;

    /**
     * 保证初始化公共数据
     */
    public AnalyticsBaseBean() {
        // The application-wide context is read on each construction and passed to the helpers that
        // need it: mcc, language and area.
        Context context = SpaceApplication.getContext();

        UUID = DataReportConfig.getInstance().getUuid();
        mcc = AppUtils.getMcc(context);
        source = AppUtils.getAppChannel();
        brand = DeviceUtils.getBrand();
        model = DeviceUtils.getModel();
        language = LanguageProvider.getLanguage(context);

        // The version string is computed once per process and cached in the static field; later
        // instances reuse it without calling BuildInfo again.
        if (TextUtils.isEmpty(version)) {
            // A positive version code is appended to the name, e.g. name "2.1" and code 35 give
            // "2.1.35"; a code of zero or less leaves just the name. If the result is empty, the
            // check above repeats the computation for the next instance.
            if (BuildInfo.getVersionCode() > 0) {
                version = BuildInfo.getVersionName() + "." + BuildInfo.getVersionCode();
            }else {
                version = BuildInfo.getVersionName();
            }
        }
        ver = version;
        osver = DeviceUtils.getOsVersion();
        area = ChannelUtils.getArea(context);
        // Epoch milliseconds as a decimal string, taken at the moment this bean is built.
        time = String.valueOf(System.currentTimeMillis());
    }
}
