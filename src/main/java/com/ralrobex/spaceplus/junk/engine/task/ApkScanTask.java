/*
 * Scans every storage volume for APK files and returns the one whose package name matches.
 * findApkByPackage loads the root rules, then runs execute synchronously. execute starts a parser
 * thread, gives each volume its own pool thread, and waits for all of them. Each file reported
 * with count 4 is parsed by the parser thread's apkParser and appended to apkResults under that
 * list's lock.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.FileScanListener;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.rules.ApkScanRules;
import com.ralrobex.spaceplus.junk.engine.util.FileScanner;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ApkScanTask extends ApkFileScanTask {
	private TaskController cancelToken = null;
	ScanThread scanThread = null;
	/**
	 * Relative root rules from ApkScanRules; appended on each findApkByPackage call and read by
	 * every volume scan.
	 */
	private ArrayList<DotAnimator> scanRoots = new ArrayList<DotAnimator>();
	List<ApkScanResult2> apkResults = new ArrayList<ApkScanResult2>();
	ApkScanResult2 currentApk;
	private int depth = 4;
	private boolean limitDepth = true;


	/**
	 * Blocks for the whole scan before searching. apkResults is not cleared between calls, so
	 * results from earlier calls are searched too. A null or empty name still scans but returns
	 * null; otherwise the first match wins.
	 */
	public ApkScanResult2 findApkByPackage(String packageName) {
		loadRootDirs();
		execute(null);

		if (!TextUtils.isEmpty(packageName)) {
			for (ApkScanResult2 item : apkResults) {
				if (item == null) {
					continue;
				}
				if (packageName.equals(item.packageName)) {
					return item;
				}
			}
		}

		return null;
	}

	private void loadRootDirs() {
		scanRoots.addAll(Arrays.asList(ApkScanRules.getRootRules()));
	}

	@Override
	public boolean execute(TaskController cancelToken) {
		context = BaseApplication.getContext().getApplicationContext();
		this.cancelToken = cancelToken;
		try {
			runScan();
		} catch (Exception e) {
			e.printStackTrace();
			NLog.printStackTrace(e);
		} finally {
			// The parser cache is written on its own thread so execute can return without waiting.
			// scanThread is null when no volume was found.
			if (scanThread != null) {
				if(!scanThread.apkParser.isCacheReady()){
					new Thread(new Runnable() {
						@Override
						public void run() {
							scanThread.apkParser.saveCache();
						}
					}).start();
				}
			}
		}
		return true;
	}

	/**
	 * 启动扫描线程
	 */
	private void runScan() {
		if (callback != null) {
			callback.onEvent(7, 0, 0, null);
		}

		volumePaths = new StorageVolumes().getVolumePaths();
		// Returning here also keeps the pool below from being built with zero threads, which
		// Executors rejects.
		if (volumePaths == null || volumePaths.isEmpty()) {
			if (callback != null) {
				callback.onEvent(1, 0, 0, null);
			}
			return;
		}
		// The parser thread must start before the volume scans because the listener uses its
		// apkParser. scanAllPaths calls stopScan before returning, and this join then waits for
		// the thread to end.
		scanThread = new ScanThread(this, cancelToken, callback);
		scanThread.start();
		scanAllPaths();

		try {
			scanThread.join();
		} catch (Exception e) {
			e.printStackTrace();
			NLog.printStackTrace(e);
		}
	}

	private void scanAllPaths() {
		// Depth handed to FileScanner: 4 when limitDepth is set, else 0.
		final int depth = limitDepth ? 4 : 0;
		final FileScanListener listener = new FileScanListener() {
			@Override
			public void onFileFound(String path, long size, int count, long total, long subtotal,
										 long subCount, long subTotal) {
				// Only callbacks whose count argument is 4 are parsed. A null model from scanFile
				// means nothing is recorded.
				if (count == 4) {
					File file = new File(path);
					APKModel apk = scanThread.apkParser.scanFile(file);
					if (apk == null) {
						return;
					}
					ApkScanResult2 result = new ApkScanResult2(ApkScanTask.this);
					result.packageName = apk.getPackageName();
					result.path = path;
					result.fileSize = apk.getSize();
					// Each volume runs on its own pool thread and adds here, so adds are
					// synchronized on the list.
					synchronized (apkResults) {
						apkResults.add(result);
						currentApk = result;
					}
				}
			}
		};
		// One thread per volume, so volumes are scanned in parallel. The Long.MAX_VALUE timeout
		// waits until all have finished.
		ExecutorService exec = Executors.newFixedThreadPool(volumePaths.size());
		for (final String volume : volumePaths) {
			exec.submit(new Runnable() {
				@Override
				public void run() {
					scanDirectory(volume, depth, listener);
				}
			});
		}
		exec.shutdown();
		try {
			exec.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
			NLog.printStackTrace(e);
		} finally {

			// Runs in finally so the parser thread is told to stop even if the wait is
			// interrupted.
			scanThread.stopScan();
		}
	}

	void scanDirectory(String path, int depth, FileScanListener listener) {
		// Entries are ordered and deduplicated by rootPath alone. A rule whose root equals an
		// earlier entry's root is dropped. Scanning runs in String order, so "/sdcard/" comes
		// before "/sdcard/Android/data".
		Set<ScanParams> scanParams = new TreeSet<ScanParams>(new Comparator<ScanParams>() {

			@Override
			public int compare(ScanParams lhs, ScanParams rhs) {
				return lhs.rootPath.compareTo(rhs.rootPath);
			}
		});

		// The first entry covers the volume root with the fixed dirNames list below; its scanMode
		// comes from the depth field.
		ScanParams sp = new ScanParams();
		path = FilePathUtil.appendSeparator(path);
		sp.rootPath = path;
		sp.scanMode = this.depth;
		sp.dirNames = new ArrayList<String>();
		sp.dirNames.add(path + "DCIM");
		sp.dirNames.add(path + "Android/data");
		sp.dirNames.add(path + "tencent");
		sp.dirNames.add(path + "download");
		sp.dirNames.add(path + "bluetooth");
		sp.dirNames.add(path + "games/com.mojang/minecraftworlds");
		sp.dirNames.add(path + "baidu/searchbox/books");
		sp.dirNames.add(path + "baidu/flyflow/novel");
		sp.dirNames.add(path + "cloudagent/cache/dropbox");
		sp.dirNames.add(path + "tapatalk4/cache/longterm");
		sp.dirNames.add(path + "cloudagent/cache/root");
		sp.dirNames.add(path + "tbks/app");

		scanParams.add(sp);

		for (DotAnimator asp : scanRoots) {
			String dirpath = path + asp.relativePath;

			sp = new ScanParams();
			sp.rootPath = dirpath;
			sp.scanMode = asp.scanMode;
			sp.count = asp.count;
			sp.maxDepth = asp.maxDepth;
			sp.maxFiles = asp.maxFiles;
			// For the Android/data rule, dirNames is set to a single path under that directory.
			if (asp.relativePath.equalsIgnoreCase("Android/data")) {
				sp.dirNames = new ArrayList<String>();
				sp.dirNames.add(path + "Android/data/com.android.tbks/files/app");
			}
			scanParams.add(sp);
		}

		for (ScanParams ssp : scanParams) {
			// Cancellation is checked only between entries; a scanPath call already running is not
			// interrupted here.
			if (cancelToken != null && cancelToken.isCancelled()) {
				break;
			}
			FileScanner.scanPath(ssp.rootPath, null,
					ssp.scanMode, ssp.maxDepth, ssp.maxFiles,
					ssp.dirNames, null,
					depth, listener);
		}
	}

}
