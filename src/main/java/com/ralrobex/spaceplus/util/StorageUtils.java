/*
 * Finds the device's storage volumes and the removable SD card among them, and reports the primary
 * external storage path and mount state. getStorageVolumes reaches the StorageManager methods
 * getVolumeList and getVolumeState, and each volume's getPath and isRemovable, by reflection. It
 * keeps only writable directories that are mounted. getExternalSdCardPath takes the first
 * removable one, and getExternalSdCardSize measures it. The primary external path is computed once
 * and cached in static fields.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取手机各个存储的容量
 */
public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    /**
     * @return
     * @Title: isExternalStorageMounted
     * @Description: 外部存储是否挂载
     */
    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    private static String externalStoragePath = "";

    private static boolean externalStorageChecked = false;

    /**
     * @return
     * @Title: getExternalStoragePath
     * @Description: 外部存储路径
     */
    public static synchronized String getExternalStoragePath() {
        // The first call fixes the answer for the process: if storage is not mounted then, the
        // empty path is cached and later calls return it even after mounting.
        if (!externalStorageChecked) {
            String state = android.os.Environment.getExternalStorageState();
            if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                externalStoragePath = Environment.getExternalStorageDirectory().toString();
            }
            externalStorageChecked = true;
        }
        return externalStoragePath;
    }


    private static SoftReference<String[]> volumeCache = null;

    public static String getExternalSdCardPath() {
        try {
            // Returns the path of the first removable volume in volume-list order, or the empty
            // string when none is removable, the list is empty or anything throws.
            List data = StorageUtils.getStorageVolumes(SpaceApplication.getContext());
            if (data != null && data.size() > 0) {
                Iterator iterator = data.iterator();
                while (iterator.hasNext()) {
                    StorageInfo info = (StorageInfo) iterator.next();
                    if (info.removable) {
                        return info.path;
                    }
                }
                return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static List getStorageVolumes(Context context) {
        ArrayList list = new ArrayList();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method method = StorageManager.class.getMethod("getVolumeList");

            method.setAccessible(true);
            // A null array from getVolumeList yields an empty list.
            Object[] objects = (Object[]) method.invoke(storageManager);
            if (objects != null) {
                for (int i = 0; i < objects.length; ++i) {

                    Object object = objects[i];
                    String path = (String) object.getClass().getMethod("getPath").invoke(object);
                    StorageInfo info = new StorageInfo(path);

                    File file = new File(info.path);

                    // Volumes whose path is missing, is not a directory or is not writable by this
                    // process are dropped before their state is read.
                    if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                        continue;
                    }

                    Method isRemovable = object.getClass().getMethod("isRemovable");

                    try {
                        // If the state lookup fails, state stays null, isMounted returns false and
                        // the volume is left out.
                        Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                        info.state = (String) getVolumeState.invoke(storageManager, info.path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (info.isMounted()) {
                        // The removable flag is read only for mounted volumes that are kept.
                        info.removable = (Boolean) isRemovable.invoke(object);
                        list.add(info);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } catch (Error e){}

        // The returned list is trimmed to its size and is never null.
        list.trimToSize();
        return list;
    }

    public static long getExternalSdCardSize() {
        long extSdCardTotalSize = 0;
        String extSdCardPath = getExternalSdCardPath();
        // Returns 0 when there is no removable card or when the size lookup throws.
        if (!TextUtils.isEmpty(extSdCardPath)) {
            try {
                extSdCardTotalSize = DeviceUtils.getTotalSize(extSdCardPath);
            } catch (Exception e) {
            }
        }
        return extSdCardTotalSize;
    }
}
