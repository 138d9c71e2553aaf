/*
 * Finds PNG and JPG screenshots of at least 30 KB in four fixed folders under external storage and
 * reports each one as a checked compression candidate. execute brackets the scan with events 1 and
 * 2. Event 2 is sent even if the scan throws or the feature flag is off. The reported size is the
 * expected saving: the file size scaled by the configured average compression rate.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.junk.cache.ConfigReader;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;
import com.ralrobex.spaceplus.junk.engine.util.StringList;
import com.ralrobex.spaceplus.util.CacheFileLookup;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.ScanCache;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;

//截屏压缩
public class ScreenShotsCompressScanTask extends ScanTask {

	@Override
	public boolean execute( TaskController cancelToken) {
		try {
			if (callback != null) {
				callback.onEvent(1, 0, 0, null);
			}
			scanScreenshots(cancelToken,BaseApplication.getContext().getApplicationContext());
		} finally {
			if (callback != null) {
				callback.onEvent(2, 0, 0, null);
			}
		}
		return true;
	}
	
	/*screebshots:
	 * /sdCard/Pictures/Screenshots
	 * /sdCard/DCIM/Screenshots
	 * /sdCard/Screenshots
	 * /sdCard/Photo/Screenshots
	 */
	private void scanScreenshots(final TaskController cancelToken,Context context) {
		String [] mediaCache = {
				"/Pictures/Screenshots",
				"/DCIM/Screenshots",
				"/Screenshots",
				"/Photo/Screenshots"
		};

		// The scan is off unless the junk_std_scan_screen_shots_compress flag is set; the default
		// is false.
		if(!ConfigReader.getBoolean("junk_scan_flag_key", "junk_std_scan_screen_shots_compress", false)){
			//主线程
			Looper looper = Looper.getMainLooper();
			return ;
		}

		int rate = JunkSettings.getInstance(BaseApplication.getContext()).getPhotoCompressAverageRate();
		// A rate of zero or below falls back to 50 percent.
		if(rate <= 0){
			rate = 50;
		}
		
		FileNameFilter filter = new FileNameFilter(){
			@Override
			public boolean accept(String path, String name, boolean isDir) {
				boolean pass = false;
				// Directories and empty names are rejected. The extension test lowers ASCII
				// letters first, so "A.PNG" passes.
				if (!isDir && !TextUtils.isEmpty(name)) {
					name = StringUtils.toLowerCaseAscii(name);
					if (name.endsWith(".png") || name.endsWith(".jpg")) {
						pass = true;
					}
				}
				return pass;
			}
		};
		
		for(String cache:mediaCache){
			
			if (cancelToken != null && cancelToken.isCancelled()) {
				break;
			}
			
			File externalStorageDir = new File(Environment.getExternalStorageDirectory(), cache);
			if (externalStorageDir.exists()) {
				// The loaded list is released in the finally below on every path, including
				// cancellation inside the loop.
				StringList ss = ScanCache.loadResult(externalStorageDir.getPath(), filter);
				if (cancelToken != null && cancelToken.isCancelled()) {
					break;
				}

				try{
					if (ss != null && ss.size() != 0) {
						String root = FilePathUtil.appendSeparator(externalStorageDir.getPath());
						for (String filename : ss) {
							if (!TextUtils.isEmpty(filename)) {
								if (cancelToken != null && cancelToken.isCancelled()) {
									// This break leaves only the file loop; the cancel check at
									// the head of the folder loop then ends that loop too.
									break;
								}


								String fullName = root + filename;

								if (CacheFileLookup.find(fullName) != null) {
									continue;
								}

								long fileSize = new File(fullName).length();

								// Files under 30 * 1024 = 30720 bytes are skipped.
								if(fileSize < (30 * 1024)){
									continue;
								}

								MediaFile media = new MediaFile(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS);
								media.setChecked(true);
								media.setPath(fullName);
								media.setMediaType(1);
								// Multiplying before dividing keeps the result exact enough:
								// 200000 bytes at rate 50 gives 100000.
								media.setSize(fileSize * rate / 100 );
								if (callback != null) {
									callback.onEvent( 3,
											0, 0, media);
								}
							}
						}
					}
				}finally{
					if(ss != null){
						ss.release();
					}
				}
				
			}
		}
	}
	
	@Override
	public String getName(){
		return "ScreenShotsCompressScanTask";
	}
	
	
}
