/*
 * Builds the "space_antivirus_new" analytics event describing a finished scan through chained
 * setters. The network flag is fixed when the object is created. setList walks a list of result
 * items and hands each virus or recommendation entry to a converter that appends to the shared
 * content builder, then records how many such entries it saw.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.adapter.ListItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import landevex.device.NetworkUtils;

public class AntiVirusEventBuilder$AntivirusNewEvent extends AnalyticsEvent2 {

    @Expose
    @SerializedName("eventname")
    public String mName = "space_antivirus_new";
    @Expose
    public String reslut;
    @Expose
    public String number;
    @Expose
    public String scantime;
    @Expose
    public String entry;

    @Expose
    public String content;

    /**
     * Evaluated once per instance at construction: "1" when any network is connected, otherwise
     * "2"; setNet can override it.
     */
    @Expose
    public String net = NetworkUtils.isAnyNetworkConnected(SpaceApplication.getContext().getApplicationContext()) ? "1" : "2";

    /**
     * Accumulates every value passed to setContent over the life of this object; content mirrors
     * its current text.
     */
    StringBuilder stringBuilder = new StringBuilder();

    @Expose
    public String action;

    public AntiVirusEventBuilder$AntivirusNewEvent(String n, String t, String e, String c, String o, String inent) {

        reslut = n;
        number = t;
        scantime = e;
    }


    public AntiVirusEventBuilder$AntivirusNewEvent() {
    }

    public AntiVirusEventBuilder$AntivirusNewEvent setResult(String p) {
        this.reslut = p;
        return this;
    }

    public AntiVirusEventBuilder$AntivirusNewEvent setNumber(String n) {
        this.number = n;
        return this;
    }

    public AntiVirusEventBuilder$AntivirusNewEvent setScantime(String s) {
        this.scantime = s;
        return this;
    }

    public AntiVirusEventBuilder$AntivirusNewEvent setEntry(String e) {
        this.entry = e;
        return this;
    }

    public AntiVirusEventBuilder$AntivirusNewEvent setNet(String e) {
        this.net = e;
        return this;
    }

    /**
     * Appends rather than replaces, joining values with commas: calls with "a" then "b" leave
     * content as "a,b".
     */
    public AntiVirusEventBuilder$AntivirusNewEvent setContent(String c) {
        if (stringBuilder.length() > 0) {
            stringBuilder.append(",").append(c);
        } else {
            stringBuilder.append(c);
        }
        content = stringBuilder.toString();
        return this;
    }

    public AntiVirusEventBuilder$AntivirusNewEvent setAction(String a) {
        this.action = a;
        return this;
    }

    /**
     * Works on a copy of the list, and each non-null element must be a ListItem. Example: a virus
     * entry, a recommendation and a null give number "2" and content such as
     * "pkg+Name,actionName". A null list ends with number "0".
     */
    public AntiVirusEventBuilder$AntivirusNewEvent setList(List list) {
        List temList;
        if (list == null) {
            temList = new ArrayList();
            setNumber(temList.size() + "");
        } else {
            temList = new ArrayList(list);
        }
        int s = 0;
        for (ListItem item : (List<ListItem>) temList) {
            if (item == null)
                continue;
            if (item instanceof ScanInfoBean) {
                convertVirus(item);
                // The count rises even when the virus entry had no info and added no content.
                s++;
            }
            if (item instanceof RecommendDisplayBean) {
                convertReCommend(item);
                s++;
            }
        }

        setNumber(s + "");
        return this;
    }

    private void convertVirus(ListItem innner) {
        ScanInfoBean info = (ScanInfoBean) innner;
        if (info.antiVirusInfo != null) {
            setContent(info.antiVirusInfo.packageName + "+" + info.antiVirusInfo.getAppName());
        }
    }

    private void convertReCommend(ListItem innner) {
        RecommendDisplayBean info = (RecommendDisplayBean) innner;
        setContent(info.actionName);


    }


}
