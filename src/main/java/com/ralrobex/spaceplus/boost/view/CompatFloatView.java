/*
 * Shows an inflated full-screen layout through a Toast. Reflection reaches the Toast's inner TN
 * object, so its show and hide methods can be invoked directly and its window flags replaced.
 * startFloat inflates the layout, shows it, then starts the child view that implements
 * RocketCallback; addStoppedApp and dismiss forward to that same child. The shown flag pairs each
 * show with at most one hide.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.FloatView;
import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallback;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CompatFloatView implements FloatView {
    private Toast toast;
    private View rocketView;
    private Context context;
    private Object toastTN;
    private WindowManager.LayoutParams toastParams;
    private Method showMethod, hideMethod;
    private int animationRes = -1;

    private View toastView;
    private boolean shown = false;

    public static final String TAG = CompatFloatView.class.getSimpleName();


    public CompatFloatView(Context context) {
        this.context = context;
        if (null == toast) {
            toast = new Toast(context);
        }
        //toast铺满全屏
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setMargin(0, 0);
    }

    @Override
    public void startFloat(int rocketNum, ResultCallback onCompleteListener, int layoutRes) {
        // Inflated with a null parent, so each call builds a new view tree and the root's layout
        // parameters are not applied.
        toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, null);
        // The view found here is cast to RocketCallback below, so the layout must give it that
        // type or the cast throws.
        rocketView = toastView.findViewById(R.id.f8);
        rocketView.setVisibility(View.VISIBLE);
        // The window is shown before onItem starts the child, and only if nothing is shown yet.
        showToast();
        ((RocketCallback) rocketView).onItem(true, onCompleteListener, rocketNum);
    }

    //显示toast
    private void showToast() {
        if (!shown) {
            toast.setView(toastView);
            reflectToastFields();
            // If reflection failed, this returns with shown still false, so hide() never invokes
            // the missing hideMethod.
            if (showMethod == null || hideMethod == null) {
                return;
            }
            try {
                showMethod.invoke(toastTN);
            } catch (InvocationTargetException e) {
                NLog.printStackTrace(e);
            } catch (IllegalAccessException e) {
                NLog.printStackTrace(e);
            }
            // shown becomes true even if invoke threw, since both exceptions are only logged.
            shown = true;
        }
    }

    @Override
    public void hide() {
        if (shown) {
            try {
                hideMethod.invoke(toastTN);
            } catch (InvocationTargetException e) {
                NLog.printStackTrace(e);
            } catch (IllegalAccessException e) {
                NLog.printStackTrace(e);
            }
            shown = false;
        }
    }

    //反射处理toast的属性
    private void reflectToastFields() {
        try {
            // mTN, mParams and mNextView are read with setAccessible(true), while getMethod finds
            // show and hide only if TN declares them public.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTN = tnField.get(toast);
            showMethod = toastTN.getClass().getMethod("show");
            hideMethod = toastTN.getClass().getMethod("hide");

            Field paramsField = toastTN.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            toastParams = (WindowManager.LayoutParams) paramsField.get(toastTN);
            // These flags replace the TN defaults rather than adding to them: the window may
            // extend into the screen area, takes no focus, and lets touches outside it pass to the
            // windows behind.
            toastParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (animationRes != -1) {
                toastParams.windowAnimations = animationRes;
            }
            Field nextViewField = toastTN.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            // mNextView is set to the view that showToast just passed to toast.setView.
            nextViewField.set(toastTN, toast.getView());
        } catch (Exception e) {
            // A failure leaves the remaining fields as they were; showToast checks showMethod and
            // hideMethod before invoking either.
            e.printStackTrace();
        }
    }

    @Override
    public void addStoppedApp(String icon, String label) {
        // rocketView is set only by startFloat, so before it runs these calls do nothing.
        if (null != rocketView) {
            ((RocketCallback) rocketView).onPair(icon, label);
        }
    }

    @Override
    public void dismiss() {
        if (null != rocketView) {
            ((RocketCallback) rocketView).onComplete();
        }
    }
}
