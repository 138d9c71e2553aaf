/*
 * Records clean results as JSON strings in the private "history" SharedPreferences string set and
 * writes app icons as PNG files. addHistory runs on a thread pool: it keeps up to ten qualifying
 * items as one type-2 group, merges stored records sharing its day string into the pending record,
 * and rewrites the set without them. saveHistory then appends the merged record and writes its
 * icons. getHistoryList, parseHistorySet and serializeToSet convert between the string set and
 * bean lists with Gson, and one lazily created instance holds the pending record.
 */
package com.ralrobex.spaceplus.setting.history.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddBean;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddInfoBean;
import com.ralrobex.spaceplus.setting.history.bean.HistoryTypeAddBean;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HistoryManager instance;
    static final String TAG = HistoryManager.class.getName();
    /**
     * Reused by every addHistory run; its fields are overwritten each time rather than replaced by
     * a new object, so runs on the pool share this one object.
     */
    volatile HistoryAddBean pendingHistory = new HistoryAddBean();
    /**
     * Read once when the singleton is built, so the application context must already be available
     * on first use.
     */
    Context context = SpaceApplication.getContext();
    /**
     * Held only around the read in getHistoryList; the writes in addHistory and saveHistory take
     * no lock.
     */
    private final Object lock = new Object();

    public static HistoryManager getInstance() {
        // Checked again inside the class lock so two threads that both pass the first check still
        // create one instance.
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    private HistoryManager() {
    }

    /**
     * 合并并保存清理历史数据
     *
     * @param cleanTime 清理时间
     */
    public void addHistory(final List<HistoryAddInfoBean> historyList, final Long cleanTime) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null list does nothing; an empty list still stores a record with an empty
                // type-2 group.
                if (historyList != null) {
                    NLog.d(TAG, "addHistory");
                    List<HistoryAddInfoBean> mixData = new ArrayList<HistoryAddInfoBean>();
                    for (int i = 0; i < historyList.size(); i++) {
                        // Items are copied field by field so the record built here holds its own
                        // item objects rather than the caller's.
                        HistoryAddInfoBean bean1 = new HistoryAddInfoBean();
                        HistoryAddInfoBean bean2 = historyList.get(i);
                        bean1.icon = bean2.icon;
                        bean1.cleanName = bean2.cleanName;
                        bean1.cleanSize = bean2.cleanSize;
                        bean1.mCleanByteSize = bean2.mCleanByteSize;
                        bean1.packageName = bean2.packageName;
                        mixData.add(bean1);
                    }
                    // 升序排列
                    Collections.sort(mixData);
                    List<HistoryAddInfoBean> top10Data = new ArrayList<HistoryAddInfoBean>();
                    // 计算软件清理数据的大小
                    double totalSoftClean = 0.0;
                    double thres = 0.0000001;
                    // Walks the ten largest items; only those above the tiny threshold and with at
                    // least 10 bytes are kept.
                    for (int i = mixData.size() - 1; i > mixData.size() - 1 - 10 && i > -1; i--) {
                        HistoryAddInfoBean upTop10Item = mixData.get(i);
                        // BigDecimal built from a double keeps its exact value; compareTo gives 1
                        // only for a size strictly above thres, so a size of 0.0 or exactly thres
                        // is skipped.
                        BigDecimal b1 = new BigDecimal(upTop10Item.cleanSize);
                        BigDecimal b2 = new BigDecimal(thres);
                        if (1 == b1.compareTo(b2) && upTop10Item.mCleanByteSize >= 10) {
                            top10Data.add(upTop10Item);
                            totalSoftClean += upTop10Item.cleanSize;
                        }
                    }
                    // 历史对象
                    List<HistoryTypeAddBean> cleanHistoryObjList = new ArrayList<HistoryTypeAddBean>();
                    // 软件清理历史记录对象
                    HistoryTypeAddBean softTypeBean = new HistoryTypeAddBean();
                    softTypeBean.cleanSize = totalSoftClean;
                    // Type 2 is the only group type that saveHistory and getChildItemList read.
                    softTypeBean.cleanType = 2;
                    softTypeBean.dataList = top10Data;
                    cleanHistoryObjList.add(softTypeBean);
                    // 获取deviceId
                    String deviceId = DeviceUtils.getDeviceId(context);
                    pendingHistory.cleanTime = cleanTime;
                    // The total comes from the kept items only, not from every input item.
                    pendingHistory.allCleanSize = totalSoftClean;
                    pendingHistory.cleanHistoryObjList = cleanHistoryObjList;
                    pendingHistory.deviceId = deviceId;

                    // 合并数据
                    List<HistoryAddBean> rawList = getHistoryList();
                    pendingHistory.incrementData(rawList);

                    // 保存数据
                    Set<String> tmp = new HashSet<String>(serializeToSet(rawList));

                    SharedPreferences preferences = context.getSharedPreferences(
                            "history", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putStringSet("historydata", tmp);
                    editor.apply();

                    saveHistory(pendingHistory);
                }
            }
        });
    }

    public static HistoryAddBean saveHistory(HistoryAddBean bean) {
        // Works on a shallow copy; out carries the size, time and a single group but no device id.
        HistoryAddBean itemHis = new HistoryAddBean(bean);

        //icon directory
        String iconRootDir = SpaceApplication.getContext().getDir("history", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;

        HistoryAddBean out = new HistoryAddBean();
        out.allCleanSize = itemHis.allCleanSize;
        out.cleanTime = itemHis.cleanTime;
        out.cleanHistoryObjList = new ArrayList<HistoryTypeAddBean>();

        List<HistoryTypeAddBean> cleanAddHistoryObjList = itemHis.cleanHistoryObjList;
        List<HistoryAddInfoBean> list = new ArrayList<HistoryAddInfoBean>();

        HistoryTypeAddBean histroy = new HistoryTypeAddBean();
        // A null group list stores nothing and returns null.
        if (cleanAddHistoryObjList != null) {
            outerloop:
            for (HistoryTypeAddBean histroyitem : cleanAddHistoryObjList) {

                // Only the first type-2 group is taken; when none matches, out still gets one
                // group with type 0, size 0 and a null item list.
                switch (histroyitem.cleanType) {
                    case 2:
                        list = histroyitem.dataList;
                        histroy.cleanType = histroyitem.cleanType;
                        histroy.dataList = new ArrayList<HistoryAddInfoBean>();
                        histroy.cleanSize = histroyitem.cleanSize;
                        break outerloop;
                    default:
                        break;

                }
            }
            out.cleanHistoryObjList.add(histroy);

            // Returns null, saving nothing, when the type-2 group's item list is null.
            if (list == null) return null;
            HistoryAddInfoBean itemHistroyAddinfo;
            for (HistoryAddInfoBean otheritem : list) {
                // Each stored item copies only size, package and name; its icon field is set to a
                // PNG path in the private history directory named after the package.
                itemHistroyAddinfo = new HistoryAddInfoBean();
                itemHistroyAddinfo.cleanSize = otheritem.cleanSize;
                itemHistroyAddinfo.packageName = otheritem.packageName;
                itemHistroyAddinfo.cleanName = otheritem.cleanName;
                histroy.dataList.add(itemHistroyAddinfo);

                String fileName = iconRootDir + otheritem.packageName + ".png";

                itemHistroyAddinfo.icon = fileName;

                byte[] iconBytes = ImageUtils.getIconBytes(otheritem.packageName);
                // Without icon bytes the path becomes an empty string and no file is written.
                if (iconBytes == null) {
                    itemHistroyAddinfo.icon = "";
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                File file = new File(fileName);
                try {
                    // Parent directories and the file are created when missing; an existing file
                    // is overwritten by the stream below.
                    if (!file.exists()) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        } else {
                            if (!file.isFile()) {
                                if (file.canWrite()) {
                                    file.delete();
                                    file.createNewFile();
                                }
                            }
                        }
                    }
                    OutputStream outputStream = new FileOutputStream(file);
                    // The quality value has no effect on PNG, which is lossless. Any exception
                    // while writing, including a bitmap that failed to decode, is caught and
                    // logged, and the item stays in the record with its path set.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    NLog.d(TAG, otheritem.packageName + "create PNG success");
                } catch (Exception e) {
                    NLog.printStackTrace(e);
                    NLog.d(TAG, "clean history create " + itemHistroyAddinfo.packageName + " icon file fail");
                }
            }

            //save history
            SharedPreferences preferences = SpaceApplication.getContext().getSharedPreferences(
                    "history", Context.MODE_PRIVATE);
            // The returned set is copied before changing it, since a set from getStringSet must
            // not be changed in place.
            Set<String> historySet = preferences.getStringSet("historydata", new HashSet<String>());
            String json = new GsonBuilder()
                    .create().toJson(out);
            Set<String> newHistorySet = new HashSet<String>(historySet);
            // Being a set, it does not add a JSON string that is already stored.
            newHistorySet.add(json);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet("historydata", newHistorySet);
            editor.apply();
            return out;
        }
        return null;
    }

    /**
     * 获取历史记录
     */
    final List<HistoryAddBean> getHistoryList() {
        synchronized (lock) {
            SharedPreferences preferences = context.getSharedPreferences("history",
                    Context.MODE_PRIVATE);
            Set<String> historySet = preferences.getStringSet("historydata", new HashSet<String>());
            return parseHistorySet(historySet, HistoryAddBean.class);
        }
    }

    /**
     * 转换数据
     */
    public static <T> List<T> parseHistorySet(Set<String> historySet, Class<T> type) {
        // Each string is parsed on its own; a malformed string makes fromJson throw and ends the
        // whole parse.
        List<T> historyList = new ArrayList<T>();
        Gson gson = new GsonBuilder().create();
        for (String his : historySet) {
            T history = gson.fromJson(his, type);
            historyList.add(history);
        }
        return historyList;
    }

    /**
     * 序列化
     */
    public static <T> Set<String> serializeToSet(List<T> tList) {
        // Beans that serialize to identical JSON collapse into one string.
        Set<String> tSet = new HashSet<String>();
        Gson gson = new GsonBuilder().create();
        for (T t : tList) {
            tSet.add(gson.toJson(t));
        }
        return tSet;
    }

}
