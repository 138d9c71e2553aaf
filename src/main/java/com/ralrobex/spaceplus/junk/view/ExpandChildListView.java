/*
 * Shows one junk entry as a row with an icon, name, size and checkbox, and wires up its actions.
 * initChildView binds a JunkChild and an OnChildSelectListener. The checkbox toggles the child's
 * checked state and reports it. Tapping the row opens a JunkDetailDialog, whose action callbacks
 * edit the cache whitelist, open the folder viewer, or play a remove animation before telling the
 * listener. The JunkChild is changed directly, and ExpandChildListLayout reads its hidden flag
 * when it rebuilds rows.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.JunkAppCacheFileActivity;
import com.ralrobex.spaceplus.junk.adapter.OnChildSelectListener;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.AnimationUtil;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.Map;

public class ExpandChildListView extends LinearLayout{
    private ImageView mImageView;
    private TextView mJunkName;
    private TextView mSize;
    private CheckBox mCheckBox;
    private RelativeLayout mRelativeLayout;
    Context mContext;

    public ExpandChildListView(Context context) {
        this(context, null);
    }

    public ExpandChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext  = context;
        // Inflating with this view as the root attaches the row layout directly to this
        // LinearLayout; the views found in it are kept for binding and for the getters.
        View view = LayoutInflater.from(context).inflate(R.layout.e_, this);
        mImageView = (ImageView) view.findViewById(R.id.qx);
        mJunkName = (TextView) view.findViewById(R.id.qy);
        mSize = (TextView) view.findViewById(R.id.qz);
        mCheckBox = (CheckBox) view.findViewById(R.id.r0);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.qw);
    }

    /**
     * Both keys must map to Integer colors; a missing key fails when the null value is unboxed.
     */
    public void updateTheme(Map<String, Object> value) {
        mJunkName.setTextColor((Integer)value.get("item_text_color_87"));
        mSize.setTextColor((Integer)value.get("item_text_color_54"));
    }

    public void initChildView(final JunkChild child,final OnChildSelectListener callback) {
        // A formatted count is appended to the name only when the child has a JunkItem whose count
        // is above zero and not 0xFFFF.
        StringBuffer name = new StringBuffer(child.name);
        if (child.junkItem != null) {
            JunkItem juk = child.junkItem;
            if (juk.getCount() > 0 && juk.getCount() != 0XFFFF) {
                name.append(StringUtils.format(ResourceUtils.getString3(R.string.qj),child.junkItem.getCount()+""));
            }
        }
        mJunkName.setText(name.toString());
        mSize.setText(SizeFormatter.formatSize(child.size));
        mCheckBox.setChecked(child.isChildChecked);
        // Checked rows use a different name color from unchecked ones, while the size text always
        // uses the unchecked color.
        int junkTxtColor = ResourceUtils.getColor2(child.isChildChecked ? R.color.hg : R.color.hf);
        int sizeTxtColor = ResourceUtils.getColor2(R.color.hf);
        mJunkName.setTextColor(junkTxtColor);
        mSize.setTextColor(sizeTxtColor);
        mCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is toggled first so the listener sees the new state.
                child.toggleChildChecked();
                callback.onChildSelected(child);
            }
        });
        mRelativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final JunkDetailDialog dialog = new JunkDetailDialog(mContext);
                dialog.setmSubChildType(child);
                dialog.setmDialogAction(new JunkDetailDialog.IJunkDetailDialogAction() {
                    @Override
                    public boolean joinWhiteList() {
                        // The whitelist key is packageName + ":" + path; for example, package a.b
                        // with path /c gives a.b:/c, and removeWhiteList builds the same string.
                        CacheWhiteListItem item = new CacheWhiteListItem();
                        item.setTitle(child.name);
                        item.setProcessName(child.packageName+":"+child.path);
                        item.type = child.junkInfo.getType();
                        // Only a true result hides the child; the same flag is passed back to the
                        // dialog.
                        boolean flag = CacheWhiteListManager.getInstance().addIfAbsent(item);
                        if (flag) {
                            child.hidden = true;
                        }
                        return flag;
                    }

                    @Override
                    public boolean removeWhiteList() {
                        boolean flag = false;
                        // Removes the entry by the same key, and a true result makes the child
                        // visible again.
                        flag = CacheWhiteListManager.getInstance().remove(child.packageName+":"+child.path);
                        if(flag) {
                            child.hidden = false;
                        }
                        return flag;
                    }

                    @Override
                    public void openPath() {
                        // The cache-file screen receives the child's path as the route extra and
                        // its name as the appname extra.
                        Intent intent = new Intent(mContext, JunkAppCacheFileActivity.class);
                        intent.putExtra("route", child.path);
                        intent.putExtra("appname", child.name);
                        ActivityUtil.startActivitySafely(mContext,intent);
                    }

                    @Override
                    public void clean() {
                        // Only after the remove animation ends is the child marked hidden and the
                        // listener told.
                        AnimationUtil.startRemoveAnimation(ExpandChildListView.this, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                child.hidden = true;
                                // Both branches pass child.isChildChecked as the first argument;
                                // clean sends false, true as the last two flags, while finish
                                // sends true, false.
                                if(child.isChildChecked) {
                                    callback.onChildStateChanged(true,child.groupId,child,false,true);
                                }else {
                                    callback.onChildStateChanged(false,child.groupId,child,false,true);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        }, 300);
                    }

                    @Override
                    public void finish() {
                        AnimationUtil.startRemoveAnimation(ExpandChildListView.this, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Unlike clean(), finish leaves child.hidden unchanged and shows a
                                // toast naming the item.
                                showIngoreToast(child.name);
                                if(child.isChildChecked){
                                    callback.onChildStateChanged(true,child.groupId,child,true,false);
                                }else{
                                    callback.onChildStateChanged(false,child.groupId,child,true,false);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        }, 300);
                    }
                });
                // Every time the dialog opens, one PageEvent is also sent through DataReporter.
                DialogUtils.show(dialog);
                PageEvent pageEvent = new PageEvent(JunkActivity.getPageId(), "2013", "", "3", "110");
                DataReporter.getInstance().report(pageEvent);
            }
        });
    }

    /**
     * 忽略toast
     */
    final void showIngoreToast(String name) {

        // Formats the R.string.kk text with the item name and shows it using the application
        // context instead of mContext.
        Toast.makeText(BaseApplication.getContext(), StringUtils.format(ResourceUtils.getString3(R.string.kk), name),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * These getters expose the inflated child views so callers can restyle the row.
     */
    public CheckBox getmCheckBox() {
        return mCheckBox;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public TextView getmJunkName() {
        return mJunkName;
    }

    public TextView getmSize() {
        return mSize;
    }

    public RelativeLayout getmRelativeLayout() {
        return mRelativeLayout;
    }


}
