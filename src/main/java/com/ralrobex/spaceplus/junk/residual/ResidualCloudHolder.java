/*
 * Keeps one ResidualCloudQuery, created when the class first loads and handed out by getQuery on
 * the single holder instance. The query is built through QueryFactory and initialised. It is then
 * given the app's data path, and the external storage root as its cache path.
 */
package com.ralrobex.spaceplus.junk.residual;

import android.os.Environment;

import com.ralrobex.spaceplus.junk.cache.QueryFactory;
import com.ralrobex.spaceplus.util.DataPaths;
import com.ralsadex.framework.log.NLog;

import space.cloud.query.ResidualCloudQuery;

public class ResidualCloudHolder {
	public static final String TAG = ResidualCloudHolder.class.getSimpleName() ;
	private static final ResidualCloudHolder INSTANCE = new ResidualCloudHolder();
	private ResidualCloudQuery residualQuery;

	private ResidualCloudHolder() {
	    NLog.d(TAG, "KResidualCloudQueryHolder private KResidualCloudQueryHolder()") ;
		residualQuery = createQuery();
	}

	public static ResidualCloudHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * Public and static, so each call builds and initialises a new query, separate from the one
	 * the holder keeps.
	 */
	public static ResidualCloudQuery createQuery() {
		NLog.d(TAG, "KResidualCloudQueryHolder createIKResidualCloudQuery") ;
		ResidualCloudQuery query = QueryFactory.createResidualCloudQuery(false) ;
		String dataPath = DataPaths.getDataPath();

		String cachePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		query.init();
		query.setDataPath(dataPath);
		query.setCachePath(cachePath);
		return query;
	}

	public ResidualCloudQuery getQuery() {
		return this.residualQuery;
	}
}
