/*
 * Offers four file types (text, audio, video, image) for opening one path. A click picks a MIME
 * type, builds an intent for the path set through setmFilePath and starts it through
 * ActivityLauncher. The dialog is 80% of the screen wide and stays open after a launch, since
 * onClick never dismisses it.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.util.JunkFileIntentBuilder;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * 文件浏览器类型选择Dialog
 *
 */
public class JunkFileDialog extends Dialog implements View.OnClickListener {

    /**
     * Context given to the constructor. It is used for launching until detach clears it.
     */
    private Context mContext;
    private Window mWindow;
    private TextView mTv_text;
    private TextView mTv_audio;
    private TextView mTv_video;
    private TextView mTv_file;

    private String mFilePath;
    /**
     * Last chosen MIME type; each click overwrites it before the intent is built.
     */
    private String mMiMEType;


    public JunkFileDialog(Context context) {
        super(context, R.style.cs);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the child views are looked up through v rather than through
        // the dialog.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cl, null);
        setContentView(v);
        //获取Dialog所在的窗体
        mWindow = getWindow();
        //设置Dialog的宽度
        View decorView = mWindow.getDecorView();
        // Same sizing as the other dialogs: zero decor padding and 80% of the screen width,
        // truncated, so 1440 pixels gives 1152.
        if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            if (params != null) {
                //屏幕宽度的百分比
                params.width = (int) ((ScreenUtil.getScreenWidth(getContext()) * 8.0) / 10);
            }
        }

        setCanceledOnTouchOutside(true);

        mTv_text = (TextView) v.findViewById(R.id.mq);
        mTv_audio = (TextView) v.findViewById(R.id.mr);
        mTv_video = (TextView) v.findViewById(R.id.ms);
        mTv_file = (TextView) v.findViewById(R.id.mt);

        mTv_text.setOnClickListener(this);
        mTv_audio.setOnClickListener(this);
        mTv_video.setOnClickListener(this);
        mTv_file.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each of the four ids maps to one MIME type. Text uses the exact type text/plain, while
        // the other three use wildcard subtypes.
        switch (v.getId()) {
            case R.id.mq:
                //文档
                mMiMEType = "text/plain";
                break;
            case R.id.mr:
                //音频
                mMiMEType = "audio/*";
                break;
            case R.id.ms:
                //视频
                mMiMEType = "video/*";
                break;
            case R.id.mt:
                //图片
                mMiMEType = "image/*";
                break;
        }

        // The path is read at click time, not at creation, so it must be set before the user picks
        // a type.
        Intent intent = JunkFileIntentBuilder.buildIntent(mFilePath, mMiMEType);
        ActivityLauncher.startActivity(mContext != null ? mContext : getContext(), intent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach mContext is null, so clicks on a reused instance use the dialog's own
        // context for ActivityLauncher.startActivity.
        mContext = null;
    }

    /**
     * Can change between clicks; each launch uses the value current at that moment.
     */
    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }
}
