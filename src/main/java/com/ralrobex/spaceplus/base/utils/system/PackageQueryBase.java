/*
 * Answers package queries directly from the PackageManager of the InstalledAppScanner's context.
 * Each list method runs a fresh InstalledAppScanner.queryPackages call, with no caching.
 * onPackageRemoved is an empty hook that PackageCacheWrapper overrides to keep its cache current.
 */
package com.ralrobex.spaceplus.base.utils.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class PackageQueryBase {
   final InstalledAppScanner manager;
   PackageManager packageManager;

   PackageQueryBase(InstalledAppScanner mgr) {
      this.manager = mgr;
      this.packageManager = this.manager.context.getPackageManager();
   }

   /**
    * Flag 8 is PackageManager.GET_PROVIDERS, which makes the providers field filled. Returns null
    * when the lookup throws.
    */
   public ProviderInfo[] getProviders(Context context, String pakName) {
      ProviderInfo[] providers = null;

      try {
         PackageInfo packageInfo = this.packageManager.getPackageInfo(pakName, 8);
         providers = packageInfo.providers;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return providers;
   }

   public void onPackageRemoved(String pkg) {
   }

   public List<PackageInfo> getInstalledPackages() {
      return InstalledAppScanner.queryPackages(this.manager, this.packageManager, 0);
   }

   /**
    * False for a null or empty name and when the lookup throws, for example for an uninstalled
    * package.
    */
   public boolean isSystemApp(String pkg) {
      boolean bRet = false;
      if(!TextUtils.isEmpty(pkg)) {
         try {
            PackageInfo packageInfo = this.packageManager.getPackageInfo(pkg, 0);
            bRet = InstalledAppScanner.isSystemApp(packageInfo.applicationInfo);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return bRet;
   }

   /**
    * System apps are pushed to the front and the others appended, so system apps come out in
    * reverse query order. For example, [A system, B user, C system] becomes [C, A, B]. A null
    * query result is returned as null.
    */
   public List<PackageInfo> getPackagesSystemFirst() {
      List _mPkgList = InstalledAppScanner.queryPackages(this.manager, this.packageManager, 0);
      LinkedList<PackageInfo> pkgsLinkedList = null;
      if(_mPkgList == null) {
         pkgsLinkedList = null;
      } else {
         pkgsLinkedList = new LinkedList();
         Iterator iterator = _mPkgList.iterator();

         while(iterator.hasNext()) {
            PackageInfo pi = (PackageInfo)iterator.next();
            if(InstalledAppScanner.isSystemApp(pi.applicationInfo)) {
               pkgsLinkedList.addFirst(pi);
            } else {
               pkgsLinkedList.addLast(pi);
            }
         }
      }

      return pkgsLinkedList;
   }

   /**
    * Shallow copy into a new ArrayList in query order; a null result stays null.
    */
   public List<PackageInfo> getPackagesCopy() {
      List packages = InstalledAppScanner.queryPackages(this.manager, this.packageManager, 0);
      ArrayList pkgsLinkedList = null;
      if(packages == null) {
         pkgsLinkedList = null;
      } else {
         pkgsLinkedList = new ArrayList();
         Iterator iterator = packages.iterator();

         while(iterator.hasNext()) {
            PackageInfo pi = (PackageInfo)iterator.next();
            pkgsLinkedList.add(pi);
         }
      }

      return pkgsLinkedList;
   }
}
