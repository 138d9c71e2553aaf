/*
 * Click handler for a recommendation card's action button. A "10008" bean is handed to the holder,
 * which toggles a boost feature in place and leaves the screen open. Any other bean sends an
 * analytics hit, opens the screen for its target class, tells the adapter's listener which target
 * was chosen, and then finishes the hosting activity.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Intent;
import android.view.View;

import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.JunkAdvancedActivity;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;

class RecommendClickListener implements View.OnClickListener {

    final RecommendAdapter owner;
    final RecommendDisplayBean bean;
    final RecommendViewHolder holder;

    RecommendClickListener(RecommendAdapter owner, RecommendDisplayBean bean, RecommendViewHolder holder) {
        this.owner = owner;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The early return skips the analytics hit, the launch and the finish() at the end.
        if ("10008".equals(bean.type)) {
            holder.handleAction(bean, owner.context);
            return;
        }
        // The event name uses the fully qualified class name, for example "Junk_Recommend_"
        // followed by the complete JunkActivity class name.
        GoogleAnalyticsHelper.sendHit(
                GoogleAnalyticsHelper.buildEventParams("Junk_Recommend_" + bean.target.getName()));
        Intent intent = new Intent();
        intent.setClass(owner.getContext(), bean.target);
        // Targets are compared by class identity; the app manager and boost targets launch the
        // explicit intent built above.
        if (bean.target == AppMgrActivity.class) {
            ActivityLauncher.startActivity(owner.getContext(), intent);
            if (owner.listener != null) {
                owner.listener.onItemTypeSelected(bean.target);
            }
        } else if (bean.target == BoostActivity.class) {
            ActivityLauncher.startActivity(owner.getContext(), intent);
            if (owner.listener != null) {
                owner.listener.onItemTypeSelected(bean.target);
            }
        } else if (bean.target == JunkActivity.class) {
            // Without the permission, the permission request screen is opened with "2004" instead
            // of the junk screen; either way the listener is told the target was JunkActivity.
            if (!PermissionUtils.isPermissionGranted()) {
                ActivityLauncher.startActivity(owner.getContext(), PermissionRequestActivity.class, "2004");
            } else {
                ActivityLauncher.startActivity(owner.getContext(), JunkActivity.class);
            }
            if (owner.listener != null) {
                owner.listener.onItemTypeSelected(bean.target);
            }
        } else if (bean.target == JunkAdvancedActivity.class) {
            // The event is reported before the launch.
            PageEvent pageEvent = new PageEvent(JunkActivity.getPageId(), "2004", "10", "2");
            DataReporter.getInstance().report(pageEvent);
            ActivityLauncher.startActivity(owner.getContext(), intent);
            if (owner.listener != null) {
                owner.listener.onItemTypeSelected(bean.target);
            }
        }
        ((BaseActivity) owner.getContext()).finish();
    }
}
