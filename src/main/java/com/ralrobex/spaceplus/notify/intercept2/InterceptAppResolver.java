/*
 * Decides, per launchable app, whether its notifications are intercepted by default, and records
 * the result as Interception entries through NotifyDataCenter. buildInterception does the core
 * work. It drops entries with no label, system apps whose label contains a dot, and this app
 * itself. It then takes the intercept flag from InterceptionDao, unless the package belongs to a
 * listed sibling app, and keeps enabled/extra from any cached entry. buildInterceptionForPackage
 * applies it to one package, scheduleInterceptCheck runs that on ThreadPool, and
 * initDefaultInterceptions applies it to every installed activity.
 */
package com.ralrobex.spaceplus.notify.intercept2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralrobex.spaceplus.notify.setting.InterceptionDao;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.util.List;
import java.util.Map;

/**
 * 判断某APP是否需要拦截
 * 
 *
 */
public class InterceptAppResolver {
	
	
	/**
	 * 构建判断拦截默认值
	 * 原则：
	 * 1.自己的包不需要设置
	 * 2.本App的其他APP默认不拦截
	 * 3.其余应用按设置判断是否拦截
	 * @param rInfo
	 * @param dao
	 * @return
	 */
	public  static Interception buildInterception(ResolveInfo rInfo,InterceptionDao dao){
		// An empty label returns null before anything is built, so such an app is never cached.
		String label = rInfo.loadLabel(BaseApplication.getContext().getPackageManager()).toString();
	       if(TextUtils.isEmpty(label)){
	       	   return null;
	       }
	       // Any set FLAG_SYSTEM bit makes the masked value nonzero, so the item is marked as a
	       // system app.
	       boolean systemFlag = (rInfo.activityInfo.applicationInfo.flags 
					& ApplicationInfo.FLAG_SYSTEM) > 0;
	       
	       /**
		       * 针对部分系统应用的包名当做名字显示，此类过滤掉
		       */
	       if(systemFlag && label.contains(".")){
	    	   return null;
	       }
	       
	       // The item is filled before the own-package check, but returning null for this app
	       // discards it unsaved.
	       Interception item = new Interception(rInfo.activityInfo.packageName);
	       item.system = systemFlag;
	       item.label = label;
	       //排除本应用
	       if(isOwnPackage(rInfo.activityInfo.packageName)){
	    	   return null;
	       }
	       boolean needInterception = false;
	       // Sibling packages are never intercepted by default and get type 7; the dao is not
	       // consulted for them.
	       if(isOwnAppPackage(rInfo.activityInfo.packageName)){
	    	   needInterception = false;
	    	   //本App的其他APP
	    	   item.type = 7;
	       }else{
	    	   needInterception = dao.isPackageIntercepted(rInfo.activityInfo.packageName);
	       }
	       item.intercepted = needInterception;
	       // With a cached entry, the user's stored enabled/extra win and nothing is re-saved.
	       // Only intercepted takes the fresh value: for a cached entry with enabled=false and a
	       // dao answer of true, the item carries intercepted=true and enabled=false.
	       Map<String, Interception> items = NotifyDataCenter.getInstance().getInterceptions();
	       if(items != null && !items.isEmpty()){
	    	   //有缓存的
	    	   Interception cache = items.get(rInfo.activityInfo.packageName);
	    	   if(cache != null){
	    		   item.enabled = cache.enabled;
	    		   item.extra = cache.extra;
	    	   }else{
	    		   item.enabled = needInterception;
	    		   NotifyDataCenter.getInstance().saveInterception(item);
	    	   }
	       }else{
	    	   // A null or empty cache means this is the first record, so it is saved with enabled
	    	   // matching the default.
	    	   item.enabled = needInterception;
	    	   //记录到缓存
	    	   NotifyDataCenter.getInstance().saveInterception(item);
	       }
	       return item;
	}
	
