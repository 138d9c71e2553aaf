package com.ralrobex.spaceplus.notify.quick.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class FileQuickAction extends BaseQuickAction {

  @Override
  public int getId() {
    return 120;
  }

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.om);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.vc);
	}

	@Override
	public void onClick() {
        // CATEGORY_OPENABLE limits GET_CONTENT results to items that can be opened as streams, and
        // NEW_TASK is added before handing the intent to ActivityLauncher.
        try {
            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
            intent2.setType("file/*");
            intent2.addCategory(Intent.CATEGORY_OPENABLE);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(context, intent2);
        }catch (Exception e){
        }

		// Launch failures are swallowed above, so this report runs whether or not a picker
		// appeared.
		PageEvent event = new PageEvent("null","5021","12","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
	}

}
