/*
 * Posts or removes one ongoing custom-layout notification that summarizes intercepted
 * notifications; R.layout.hf serves as its id in both notify and cancel. postSummary first asks
 * shouldPost, which cancels the summary whenever it declines, then clears the first-show flag. It
 * collects distinct package names from the stored entities, fills five icon slots plus the count
 * text and the current time, and attaches an intent opening MainActivity with the count. The count
 * threshold differs between the first show and later ones.
 */
package com.ralrobex.spaceplus.notify.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.intercept2.AppIconLoader;
import com.ralrobex.spaceplus.notify.intercept2.NotifyListenerChecker;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义布局的拦截汇总通知条
 * 
 *
 */
public class InterceptSummaryNotifier {
	
	/**
	 * Icon slots in display order; the last one can instead show an overflow drawable.
	 */
	private static final int[] actionViewIds = new int[]{
		R.id.a0_,R.id.a0a,R.id.a0b,R.id.a0c,R.id.a0d
	};
	
	public static void postSummary(Context context){
		int count = NotifyDataCenter.getInstance().getNotifyCount();
		if (!shouldPost(context,count)) {
			return;
		}
		//设置下不是第一次了
		NotifyDataCenter.getInstance().setFirstShow(context, false);
		List<NotifyEntity> items = NotifyDataCenter.getInstance().getNotifyEntities();
		
		List<String> icons = new ArrayList<String>();
		// Keeps at most length+1 = 6 distinct package names in entity order; the sixth only serves
		// to trigger the overflow marker.
		for (int i = 0; i < items.size(); i++) {
			NotifyEntity item = items.get(i);
			if(!icons.contains(item.packageName) && icons.size() < (actionViewIds.length+1)){
				icons.add(item.packageName);
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		RemoteViews leftRemote = new RemoteViews(context.getPackageName(), R.layout.hf);
		leftRemote.setTextViewText(R.id.zv, buildCountText(context, count));
		leftRemote.setTextViewText(R.id.a0f, context.getResources().getString(R.string.t_));
		
		int item = 0;
		int index = 0;
		for (int i = 0; i < actionViewIds.length; i++) {
			item = actionViewIds[i];
			// Once more than four names remain and the loop reaches the last slot (i=4), that slot
			// shows the overflow drawable. With six names, slots 0–3 get icons and slot 4 gets the
			// marker.
			if(icons.size() > (actionViewIds.length - 1) && i == (actionViewIds.length - 1)){
				leftRemote.setViewVisibility(item,View.VISIBLE); 
				leftRemote.setImageViewResource(item, R.drawable.nt);
				break;
			}
			if (index < icons.size()) {
				Bitmap icon = AppIconLoader.loadIcon(context, icons.get(index));
				if (icon != null) {
					leftRemote.setViewVisibility(item,View.VISIBLE); 
					leftRemote.setImageViewBitmap(item, icon);
					index++;
				}else{
					// A package whose icon fails to load is removed, and i-- retries the same slot
					// with the next name. The shrinking list can change whether the overflow
					// condition holds.
					icons.remove(index);
					i--;
					continue;
				}
			}else{
				leftRemote.setViewVisibility(item,View.GONE); 
			}
		}
		RemoteViews descReamote =  leftRemote;
		//显示通知下来的时间
		Date now = new Date();
		// Post time as hours:minutes in the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		descReamote.setTextViewText(R.id.a0e, sdf.format(now));

		// The same PendingIntent serves both the count-text click and the whole notification.
		PendingIntent intent = createContentIntent(context,count);
		descReamote.setOnClickPendingIntent(R.id.a0f, intent);

		builder.setContentTitle("");
		builder.setTicker("");
		builder.setAutoCancel(false);
		// 2 is the maximum priority level of NotificationCompat.
		builder.setPriority(2);
		builder.setContent(leftRemote);
		builder.setContentIntent(intent);
		builder.setOngoing(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.o0);
		builder.setContentText("");
		Notification notification = builder.build();
		NotificationManager mNotificationManager =
	            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the same id replaces any earlier summary instead of stacking a new one.
		mNotificationManager.notify(R.layout.hf, notification);
	}
	
	public static PendingIntent createContentIntent(Context context,int count){
		Intent notifyIntent = new Intent();
		notifyIntent.setClass(context, MainActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.setAction("action_notifyintercept");
		notifyIntent.putExtra("notify_interupt_count",count);
		
		// Fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
		// its extras, so a tap delivers the latest count.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 
				1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
		
		return pendingIntent;
	}
	
	/**
	 * Every false path cancels the posted summary, so a stale one never stays. Checks run in
	 * order: API ≤ 18 or listener disabled, switch off, zero count, then the threshold. For
	 * example, a first-show threshold of 3 with a count of 2 cancels.
	 */
	private static boolean shouldPost(Context context, int notifyCount){
		NotifyDataCenter notifyDataCenter = NotifyDataCenter.getInstance();
		if (Build.VERSION.SDK_INT <= 18 || !NotifyListenerChecker.isNotificationListenerEnabled(context)) {
			cancelSummary(context);
			return false;
		}
		if (!notifyDataCenter.isInterceptSwitchOn(context)) {
			cancelSummary(context);
			return false;
		}
		//直接判断 是否有可拦截过出现
		if (notifyCount == 0) {
			cancelSummary(context);
			return false;
		}
		//首次与非首次弹出使用不同的条数阈值
		if (notifyDataCenter.isFirstShow(context)) {
			if (notifyCount < notifyDataCenter.getFirstInterceptCounts(context)) {
				cancelSummary(context);
				return false;
			}
		}else {
			if (notifyCount < notifyDataCenter.getNoFirstInterceptCounts(context)) {
				cancelSummary(context);
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Styles the formatted count line. It finds the first occurrence of the count's digits with
	 * indexOf, which can land on matching digits elsewhere in the text. If the digits are absent
	 * (start = -1), no spans are set.
	 */
	private static SpannableStringBuilder buildCountText(Context context,int interceptCount) {
		String text = String.format(context.getString(R.string.tx), interceptCount);
		String textPart = String.valueOf(interceptCount);
		// fix up style
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int start = text.indexOf(textPart);
		ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.js));
		ForegroundColorSpan vfcs = new ForegroundColorSpan(context.getResources().getColor(R.color.jt));
		
		// Text before the number gets color js at 14dp, over a range ending one character before
		// the digits.
		if(start > 0){
			ssb.setSpan(fcs, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		if(start >= 0){
			// The digits get color jt at 16dp in bold; the remainder after them gets js at 14dp.
			ssb.setSpan(vfcs, start, start + textPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new AbsoluteSizeSpan(16, true), start, start + textPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + textPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(fcs, start + textPart.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new AbsoluteSizeSpan(14, true), start + textPart.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}
	
	
	private static void cancelSummary(Context context){
		NotificationManager nm = (NotificationManager)
    			context.getSystemService(Context.NOTIFICATION_SERVICE);
    	// Same id as notify, so this removes exactly the summary posted above.
    	nm.cancel(R.layout.hf);
	}

}
