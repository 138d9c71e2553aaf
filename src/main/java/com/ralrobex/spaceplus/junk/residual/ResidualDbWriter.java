/*
 * Turns residual cloud query results into database rows. saveRouteResults writes one routeinquery
 * row per route result, plus one dirlanginquery row for each result that has a non-empty name
 * description. savePackageResults writes one packageinquery row per package; its routes column
 * lists only the route refs that extractRoutes keeps. Both methods stamp every row of a call with
 * the same current time and return true.
 */
package com.ralrobex.spaceplus.junk.residual;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.dircache.DirQueryDao;
import com.ralrobex.spaceplus.base.db.pkgcache.PackageQueryDao;

import java.util.ArrayList;
import java.util.Collection;

import space.engine.data.ResidualPackageResult;
import space.engine.data.ResidualRouteRef;
import space.engine.data.ResidualRouteResult;
import space.engine.data.impl.residual.ResidualPackageInnerData;
import space.engine.data.impl.residual.RouteInnerData;
import space.engine.util.text.ListFormatter;

public class ResidualDbWriter {
	public boolean saveRouteResults(Collection<ResidualRouteResult> rs) {
		ContentValues[] cvlist = new ContentValues[rs.size()] ;

		// Holds the language rows, which are optional per result, so this list grows as needed.
		// cvlist, by contrast, has exactly one slot per result.
		ArrayList<ContentValues> cvlist2 = new ArrayList<ContentValues>(rs.size()) ;
		
		int index = 0;
		long time = System.currentTimeMillis() ;
		for (ResidualRouteResult r : rs) {
			RouteInnerData info = (RouteInnerData)r.innerData ;
			String route = info.route;

			ContentValues cv = new ContentValues() ;
			cv.put("route", route) ;
			cv.put("routeid", r.data.routeId) ;
			cv.put("resulttype", r.data.resultType) ;
			cv.put("cleartype", r.data.clearType) ;
			cv.put("filetype", r.data.fileType) ;
			cv.put("media_clean_type", r.data.mediaCleanType) ;
			cv.put("debug", r.data.debug) ;
			cv.put("time", time) ;
			
			// List columns are left out of the row when their list is null or empty. Otherwise
			// ListFormatter joins the list into one string.
			if (r.data.routes != null && !r.data.routes.isEmpty()) {
				cv.put("routes", ListFormatter.join(r.data.routes)) ;
			}
			
			ArrayList<String> subroutes = info.subRoutes ;
			if (subroutes != null && !subroutes.isEmpty()) {
				cv.put("subroutes", ListFormatter.join(subroutes)) ;
			}
			
			if (r.data.packages != null && !r.data.packages.isEmpty()) {
				cv.put("packages", ListFormatter.join(r.data.packages)) ;
			}
			
			if (r.data.regPackages != null && !r.data.regPackages.isEmpty()) {
				cv.put("regpackages", ListFormatter.join(r.data.regPackages)) ;
			}
			
			cv.put("cleartime", r.data.clearTime) ;
			
			String postfix = info.postfix ;
			// A null postfix is stored as an empty string, so every route row carries this column.
			if (postfix == null) {
				postfix = "" ;
			}
			cv.put("postfix", postfix) ;
			
			cvlist[index++] = cv ;
			
			//+++++处理路由语言信息
			if (r.data.langDesc != null && !TextUtils.isEmpty(r.data.langDesc.nameDesc)) {
				ContentValues cv2 = new ContentValues() ;
				cv2.put("routeid", String.valueOf(r.data.routeId)) ;
				cv2.put("lan", r.language) ;
				cv2.put("namedesc", r.data.langDesc.nameDesc) ;
				if (r.data.langDesc.alertDesc != null) {
					cv2.put("alertdesc", r.data.langDesc.alertDesc) ;
				}
				if (r.data.langDesc.desc != null) {
					cv2.put("desc", r.data.langDesc.desc) ;
				}
				
				cvlist2.add(cv2) ;
			}
		}

		// An empty input collection writes nothing. Route rows are inserted before language rows.
		if (cvlist.length != 0 || !cvlist2.isEmpty()) {
			if (cvlist.length != 0) {
				DirQueryDao.getInstance().bulkInsert("routeinquery", null, cvlist) ;
			}
			
			if (!cvlist2.isEmpty()) {
				ContentValues[] langcvs = cvlist2.toArray(new ContentValues[cvlist2.size()]) ;
				DirQueryDao.getInstance().bulkInsert("dirlanginquery", null, langcvs);
			}
		}

		return true;
	}

	public boolean savePackageResults(Collection<ResidualPackageResult> ps) {
		ContentValues[] cvlist = new ContentValues[ps.size()] ;
		long time = System.currentTimeMillis() ;
		int index = 0 ;

		for (ResidualPackageResult p : ps) {
			ResidualPackageInnerData rawPkg = (ResidualPackageInnerData)p.innerData ;

			String pkg = rawPkg.packageName ;
			ContentValues cv = new ContentValues() ;
			cv.put("packageid", p.data.packageId) ;
			cv.put("package", pkg) ;
			cv.put("time", time) ;
			
			String routes = null ;
			// With refs whose resultType values are 0, 1 and 0, only the first and third routes
			// are joined into the column.
			if (p.data.routes != null && !p.data.routes.isEmpty()) {
				Collection<String> routeList = this.extractRoutes(p.data.routes) ;
				if (routeList != null) {
					routes = ListFormatter.join(routeList) ;
				}
			}
			
			if (routes != null) {
				cv.put("routes", routes) ;
			}
			
			cvlist[index++] = cv ;
		}

		boolean res = true;
		if (cvlist.length != 0) {
            PackageQueryDao.getInstance().bulkInsert("packageinquery", null, cvlist);
        }
		return res;
	}

	/**
	 * Returns null for a null or empty collection. Otherwise it returns a list, possibly empty, of
	 * the route strings of refs whose resultType is 0, in iteration order.
	 */
	Collection<String> extractRoutes(Collection<ResidualRouteRef> routes) {
		Collection<String> res = null ;
		
		if (routes != null && !routes.isEmpty()) {
			res = new ArrayList<String>(routes.size()) ;
			for (ResidualRouteRef route : routes) {
				if (route.resultType == 0) {
					res.add(route.route) ;
				}
			}
		}
		
		return res ;
	}
}
