/*
 * Builds the "space_antivirus_all" analytics event with chained setters that return the same
 * instance, so callers can fill virus details and a recommendation in one expression. setAntivirus
 * copies the app name, virus name and description from a scan result. setRecommend derives both
 * the path and the type code from the recommendation's concrete class. toJson serializes the
 * object with the reporter's shared Gson.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.ralrobex.spaceplus.setting.recommend.bean.AppRecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.AppRecommendDisplayBean.RecommendStatus;
import com.ralrobex.spaceplus.setting.recommend.bean.IRecommendDisplay;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AntiVirusEventBuilder$AntivirusAllEvent extends AnalyticsEvent2 {

    @Expose
    @SerializedName("eventname")
    public String mName = "space_antivirus_all";
    @Expose
    public String app_name;
    @Expose
    public String virus_name;
    @Expose
    public String path;
    @Expose
    public String virus_describe;
    @Expose
    public String type;
    @Expose
    public String content;

    public AntiVirusEventBuilder$AntivirusAllEvent setApp_name(String app_name) {
        this.app_name = app_name;
        return this;
    }

    public AntiVirusEventBuilder$AntivirusAllEvent setVirus_name(String virus_name) {
        this.virus_name = virus_name;
        return this;
    }

    public AntiVirusEventBuilder$AntivirusAllEvent setVirus_describe(String virus_describe) {
        this.virus_describe = virus_describe;
        return this;
    }

    /**
     * A null info leaves all three fields untouched.
     */
    public AntiVirusEventBuilder$AntivirusAllEvent setAntivirus(AntiVirusInfo p) {
        if (p != null) {
            this.setApp_name(p.appName);
            setVirus_describe(p.getDescription());
            setVirus_name(p.virusName);
        }

        return this;
    }

    /**
     * An opened app recommendation yields type "10" with the package name as path, while any other
     * state yields type "11" with a Play Store details link for that package. A
     * RecommendDisplayBean with a target yields type "9" with the target's simple class name. For
     * a null target or another implementation, path becomes an empty string and type keeps its
     * previous value; a null argument changes nothing.
     */
    public AntiVirusEventBuilder$AntivirusAllEvent setRecommend(IRecommendDisplay r) {

        if (r != null) {
            StringBuilder sb = new StringBuilder();

            if (r instanceof AppRecommendDisplayBean) {
                AppRecommendDisplayBean temp = (AppRecommendDisplayBean) r;
                if (temp.state == RecommendStatus.OPEN) {
                    sb.append(temp.packageName);
                    type = "10";
                } else {
                    sb.append("https://play.google.com/store/apps/details?id=").append(temp.packageName);
                    type = "11";
                }
            } else if (r instanceof RecommendDisplayBean) {
                RecommendDisplayBean temp = (RecommendDisplayBean) r;
                if (temp.target != null) {
                    sb.append(temp.target.getSimpleName());
                    type = "9";
                }
            }

            path = sb.toString();

        }

        return this;
    }

    public AntiVirusEventBuilder$AntivirusAllEvent setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toJson() {
        // Passing the runtime class lets Gson include fields declared by this class and by any
        // subclass.
        return DataReporter.getGson().toJson(this, this.getClass());
    }

}
