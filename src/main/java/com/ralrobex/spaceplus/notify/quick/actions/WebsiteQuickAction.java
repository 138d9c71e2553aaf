package com.ralrobex.spaceplus.notify.quick.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class WebsiteQuickAction extends BaseQuickAction {


  @Override
  public int getId() {
    return 121;
  }

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.of);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.ex);
	}

	@Override
	public void onClick() {
		try{
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			String site = "https://"+ResourceUtils.getString3(R.string.a1w);
			Uri content_url = Uri.parse(site);
			// CATEGORY_BROWSABLE limits handlers to activities that accept links opened from a
			// browsable context.
			it.addCategory(Intent.CATEGORY_BROWSABLE);
			it.setData(content_url);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// If no activity can handle the link, startActivity throws, the catch logs it, and the
			// report below still runs.
			context.startActivity(it);
		}catch(Exception e){
			NLog.e(TAG,e);
		}

        PageEvent event = new PageEvent("null","5021","10","2",QuickItemUtils.getRowLabel(this));
        DataReporter.getInstance().report(event);
	}

}