	/**
	 * Returns immediately: nothing runs below KitKat or with the intercept switch off. Otherwise
	 * the lookup is queued on ThreadPool and its result is dropped; only the save inside
	 * buildInterception has an effect.
	 */
	public  static void scheduleInterceptCheck(final String packageName){
		Context context = SpaceApplication.getInstance().getApplicationContext();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
  	      return;
		}
		final boolean interceptOpen = NotifyDataCenter.getInstance().isInterceptSwitchOn(context);
		if(!interceptOpen){
			return;
		}
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				buildInterceptionForPackage(packageName, new InterceptionDao());
			}
		});
	}
	
	/**
	 * 构建具有默认勾选状态的拦截应用
	 * @param packageName
	 * @return
	 */
	public static Interception buildInterceptionForPackage(String packageName,InterceptionDao dao){
		PackageManager packageManager = BaseApplication.getContext().getPackageManager();
	       // Only the first resolved activity is used. Any Throwable is swallowed, printed in test
	       // builds only, and ends in a null return.
	       try {
			List<ResolveInfo> intentList = InstalledAppScanner.getInstance().queryPackageActivities(packageName,packageManager);
			if(intentList != null && !intentList.isEmpty()){
				return buildInterception(intentList.get(0), dao);
			}
		} catch (Throwable e) {
			if(BuildInfo.isTestBuild()){
				NLog.printStackTrace(e);
			}
		}
       return null;
	}
	
	
	/**
	 * Exact match against this process's package name, unlike the prefix match below.
	 */
	public static boolean  isOwnPackage(String checkPackage){
		if(BaseApplication.getContext().getPackageName().equals(checkPackage)){
			return true;
		}
		return false;
	}
	
	/**
	 * 本App的其他APP的包名
	 * @param checkPackage
	 * @return
	 */
	public static boolean  isOwnAppPackage(String checkPackage){
		// Prefix match, so any package name that starts with one of these entries also counts.
		// checkPackage must be non-null, or startsWith throws.
		String[] ownPack = new String[]{"com.ralrobex.spaceplus","com.hawk.clean.spaceplus","com.apps.go.clean.boost.master","com.alcatel.apps.phoneguard"};	
		for (String item : ownPack) {
			if(checkPackage.startsWith(item)){
				return true;
			}
		}
		return false;
	}
	

	
	/**
	 * 初始化设置默认值的包名
	 */
	public static void initDefaultInterceptions(){
		//强制设置
		   Interception item = new Interception();
		   // This forced entry is saved with enabled=true on every call, regardless of what is
		   // cached, and carries no label.
		   item.key = "com.xiaomi.xmsf";
		   item.enabled = true;
		   NotifyDataCenter.getInstance().saveInterception(item);
		   
		   PackageManager packageManager = BaseApplication.getContext().getPackageManager();
	       List<ResolveInfo> intentList =  InstalledAppScanner.getInstance().queryInstalledActivities(packageManager);
	                      
	       if(intentList != null){
	    	   // point is 0 whenever the cache map exists, even if it is empty, and then system
	    	   // apps are skipped. Only a null map (point 1) lets system apps through.
	    	   int point = 0;
	    	   Map<String, Interception> items = NotifyDataCenter.getInstance().getInterceptions();
	    	   if(items != null){
	    		   //有缓存
	    		   point = 0;
	    	   }else{
	    		   //无缓存 需要
	    		   point = 1;
	    	   }
	           for(ResolveInfo rInfo : intentList){
	        	   //有缓存时跳过系统应用
	        	   if(point == 0 && ((rInfo.activityInfo.applicationInfo.flags 
							& ApplicationInfo.FLAG_SYSTEM) != 0)){
		        		  continue; 
	        	   }
	        	   InterceptionDao dao = new InterceptionDao();
	        	   // Own package is skipped here as well; buildInterception would return null for
	        	   // it anyway.
	        	   if(!isOwnPackage(rInfo.activityInfo.packageName)){
	        		   buildInterception(rInfo, dao);
	        	   }
	           }
	       }
	}
}
