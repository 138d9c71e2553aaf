/*
 * Shows a detail dialog for one app junk entry. The flag passed to the constructor decides both
 * the layout variant and the page id used in reports. Flags 4 and 5 show the item's icon and hide
 * the suggestion and include lines, and flag 4 also hides the whitelist add view. Other flags hide
 * the icon and fill in a total-count line. The caller sets the item and the callback before the
 * first show. Clicks are forwarded to IJunkAppSizeDialogAction, reported as events, and toggle the
 * buttons when a whitelist change succeeds.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkFileInfo;
import com.ralrobex.spaceplus.junk.engine.util.JunkReportUtil;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;

import java.util.List;

public class JunkAppSizeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Window mWindow;
    private ImageView mDialogTitleIcon; // 头部图标
    private TextView mTextAppName;
    private TextView mTextAppSize;
    private TextView mTextSuggest;
    private TextView mTextInclude;
    private Button mBtnCancel;
    private Button mBtnClean;
    private JunkChildItem mJunkChildType;

    // 字段判断来源
    private int flag;
    //用户操作
    private IJunkAppSizeDialogAction mDialogAction;
    //添加白名单
    private TextView addWhiteList;
    private TextView cancelWhiteList;
    private Button junkDialogFinish;
    private LinearLayout dialogButtonPanel;

    public JunkAppSizeDialog(Context context, int flag) {
        super(context, R.style.cs);
        mContext = context;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fa);
        mWindow = getWindow();

        View view = mWindow.getDecorView();
        if (null != view) {
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams par = mWindow.getAttributes();
            if (null != par) {
                // The window width becomes 80% of the screen width, truncated by the int cast. For
                // example, a 720 px screen gives 576 px.
                par.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 8.0 / 10.0);
            }
        }

        setCanceledOnTouchOutside(true);

        mTextAppName = (TextView) findViewById(R.id.vu);
        mTextAppSize = (TextView) findViewById(R.id.vw);
        mTextSuggest = (TextView) findViewById(R.id.vv);// 提示
        mTextInclude = (TextView) findViewById(R.id.vx);
        mBtnCancel = (Button) findViewById(R.id.vy);
        mBtnClean = (Button) findViewById(R.id.vz);

        //添加白名单
        mDialogTitleIcon = (ImageView) findViewById(R.id.lu);
        addWhiteList = (TextView) findViewById(R.id.mm);
        cancelWhiteList = (TextView) findViewById(R.id.mn);
        junkDialogFinish = (Button) findViewById(R.id.mp);
        dialogButtonPanel = (LinearLayout) findViewById(R.id.m1);
        // flag 为 4 时隐藏添加白名单
        if (4 == flag) {
            addWhiteList.setVisibility(View.GONE);
        }

        mTextInclude.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnClean.setOnClickListener(this);
        addWhiteList.setOnClickListener(this);
        cancelWhiteList.setOnClickListener(this);

        junkDialogFinish.setOnClickListener(this);

        initView();

    }

    private void initView() {
        if (mJunkChildType != null) {
            String path_str = ResourceUtils.getString3(R.string.rl);
            mTextAppName.setText(mJunkChildType.title);
            mTextSuggest.setText(ResourceUtils.getString3(R.string.rk));
            mTextAppSize.setText(path_str + mJunkChildType.sizeText);// 大小

            // Flags 4 and 5 draw the icon from the apk model. The other branch reads
            // getAppJunkInfo, which must be non-null for those flags.
            if (flag == 4
                    || flag == 5) {
                mTextSuggest.setVisibility(View.GONE);
                mTextInclude.setVisibility(View.GONE);
                getAppImage(mJunkChildType, mDialogTitleIcon);
            } else {
                AppJunkInfo childMain = mJunkChildType.junkInfo.getAppJunkInfo();
                long totalapp = childMain.getTotalCount();
                List<JunkFileInfo> suggest = childMain.getFileList();
                // Formats the total file count into string np. A count of 37, for example, is
                // passed as a Long into the format arguments.
                String include = StringUtils.format(ResourceUtils.getString3(R.string.np), new Object[]{totalapp});
                mTextInclude.setText(include);
                // The include line stays visible only when the file list is empty. Any suggested
                // files hide it.
                if (suggest.size() > 0) {
                    mTextInclude.setVisibility(View.GONE);
                }
                mDialogTitleIcon.setVisibility(View.GONE);
            }

            //数据汇报
            PageEvent pageEvent = new PageEvent(JunkActivity.getPageId(), getPageid(), "", "1", "110");
            DataReporter.getInstance().report(pageEvent);
            if (getPageid().equals("2006")) {
                pageEvent = new PageEvent(JunkActivity.getPageId(), getPageid(), "", "3", "116");
                DataReporter.getInstance().report(pageEvent);
            }
            if (getPageid().equals("2007")) {
                pageEvent = new PageEvent(JunkActivity.getPageId(), getPageid(), "", "3", "117");
                DataReporter.getInstance().report(pageEvent);
            }


        }
    }


    /**
     * 获取资源
     */
    private void getAppImage(JunkChildItem app, ImageView imageview) {
        // Same icon choice as the APK dialog. An apk model of type 4 loads from its path, and any
        // other model loads by package name. With no model, iconRes is used and then iconPath.
        APKModel appmodel = app.junkInfo.getApkModel();
        if (appmodel != null) {

            if (appmodel.type == 4) {
                ImageLoader.getInstance().displayDefault(imageview, appmodel.getPath(), false);
            } else {
                ImageLoader.getInstance().displayDefault(imageview, appmodel.getPackageName(), true);
            }
        } else {
            if (app.iconRes != 0) {
                imageview.setImageResource(app.iconRes);
            } else if (!TextUtils.isEmpty(app.iconPath)) {
                ImageLoader.getInstance().displayDefault(imageview, app.iconPath, true);
            }
        }
    }

    /**
     * Read only by initView during onCreate, so it must be set before the dialog is first shown.
     */
    public void setmJunkChildType(JunkChildItem mJunkChildType) {
        this.mJunkChildType = mJunkChildType;
    }

    @Override
    public void onClick(View v) {
        // Every event here uses getPageid. The third argument tells the actions apart: 1 clean, 3
        // path, 4 cancel, 2 whitelist add, 5 whitelist remove, 6 finish. Cancel calls dismiss
        // before reporting, which changes nothing, because the report depends only on flag.
        switch (v.getId()) {
            case R.id.vz:// 清理
                if (null != mDialogAction) {
                    mDialogAction.clean();
                }
                PageEvent pageEvent1 = new PageEvent(JunkActivity.getPageId(), getPageid(), "1", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u6e05\u7406"));
                dismiss();
                break;
            case R.id.vx:// 路径
                if (null != mDialogAction) {
                    mDialogAction.openPath();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), getPageid(), "3", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u8def\u5f84"));
                break;
            case R.id.vy:// 取消
                dismiss();
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), getPageid(), "4", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u53d6\u6d88"));
                break;
            case R.id.mm:
                if (null != mDialogAction && mDialogAction.joinWhiteList()) {
                    // 成功回掉
                    addSuccessWhiteList();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), getPageid(), "2", "2", "114");
                DataReporter.getInstance().report(pageEvent1);
                // Reports the app junk info together with the item's index. Both come from
                // mJunkChildType, which must still be set.
                JunkReportUtil.reportAppJunk("2", mJunkChildType.junkInfo.getAppJunkInfo(), mJunkChildType.index);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u52a0\u5165\u767d\u540d\u5355"));
                break;
            case R.id.mn:
                if (null != mDialogAction && mDialogAction.removeWhiteList()) {
                    // 成功回掉
                    removeSuccessWhiteList();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), getPageid(), "5", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u64a4\u9500"));
                break;
            case R.id.mp:
                if (null != mDialogAction) {
                    mDialogAction.finish();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), getPageid(), "6", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u5b8c\u6210"));
                dismiss();
                break;
        }
    }

    public void setmDialogAction(IJunkAppSizeDialogAction mDialogAction) {
        this.mDialogAction = mDialogAction;
    }

    /**
     * Clears the context, callback and item once the dialog is off screen, so later taps cannot
     * reach them.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext = null;
        mDialogAction = null;
        mJunkChildType = null;
    }

    //添加白名单后，界面显示更新
    private void addSuccessWhiteList() {
        cancelWhiteList.setVisibility(View.VISIBLE);
        mBtnClean.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        junkDialogFinish.setVisibility(View.VISIBLE);
        addWhiteList.setText(ResourceUtils.getString3(R.string.kj));
        addWhiteList.setTextColor(ResourceUtils.getColor2(R.color.hc));
        Drawable img = ResourceUtils.getDrawable2(R.drawable.kg);
        // Bounds must be set explicitly, because setCompoundDrawables does not take the drawable's
        // intrinsic size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        addWhiteList.setCompoundDrawables(img, null, null, null);
        addWhiteList.setEnabled(false);
    }

    //移除白名单后，界面显示更新
    private void removeSuccessWhiteList() {
        cancelWhiteList.setVisibility(View.GONE);
        mBtnClean.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.VISIBLE);
        junkDialogFinish.setVisibility(View.GONE);
        addWhiteList.setText(ResourceUtils.getString3(R.string.yz));
        addWhiteList.setTextColor(ResourceUtils.getColorStateList2(R.color.hb));
        Drawable img = ResourceUtils.getDrawable2(R.drawable.hl);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        addWhiteList.setCompoundDrawables(img, null, null, null);
        addWhiteList.setEnabled(true);
    }

    /**
     * 根据flag获取的值，作为数据汇报的pageid
     */
    private String getPageid() {
        String pageid = "";

        if (flag == 2) {
            pageid = "2007";
        } else if (flag == 1) {
            pageid = "2006";
        }
        return pageid;
    }

    /**
     * Owner callback. A true result from joinWhiteList or removeWhiteList switches the dialog's
     * buttons; false leaves them unchanged.
     */
    public interface IJunkAppSizeDialogAction {
        /*** 清除*/
        public void clean();

        /*** 完成*/
        public void finish();

        /*** 打开所在文件夹*/
        public void openPath();

        /*** 加入白名单*/
        public boolean joinWhiteList();

        /*** 移除白名单*/
        public boolean removeWhiteList();
    }
}
