/*
 * Holds one scan result for display and persistence. The scanner fills it from a ScanInfo, then
 * sets the app label and the virus description and suggestion strings, which are turned into lists
 * of string resource ids. The getters later resolve those ids into newline-joined text. Fields
 * marked @Expose are written and read as JSON through the shared Gson instance, and reading
 * rebuilds the id lists from the stored strings.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AntiVirusInfo implements Serializable {
    @Expose
    public String virusDescription;
    @Expose
    public String riskType;
    @Expose
    public String virusSuggest;
    @Expose
    public String appName;
    @Expose
    public String fileName;
    @Expose
    public int state;
    @Expose
    public int fileType;
    @Expose
    public String packageName;
    @Expose
    public String virusName;
    /**
     * Resource ids derived from virusDescription; when this list is non-null, getDescription
     * regenerates description from it on every call.
     */
    private List<Integer> descriptionResList;
    @Expose
    private String description;
    public static String DEFAULTSPLIT = "\n";
    @Expose
    private String suggest;
    private List<Integer> suggestList;
    public int id;

    public AntiVirusInfo() {

    }

    /**
     * Copies raw engine fields straight across with no null check, so info must be non-null.
     */
    public void setScanInfo(ScanInfo info){
        this.packageName = info.b;
        this.virusName = info.c;
        this.state = info.e;
        this.fileName = info.f;
        this.fileType = info.a;
        this.riskType = info.g;
    }

    /**
     * Resolves the label lazily from packageName and caches it. A failed lookup leaves appName
     * null, so the next call tries again.
     */
    public String getAppName() {
        if(!TextUtils.isEmpty(appName)){
            return appName;
        }else if(!TextUtils.isEmpty(packageName)){
            appName = AppLabelUtils.getAppLabel(SpaceApplication.getContext(), packageName);
        }
        return appName;
    }

    /**
     * The argument is a package name whose label replaces appName; an empty argument leaves the
     * current value untouched.
     */
    public void setAppName(String mPackageName) {
        if(!TextUtils.isEmpty(mPackageName)) {
            AntiVirusInfo.this.appName = AppLabelUtils.getAppLabel(SpaceApplication.getContext(), mPackageName);
        }
    }

    /**
     * Each id that resolves to a non-empty string is appended followed by DEFAULTSPLIT, so ids
     * resolving to A and B give A\nB\n with a trailing separator. An id that throws is skipped.
     * With no id list, the cached description is returned as is.
     */
    public String getDescription() {
       if(descriptionResList != null){
           StringBuffer sb = new StringBuffer();
           String itemString = "";
           for (Integer stringRed : descriptionResList) {
               itemString = "";
               try {
                   itemString = SpaceApplication.getContext().getResources().getString(stringRed);
               }catch (Exception e){
                   itemString = "";
               }
               if(!TextUtils.isEmpty(itemString))
                   sb.append(itemString).append(DEFAULTSPLIT);
           }
           description = sb.toString();
       }

        return description;
    }

    /**
     * Same resolution as getDescription, applied to suggestList and cached into suggest.
     */
    public String getSuggest() {
        if(suggestList != null){
            StringBuffer sb = new StringBuffer();
            String itemString = "";
            for (Integer stringRed : suggestList) {
                itemString = "";
                try {
                    itemString = SpaceApplication.getContext().getResources().getString(stringRed);
                }catch (Exception e){
                    itemString = "";
                }
                if (!TextUtils.isEmpty(itemString))
                    sb.append(itemString).append(DEFAULTSPLIT);
            }
            suggest = sb.toString();
        }
        return suggest;
    }

    public void setVirusDescription(String virusDescription) {
        this.virusDescription = virusDescription;
        this.descriptionResList = com.ralsadex.security.virusengine.util.DescriptionIds.getDescriptionIds(SpaceApplication.getContext(), virusDescription);
    }

    public void setVirusSuggest(String virusSuggest) {
        this.virusSuggest = virusSuggest;
        this.suggestList = com.ralsadex.security.virusengine.util.DescriptionIds.getIds(virusSuggest);
    }

    /**
     * gson转化
     */
    public static String toGsonString(ArrayList<AntiVirusInfo> infosList) {
        String json = "";
        // Null and empty lists both give an empty string, which gsonStringToList maps back to
        // null.
        if (infosList == null || infosList.size() == 0) {
            return json;
        }
        json = com.ralrobex.spaceplus.base.utils.DataReport.DataReporter.getGson().toJson(infosList, new TypeToken<ArrayList<AntiVirusInfo>>() {
        }.getType());
        return json;
    }

    /**
     * gson转list
     *
     * @return json为空时返回null
     */
    public static ArrayList<AntiVirusInfo> gsonStringToList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ArrayList<AntiVirusInfo> list = com.ralrobex.spaceplus.base.utils.DataReport.DataReporter.getGson().fromJson(json, new TypeToken<List<AntiVirusInfo>>() {}.getType());
        // Rerunning the setters rebuilds descriptionResList and suggestList from the deserialized
        // strings, so the getters can resolve them again.
        if(list != null && list.size() > 0){
            for(AntiVirusInfo mInfo:list){
                mInfo.setVirusDescription(mInfo.virusDescription);
                mInfo.setVirusSuggest(mInfo.virusSuggest);
            }
        }
        return list;
    }

}
