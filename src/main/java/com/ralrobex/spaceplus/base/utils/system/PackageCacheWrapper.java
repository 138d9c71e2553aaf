/*
 * Keeps a cached list of installed packages and updates it from package broadcast events.
 * getInstalledPackages reloads the cache through InstalledAppScanner and hands out a copy. onEvent
 * receives MonitorManager package events and adds, replaces or drops single entries by package
 * name. The cache is guarded by this object's monitor and is null until the first load, so events
 * before that load are ignored.
 */
package com.ralrobex.spaceplus.base.utils.system;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.base.utils.monitor.MonitorListener;
import com.ralrobex.spaceplus.base.utils.monitor.MonitorManager;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PackageCacheWrapper extends PackageQueryBase implements MonitorListener {
   /**
    * Starts at STATE_IDLE and is set to STATE_LOADED after each getInstalledPackages call.
    */
   private int mState;
   private int STATE_IDLE;
   private int STATE_LOADING;
   private int STATE_LOADED;
   private List<PackageInfo> packages;
   final InstalledAppScanner manager2;
   PackageCacheWrapper(InstalledAppScanner manager) {
      super(manager);
      this.STATE_IDLE = 0;
      this.STATE_LOADING = 1;
      this.STATE_LOADED = 2;
      this.mState = this.STATE_IDLE;
      this.packages = null;
      this.manager2 = manager;
   }

   @Override
   public List<PackageInfo> getInstalledPackages() {
      synchronized (this) {
         this.packages = InstalledAppScanner.queryPackages(this.manager2, this.packageManager, 0);
         if (this.packages != null) {
            NLog.d(InstalledAppScanner.TAG, "PMCacheableWrapper getInstalledPackagesNoThrow mPkgList size = " + this.packages.size());
         }

         this.mState = this.STATE_LOADED;
         Object list = null;
         if (this.packages != null) {
            list = new ArrayList();
            ((List) list).addAll(this.packages);
         }

         return (List)list;
      }
   }

   @Override
   public void onPackageRemoved(String pkg) {
      synchronized (this) {
         if (pkg != null) {
            if (this.packages != null) {
               PackageInfo pi = null;
               Iterator iterator = this.packages.iterator();

               while(true) {
                  if (iterator.hasNext()) {
                     PackageInfo p = (PackageInfo)iterator.next();
                     if (p == null || !pkg.equals(p.packageName)) {
                        continue;
                     }

                     pi = p;
                  }

                  if (pi != null) {
                     this.packages.remove(pi);
                  }
                  break;
               }
            }
         }

      }
   }

   @Override
   public int onEvent(int event, Object notify, Object param) {
      String pkg;
      if(event == MonitorManager.TYPE_PACKAGE_ADDED) {
         Intent in = (Intent)param;
         // Package broadcasts carry a package: URI, whose scheme-specific part is the package
         // name.
         pkg = in.getData().getSchemeSpecificPart();
         // An add with the replacing extra is an update, handled as remove then add.
         if(in.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            this.onPackageReplaced(pkg);
         } else {
            this.onPackageAdded(pkg);
         }
      } else if(event == MonitorManager.TYPE_PACKAGE_REMOVED) {
         Intent in = (Intent)param;
         boolean replacing = in.getBooleanExtra("android.intent.extra.REPLACING", false);
         pkg = in.getData().getSchemeSpecificPart();
         // The removal half of an update is skipped; the add event that follows with the replacing
         // flag refreshes the entry.
         if(!replacing) {
            this.onPackageRemoved(pkg);
         }
      }

      return 0;
   }

   /**
    * Drops an equal entry if present, then appends pkg to the end, so it is not held twice. Does
    * nothing before the first load; the lock is reentrant for calls from onPackageAdded.
    */
   private void refreshPackage(PackageInfo pkg) {
      synchronized (this) {
         if (this.packages != null) {
            if (pkg != null) {
               this.packages.remove(pkg);
               this.packages.add(pkg);
            }
         }
      }
   }

   private void onPackageAdded(String pkg) {
      synchronized (this) {
         if (pkg != null) {
            if (this.packages != null) {
               PackageInfo info = null;

               try {
                  // A failed lookup, such as for a package already gone, is printed and the cache
                  // is left as it was.
                  info = this.packageManager.getPackageInfo(pkg, 0);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               if (info != null) {
                  this.refreshPackage(info);
               }
            }
         }

      }
   }

   private void onPackageReplaced(String pkg) {
      // Each step takes the lock separately, so another thread can see the cache between the
      // removal and the re-add.
      this.onPackageRemoved(pkg);
      this.onPackageAdded(pkg);
   }
}
