/*
 * Lazily created singleton that picks a FloatController for the device and forwards uninstall work
 * to it. registerReceiver ties broadcasts to that controller through ActionReceiver.
 * handleUninstallList passes this manager as the listener, and onPackageUninstalled forwards
 * non-null packages to the controller. release hides the float view and drops the instance.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class AppMgrManager implements AppDeleteListener {
    static final String TAG = AppMgrManager.class.getSimpleName();

    private static AppMgrManager instance;
    FloatController controller;


    /**
     * Double-checked creation under lock builds only one instance when several threads call at
     * once.
     */
    public static AppMgrManager getInstance(){
        if(instance==null){
            synchronized (lock){
                if(instance==null) {
                    instance = new AppMgrManager();
                }
            }
        }
        return instance;
    }

    /**
     * The static initializer sets this before any call to getInstance can run.
     */
    private static Object lock = new Object();


    private AppMgrManager() {
        // A model name that starts with "MI" gets ToastAppDeleteView. Every other model, including
        // an empty one, gets WindowAppDeleteView.
        if(!TextUtils.isEmpty(Build.MODEL) &&  Build.MODEL.startsWith("MI")){
            controller = new ToastAppDeleteView();
        }else {
            controller = new WindowAppDeleteView();
        }
    }


    /**
     * The receiver is returned so the caller can unregister it from the same context.
     */
    public BroadcastReceiver registerReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_hide_float_view");
        filter.addAction("action_correct_uninstall");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ActionReceiver receiver = new ActionReceiver(this);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    public void handleUninstallList(ArrayList<String> list) {
        // Passing this as the listener makes the controller's callbacks come back to this manager.
        controller.dismissFloatViews(list,this);
    }

    public void hideFloatView(){
        controller.hideFloatViewDelayed(0);
    }

    /**
     * Hides the float view and drops the instance; the next getInstance() builds a new controller.
     */
    public void release(){
        hideFloatView();
        instance = null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPackageUninstalled(InstalledPackageInfo packageInfo) {
        NLog.i(TAG,"access--onPackageUninstalled");
        // A null package is ignored.
        if(packageInfo !=null) {
            controller.onPackageUninstalled(packageInfo);
        }
    }

    @Override
    public void onPackageSkipped(InstalledPackageInfo packageInfo) {

    }

    @Override
    public void onPackagesRemoved(List<InstalledPackageInfo> uninstallSuccessList) {

    }

    @Override
    public void onFinish() {
    }



}
