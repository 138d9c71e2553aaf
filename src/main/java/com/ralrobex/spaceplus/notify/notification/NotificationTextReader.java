/*
 * Reads a posted notification's text by reflecting over the private action list inside its
 * RemoteViews. It also asks a remote service whether a package is intercepted. collectTextActions
 * records every ReflectionAction method name and each distinct non-empty setText value.
 * isBlankNotification and getNotificationTexts check the normal content view first and fall back
 * to the expanded view only when the first yields no text.
 */
package com.ralrobex.spaceplus.notify.notification;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ralrobex.spaceplus.notify.service.INotifyRemoteService;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 拦截流程的通知内容阅读器
 *
 */
public final class NotificationTextReader{
	
	/**
	 * A null service, an empty package, or a RemoteException (which is logged) all yield false.
	 */
	public static boolean isIntercepted(INotifyRemoteService mService,String packageName){
		if(mService == null || TextUtils.isEmpty(packageName)){
			return false;
		} 
		try {
			return mService.isIntercept(packageName);
		} catch (RemoteException e) {
			NLog.printStackTrace(e);
		} 
		return false;
	}

	/**
	 * 无文字或含进度条的通知返回true
	 * @param notification
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static boolean isBlankNotification(StatusBarNotification notification){
		RemoteViews rv = notification.getNotification().contentView;
		ArrayList<String> methodNameList = new ArrayList<String>();
		ArrayList<String> textList  = new ArrayList<String>();
	//	拿到的是一级视图
		collectTextActions(rv,methodNameList,textList);
		//含进度条类型的控件时返回true，有文字时返回false
		if(methodNameList.contains("setProgress")){
			return true;
		}
		if(!textList.isEmpty()){
			return false;
		}
		
		//大布局
		RemoteViews bigrv = notification.getNotification().bigContentView;
		if (bigrv != null) {
			methodNameList.clear();
			textList.clear();
			collectTextActions(bigrv,methodNameList,textList);
		}
		if(methodNameList.contains("setProgress")){
			return true;
		}
		if(!textList.isEmpty()){
			return false;
		}
		
		return true;
	}
	

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static List<String> getNotificationTexts(StatusBarNotification notification){
		// Returns null, not an empty list, when neither view has text.
		RemoteViews rv = notification.getNotification().contentView;
		ArrayList<String> methodNameList = new ArrayList<String>();
		ArrayList<String> textList  = new ArrayList<String>();
		collectTextActions(rv,methodNameList,textList);

		if(textList.isEmpty()){
			//大布局
			RemoteViews bigrv = notification.getNotification().bigContentView;
			if (bigrv != null) {
				methodNameList.clear();
				textList.clear();
				collectTextActions(bigrv,methodNameList,textList);
			}
			if(textList.isEmpty()){
				return null;
			}
		}
		return textList;
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static void collectTextActions(RemoteViews remoteViews,ArrayList<String> methodNameList,ArrayList<String> textList){
		if (remoteViews == null) {
			return;
		}
		try {
			Field actionField = RemoteViews.class.getDeclaredField("mActions");
			actionField.setAccessible(true);
			
			Class<?> aClass = Class.forName("android.widget.RemoteViews$ReflectionAction");
			
			Field methodNameField = aClass.getDeclaredField("methodName");
			Field valueField = aClass.getDeclaredField("value"); // 属性
			
			methodNameField.setAccessible(true);
			valueField.setAccessible(true);
			Object mActions =  actionField.get(remoteViews);
			// size and get are looked up on the runtime class, so any list type exposing them
			// works.
			Method getSizeMethod = mActions.getClass().getMethod("size");
			Method getMethod = mActions.getClass().getMethod("get", int.class);
			
			int count = (Integer) getSizeMethod.invoke(mActions);
			for (int i = 0; i < count; i++) {
				Object item = getMethod.invoke(mActions, i);
				if (item.getClass().equals(aClass)) {
					String methodName = (String) methodNameField.get(item);
					methodNameList.add(methodName);
					if ("setText".equals(methodName)) {
						Object valueObject = valueField.get(item);
						// String and SpannableString values are converted; any other value stays
						// "" and is dropped along with duplicates.
						String textValue = "";
						if (valueObject instanceof String) {
							textValue = (String) valueObject;
						}else if (valueObject instanceof SpannableString) {
							textValue = ((SpannableString) valueObject).toString();
						}
						if (!TextUtils.isEmpty(textValue) && !textList.contains(textValue)) {
							textList.add(textValue);
						}
					}
				}
			}
			
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}

}
