/*
 * Gates a chain of actions on one runtime permission. When a child starts, it asks this parent
 * shouldInterrupt, which on API 23 and up checks the permission and, if it is missing, requests it
 * and holds the child back. The result must then be passed to onPermissionResult. A grant calls
 * execute, which starts the child again, and the child's start checks shouldInterrupt, now
 * passing. A denial instead calls the child's onDenied, or onAlwaysDenied when no rationale would
 * be shown.
 */
package com.ralsadex.mig.commonframework.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;

// Permission action
public class PermissionAction extends ChainedAction implements PermissionCallback {

    private ArrayList<PermissionCallback> requests;
    private ArrayList<PermissionCallback> completed;

    public boolean enabled = true;
    private final String logTag = "IPermissionAction";
    private String permission;
    /**
     * Zero for an empty permission, which makes shouldInterrupt return false at once; otherwise
     * the absolute hash of the name, so the same permission gives the same code in every instance.
     */
    private final int requestCode;
    /**
     * When false, a missing permission still interrupts the child, but no request is sent.
     */
    public boolean canRequest = true;
    public boolean pending = false;
    public Context context;

    public PermissionAction(Activity activity, String permission) {
        this(activity, permission, null);
    }

    public PermissionAction(Activity activity, String permission, ChainedAction parent) {
        super(activity, parent);
        context = activity;
        this.permission = permission;
        requests = new ArrayList<PermissionCallback>();
        completed = new ArrayList<PermissionCallback>();
        if (TextUtils.isEmpty(permission)) {
            requestCode = 0;
        } else {
            requestCode = Math.abs(permission.hashCode());
        }
    }


    private Activity getActivity() {
        Activity activity = null;
        if(context != null && context instanceof Activity){
            activity = (Activity)context;
        }
        return activity;
    }
    public void addRequest(PermissionCallback request) {
        if (requests != null) {
            requests.add(request);
        }
    }

    public void setCanRequest(boolean result) {
        canRequest = result;
    }

    /*
    1. Check if the permission is full filled, permission request is not needed if:
        I. Permission name is empty.
        II. SDK version is below 23.
        III. Permission has already been granted.
    2. If permission is not full filled:
        I. Should request permission from user.
        II. Put call back in request queue.
     */
    @TargetApi(23)
    @Override
    public boolean shouldInterrupt() {

        NLog.e(logTag,"interrupt！");

        boolean isShouldInterrupt = false;
        if (requestCode != 0) {
            if (SdkVersion.getSdkInt() >= 23) {
                if (PackageManager.PERMISSION_GRANTED != android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission)) {

                    if(null == getActivity()){
                        NLog.e(logTag,"PERMISSION_DENIED LScreenManager.getInstance().getActivity() == null");
                    }
                    NLog.e(logTag,""+canRequest);
                    if (canRequest) {
                        NLog.e(logTag,"没有相应权限,申请权限！");
                        try{
                            // The answer arrives later and does nothing until it is passed to
                            // onPermissionResult with this requestCode.
                            getActivity().requestPermissions(new String[]{permission}, requestCode);
                        }catch(ActivityNotFoundException e){
                            // If no activity can handle the request, false is returned and the
                            // child runs without the permission.
                            return isShouldInterrupt;
                        }

                        addRequest(this);
                    } else {

                        NLog.e(logTag,"没有相应权限,系统设置不去申请权限！");
                    }
                    isShouldInterrupt = true;
                }
            }
        }
        return isShouldInterrupt;
    }


    public void recordCompletion(PermissionCallback request) {
        if (requests != null && completed != null) {
            completed.add(request);
        }
    }

    /**
     * Default implementation starts the child action.
     * Subclasses override this to perform a specified action and might be used as a base for ChainedAction chaining.
     */
    @Override
    public void execute() {
        // Example: a root action with child X; root.start() has no parent, so it executes,
        // startChild calls X.start(), and X runs only if root.shouldInterrupt() now returns false.
        startChild();
    }

    public void onPermissionResult(int code, String[] permissions, int[] grantResults) {
        NLog.e(logTag,"得到系统反馈申请权限结果"+code);
        if (code == requestCode) {
            recordCompletion(this);
            // Only the first permission and grant result are checked, matching the
            // single-permission request; the completion is recorded even when the name differs.
            if(permissions != null && permissions.length > 0 && permission.equals(permissions[0])){
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    NLog.e(logTag,permissions[0]+"获取到系统权限回调");
                    execute();
                } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    NLog.e(logTag,permissions[0]+"未获取到系统权限回调");
                    // True means the user denied but may be asked again. False after a denial
                    // means the dialog will not be shown again, so it is treated as always denied.
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        notifyDenied();
                    } else {
                        notifyAlwaysDenied();
                    }
                }
            }
        }
    }

    protected void notifyAlwaysDenied() {
        NLog.e(logTag,permission + " permissionAlwaysDenied");
        // With no child, test builds throw a RuntimeException and other builds do nothing;
        // notifyDenied follows the same rule.
        if (getChild() == null) {
            if(BuildInfo.isTestBuild()){
                throw new RuntimeException("getChild() == null");
            }
        } else {
            getChild().onAlwaysDenied();
        }
    }

    protected void notifyDenied() {
        NLog.e(logTag,permission + " permissionDenied");
        if (getChild() == null) {
            if(BuildInfo.isTestBuild()){
                throw new RuntimeException("getChild() == null");
            }
        } else {
            getChild().onDenied();
        }
    }
}
