/*
 * Quick action that opens an image picker over external media and reports a PageEvent. onClick
 * builds an ACTION_PICK intent with createPickIntent and passes it to launchIntent, which adds
 * task flags and delegates to ActivityLauncher. Any exception is printed, and the report still
 * follows.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class GalleryQuickAction extends BaseQuickAction {


    public GalleryQuickAction() {
    }

    @Override
    public int getId() {
        return 116;
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.oc);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString3(R.string.v1);
    }

    @Override
    public void onClick() {
        try {
            Intent pickIntent = createPickIntent();
            launchIntent(context, pickIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PageEvent event = new PageEvent("null","5021","14","2",QuickItemUtils.getRowLabel(this));
        DataReporter.getInstance().report(event);

    }

    /**
     * Returns false for a null intent without launching anything; otherwise it returns
     * ActivityLauncher's result. Because it is public and static, it works with any context and
     * intent, not only this action's.
     */
    public static boolean launchIntent(Context paramContext, Intent intent) {
        boolean res = false;
        if (intent != null) {
            // On API 11 and above, CLEAR_TASK is added to NEW_TASK so the picker starts in a task
            // cleared of earlier activities; older versions get only NEW_TASK, since CLEAR_TASK
            // arrived in API 11.
            intent.addFlags(Build.VERSION.SDK_INT >= 11 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK :
                Intent.FLAG_ACTIVITY_NEW_TASK);
            res = ActivityLauncher.startActivity(paramContext, intent);
        }
        return res;
    }

    private Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
