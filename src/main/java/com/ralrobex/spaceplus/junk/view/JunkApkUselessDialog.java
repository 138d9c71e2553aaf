/*
 * Shows a detail dialog for one APK junk entry, with its title, size, version, modification date,
 * a clickable path, an icon and an install-state label. The caller sets the item with
 * setmJunkChildType and the callback with setmDialogAction before the dialog is first shown,
 * because onCreate reads the item once through initView. Every click goes through a single onClick
 * switch. That switch forwards to the IJunkApkUselessDialogAction callback and reports a page
 * event and an analytics hit. Adding or removing the whitelist entry swaps the buttons between
 * clean/cancel and finish/undo. onDetachedFromWindow drops the context, the callback and the item.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.util.JunkReportUtil;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.DateUtil;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;

import java.io.File;

/**
 * apk 废弃文件
 */
public class JunkApkUselessDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Used for the package lookups and for starting the install intent. It is set to null on
     * detach, and then resetApkInfo and startApkModel do nothing.
     */
    private Context mContext;
    private Window mWindow;
    private TextView mTextTitle;
    private ImageView mImageicon;
    private TextView mTextSize;
    private TextView mTextVersion;
    private TextView mTextDate;
    private TextView mTextPath;
    /**
     * The entry being shown. initView reads its apk model's path, version, package name and
     * install state.
     */
    private JunkChildItem mJunkChildType;
    private ImageView mSmallIcon;
    private TextView mTextInstall;
    private Button mBtnCancel;
    private Button mBtnClean;
    /**
     * May be null. Every click branch checks it before calling into it.
     */
    private IJunkApkUselessDialogAction mDialogAction;
    // 添加白名单
    private TextView addWhiteList;
    private TextView cancelWhiteList;
    private Button junkDialogFinish;
    private LinearLayout dialogButtonPanel;

    public JunkApkUselessDialog(Context context) {
        super(context, R.style.cs);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cz);
        mWindow = getWindow();
        View view = mWindow.getDecorView();
        if (null != view) {
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams par = mWindow.getAttributes();
            if (null != par) {
                // The window width becomes 80% of the screen width, truncated by the int cast. For
                // example, a 1080 px screen gives 864 px.
                par.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 8.0 / 10.0);
            }
        }
        setCanceledOnTouchOutside(true);
        mImageicon = (ImageView) findViewById(R.id.lu);
        mSmallIcon = (ImageView) findViewById(R.id.nw);
        mTextTitle = (TextView) findViewById(R.id.lw);
        mTextSize = (TextView) findViewById(R.id.ny);
        mTextVersion = (TextView) findViewById(R.id.nz);
        mTextDate = (TextView) findViewById(R.id.o0);
        mTextPath = (TextView) findViewById(R.id.o1);
        mTextInstall = (TextView) findViewById(R.id.nx);
        mBtnCancel = (Button) findViewById(R.id.mh);
        mBtnClean = (Button) findViewById(R.id.mo);
        // The install label and the small icon start hidden. initView shows them according to the
        // install state.
        mTextInstall.setVisibility(View.GONE);
        mSmallIcon.setVisibility(View.GONE);
        addWhiteList = (TextView) findViewById(R.id.mm);
        cancelWhiteList = (TextView) findViewById(R.id.mn);
        junkDialogFinish = (Button) findViewById(R.id.mp);
        dialogButtonPanel = (LinearLayout) findViewById(R.id.m1);
        mBtnCancel.setOnClickListener(this);
        mBtnClean.setOnClickListener(this);
        mTextPath.setOnClickListener(this);
        mTextInstall.setOnClickListener(this);
        addWhiteList.setOnClickListener(this);
        cancelWhiteList.setOnClickListener(this);

        junkDialogFinish.setOnClickListener(this);
        // Runs last, because it writes into the views that the findViewById calls above bind.
        initView();
    }

    private void initView() {
        if (mJunkChildType != null) {
            mTextTitle.setText(mJunkChildType.title);
            String path_str = ResourceUtils.getString3(R.string.rl);
            String path_address = ResourceUtils.getString3(R.string.rj);
            String path_version = ResourceUtils.getString3(R.string.rm);
            String date_str = ResourceUtils.getString3(R.string.ri);
            // The APK's path feeds the file date, the displayed path and the icon lookup for type
            // 4.
            String address = mJunkChildType.junkInfo.getApkModel().getPath();
            mTextSize.setText(path_str + mJunkChildType.sizeText);
            mTextVersion.setText(path_version + mJunkChildType.junkInfo.getApkModel().getVersionName());
            File file = new File(address);
            // The date is filled in only when the file exists. Otherwise the date view keeps
            // whatever text the layout gives it.
            if (null != file && file.exists()) {
                mTextDate.setText(date_str + DateUtil.formatDate(file.lastModified()));
            }
            // The formatted path is HTML-escaped before it is embedded, so characters such as < or
            // & in a filename show as text and are not parsed as markup.
            mTextPath.setText(Html.fromHtml(setHtmlText(path_address, TextUtils.htmlEncode(FilePathUtil.formatPath(address)))));
            getAppImage(mJunkChildType, mImageicon);
            // 更新当前的安装状态
            resetApkInfo();
            // State 0 shows the icon and label i1, and state 2 shows them with i3. State 1 and any
            // other value show i2 with the label disabled, so tapping it does nothing, and the
            // small icon stays hidden.
            switch (mJunkChildType.junkInfo.getApkModel().getInstallState()) {
                case 0:
                    mTextInstall.setVisibility(View.VISIBLE);
                    mSmallIcon.setVisibility(View.VISIBLE);
                    mTextInstall.setText(ResourceUtils.getString3(R.string.i1));
                    break;
                case 2:
                    mTextInstall.setVisibility(View.VISIBLE);
                    mSmallIcon.setVisibility(View.VISIBLE);
                    mTextInstall.setText(ResourceUtils.getString3(R.string.i3));
                    break;
                default:
                    // 已安装，不允许点击
                    mTextInstall.setVisibility(View.VISIBLE);
                    mTextInstall.setText(ResourceUtils.getString3(R.string.i2));
                    mTextInstall.setEnabled(false);
                    break;
            }
            // Reports one impression event for page "2008" each time the dialog is created with an
            // item.
            PageEvent pageEvent = new PageEvent(JunkActivity.getPageId(), "2008", "1", "1", "110");
            DataReporter.getInstance().report(pageEvent);
        }

    }

    /**
     * 重置文件信息
     */
    private void resetApkInfo() {
        // Compares the APK with the installed package of the same name and stores the result in
        // the model. For example, if the installed versionCode is 10, an APK with 12 gives 2 and
        // one with 8 gives 0. With 10 on both sides, equal version names give 1, a larger APK name
        // gives 2, and a smaller one leaves 0. If the context is null, the package name is empty
        // or the package is not installed, the stored state is not changed.
        int state = 0;
        APKModel apkModel = mJunkChildType.junkInfo.getApkModel();
        String pkg = apkModel.getPackageName();
        if (null != mContext && !TextUtils.isEmpty(pkg)) {
            PackageInfo packageInfo = PackageUtils.getPackageInfo(mContext, pkg);
            if (null != packageInfo) {
                apkModel.getInstallState();
                if (apkModel.getVersionCode() >= packageInfo.versionCode) {
                    if (apkModel.getVersionCode() > packageInfo.versionCode) {
                        state = 2;
                    } else {// versionCode相同
                        // The version names are compared as strings, character by character and
                        // ignoring case, not as numbers.
                        if (apkModel.getVersionName().compareToIgnoreCase(packageInfo.versionName) == 0) {
                            state = 1;
                        } else if (apkModel.getVersionName().compareToIgnoreCase(packageInfo.versionName) >= 0) {
                            state = 2;
                        }
                    }
                } else {
                    state = 0;
                }
                apkModel.setInstallState(state);
            }
        }
    }


    /**
     * 安装apk文件
     */
    private void startApkModel() {
        // If the installed versionCode equals the APK's, only a toast is shown. Otherwise, whether
        // the package is missing or has another code, the APK file is opened with the
        // package-archive MIME type so the system installer handles it.
        String pkg = mJunkChildType.junkInfo.getApkModel().getPackageName();
        if (null != mContext && !TextUtils.isEmpty(pkg)) {
            PackageInfo packageInfo = PackageUtils.getPackageInfo(mContext, pkg);
            if (null != packageInfo && mJunkChildType.junkInfo.getApkModel().getVersionCode() == packageInfo.versionCode) {
                // 已安装该新版本 - 弹吐司
                ToastUtils.show(ResourceUtils.getString3(R.string.i2));
            } else {
                File file = new File(mJunkChildType.junkInfo.getApkModel().getPath());
                // If the file no longer exists, the tap does nothing.
                if (null != file && file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is added because mContext may not be an Activity, and starting an
                    // activity from a non-Activity context needs this flag.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtil.startActivitySafely(mContext, in);
                }
            }
        }
    }

    /**
     * 获取资源
     */
    private void getAppImage(JunkChildItem app, ImageView imageview) {
        // Chooses the icon source. An apk model of type 4 loads from its file path with the
        // boolean false; any other model loads by package name with true. With no model, iconRes
        // is used first and then iconPath. If neither is set, the ImageView is left unchanged.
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
     * Builds an HTML snippet with two font runs: the label in color rz followed by a space, then
     * the path in color hb. The color values from ResourceUtils are inserted into the attribute
     * exactly as returned.
     */
    public String setHtmlText(String path_address, String address) {
        String txtbuffer = "<html><body><font color="
                + ResourceUtils.getColor2(R.color.rz) + ">" + path_address
                + " </font><font color="
                + ResourceUtils.getColor2(R.color.hb) + ">" + address
                + "</font></body></html>";
        return txtbuffer;
    }

    @Override
    public void onClick(View v) {
        // Every branch except install reports a page-"2008" event whose third argument tells the
        // actions apart: 1 clean, 4 cancel, 3 path, 2 whitelist add, 5 whitelist remove, 6 finish.
        // Clean, cancel and finish close the dialog. Path and the whitelist actions leave it open.
        switch (v.getId()) {
            case R.id.mo:// 清理
                if (null != mDialogAction) {
                    mDialogAction.clean();
                }
                PageEvent pageEvent1 = new PageEvent(JunkActivity.getPageId(), "2008", "1", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u6e05\u7406"));
                dismiss();
                break;
            case R.id.mh:// 取消
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), "2008", "4", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u53d6\u6d88"));
                dismiss();
                break;
            case R.id.nx:// 安装
                startApkModel();
                break;
            case R.id.o1:// 文件路径
                if (null != mDialogAction) {
                    mDialogAction.openPath();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), "2008", "3", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u8def\u5f84"));
                break;
            case R.id.mm:
                // The whitelist view changes only when the callback reports success. The events
                // below are reported whether the call succeeds or fails.
                if (null != mDialogAction && mDialogAction.joinWhiteList()) {
                    // 成功回掉
                    addSuccessWhiteList();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), "2008", "2", "2", "114");
                DataReporter.getInstance().report(pageEvent1);
                // Reads mJunkChildType, so the item must still be set when this view is tapped.
                JunkReportUtil.reportApkJunk("2", mJunkChildType.junkInfo.getApkModel());
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u52a0\u5165\u767d\u540d\u5355"));
                break;
            case R.id.mn:
                if (null != mDialogAction && mDialogAction.removeWhiteList()) {
                    // 成功回掉
                    removeSuccessWhiteList();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), "2008", "5", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u64a4\u9500"));
                break;

            case R.id.mp:
                if (null != mDialogAction) {
                    mDialogAction.finish();
                }
                pageEvent1 = new PageEvent(JunkActivity.getPageId(), "2008", "6", "2");
                DataReporter.getInstance().report(pageEvent1);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("\u5783\u573e\u6e05\u7406-\u8be6\u60c5\u754c\u9762-\u5b8c\u6210"));
                dismiss();
                break;
        }
    }

    /**
     * Only takes effect before the dialog is first shown. initView runs only from onCreate, so a
     * later call does not refresh the views.
     */
    public void setmJunkChildType(JunkChildItem mJunkChildType) {
        this.mJunkChildType = mJunkChildType;
    }

    public void setmDialogAction(IJunkApkUselessDialogAction mDialogAction) {
        this.mDialogAction = mDialogAction;
    }

    /**
     * Releases the context, callback and item when the dialog leaves its window, so the dialog no
     * longer holds the caller's objects.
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
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here to the drawable's minimum size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        addWhiteList.setCompoundDrawables(img, null, null, null);
        // Disabled so the entry cannot be added twice. The now-visible cancelWhiteList view is the
        // way to undo it.
        addWhiteList.setEnabled(false);
    }

    //移除白名单后，界面显示更新
    private void removeSuccessWhiteList() {
        cancelWhiteList.setVisibility(View.GONE);
        mBtnClean.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.VISIBLE);
        junkDialogFinish.setVisibility(View.GONE);
        addWhiteList.setText(ResourceUtils.getString3(R.string.bx));
        addWhiteList.setTextColor(ResourceUtils.getColorStateList2(R.color.hb));
        Drawable img = ResourceUtils.getDrawable2(R.drawable.hl);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        addWhiteList.setCompoundDrawables(img, null, null, null);
        // Re-enabled so the entry can be added to the whitelist again. Together with the lines
        // above, this restores the state set up in onCreate.
        addWhiteList.setEnabled(true);
    }

    /**
     * Callback from the dialog to its owner. joinWhiteList and removeWhiteList return whether the
     * change worked. Only a true result switches the dialog's buttons; false leaves the view as it
     * was.
     */
    public interface IJunkApkUselessDialogAction {
        /***
         * 清除
         */
        public void clean();

        /***
         * 完成
         */
        public void finish();

        /***
         * 打开所在文件夹
         */
        public void openPath();

        /***
         * 加入白名单
         */
        public boolean joinWhiteList();

        /***
         * 移除白名单
         */
        public boolean removeWhiteList();
    }

}
