/*
 * Overlay that walks the user through two tip screens and reports analytics for them. On
 * construction it paints a solid background, stacks both inflated layouts centered in the frame
 * with only the first one visible, and reports an open event tagged with the page name. The first
 * click anywhere switches to the second layout and reports a second event. Any later click, or the
 * Back key, hides the ToastOverlay singleton.
 */
package com.ralrobex.spaceplus.setting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastOverlay;

public class PermissionTipsView extends FrameLayout implements View.OnClickListener{
    private View firstView;
    private View secondView;
    private String pageName;


    /**
     * This is the only way to build the view, since the constructor is private.
     */
    public static PermissionTipsView create(Context context,String pageName){
        return new PermissionTipsView(context,pageName);
    }


    private PermissionTipsView(Context context, String pageName) {
        super(context);
        // Must be assigned before init runs, because init reports the open event with pageName.
        this.pageName=pageName;
        init(context);
    }

    private void init(Context context) {
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(new ColorDrawable(ResourceUtils.getColor2(R.color.am)));
        } else {
            this.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor2(R.color.am)));
        }

        firstView=this.createFirstView(context);
        firstView.setVisibility(View.VISIBLE);
        addView(firstView);

        secondView=createSecondView(context);
        secondView.setVisibility(View.GONE);
        addView(secondView);

        setOnClickListener(this);


        PageEvent openEvent = new PageEvent(pageName,"2023","1","2");
        DataReporter.getInstance().report(openEvent);// 记录弹窗出现次数
    }

    private View createFirstView(Context context) {
        // Inflated with no parent, so the layout's root params are dropped; the params set below
        // replace them.
        View view= LayoutInflater.from(context).inflate(R.layout.gl,null);
        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        params.gravity= Gravity.CENTER;
        view.setLayoutParams(params);
        return view;
    }

    private View createSecondView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.gm,null);
        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        params.gravity= Gravity.CENTER;
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onClick(View v) {
        // If either page is missing, the click simply hides the overlay instead of switching
        // pages.
        if(null!=firstView&&null!=secondView){
            if(secondView.getVisibility()==GONE){
                firstView.setVisibility(GONE);
                secondView.setVisibility(VISIBLE);

                PageEvent openEvent = new PageEvent(pageName,"2024","1","2");
                DataReporter.getInstance().report(openEvent);
            }else{
                ToastOverlay.getInstance().hide();
            }
        }else{
            ToastOverlay.getInstance().hide();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int  keyCode = event.getKeyCode();
        if(keyCode==KeyEvent.KEYCODE_BACK){
            ToastOverlay.getInstance().hide();
        }
        // Back hides the overlay but the event is still passed on to normal dispatch.
        return  super.dispatchKeyEvent(event);
    }
}
