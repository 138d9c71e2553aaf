/*
 * Builds the "space_big_file" analytics event through chained setters and sends it with report().
 * The size setters sum file lengths into megabytes. setContent turns each file into a report info
 * entry, which looks up the owning package through the static junk query, and stores the entries
 * as a JSON array string. reportPage sends a separate PageEvent through the same reporter.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.ralrobex.spaceplus.junk.cache.JunkQueryFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import space.junk.query.JunkQuery;

/**
 * 大文件埋点
 */
public class BigFileEvent extends AnalyticsEvent2 {

	@Expose
	@SerializedName("eventname")
	public String mName = "space_big_file";
	
	/**
	 * Defaults to the sidebar entry "1" unless setEntry changes it.
	 */
	@Expose
	@SerializedName("entry")
	public String entry = ENTRY_SIDEBAR;
	@Expose
	@SerializedName("action")
	public String action;
	@Expose
	public String scantime;
	@Expose
	public String scansize;
	@Expose
	public String scannumber;
	@Expose
	public String cleansize;
	@Expose
	public String cleannumber;
	@Expose
	public String cleantime;
	@Expose
	public String content;


	
	public static final String ENTRY_SIDEBAR = "1";
	

	public BigFileEvent() {

	}
	
	
	public BigFileEvent setmName(String mName) {
		this.mName = mName;
		return this;
	}
	

	public BigFileEvent setAction(String action) {
		this.action = action;
		return this;
	}

	public BigFileEvent setEntry(String entry) {
		this.entry = entry;
		return this;
	}

	public BigFileEvent setScantime(String scantime) {
		this.scantime = scantime;
		return this;
	}

	/**
	 * Sums byte lengths as a long before dividing, e.g. files of 1048576 and 524288 bytes give
	 * "1.5"; a null or empty list keeps the previous value.
	 */
	public BigFileEvent setScansize(List<File> files) {
		if (files != null && !files.isEmpty()) {
			long totalSize = 0;
			for (File f : files) {
				totalSize += f.length();
			}
			this.scansize = totalSize / 1024d / 1024d + "";
		}
		return this;
	}


	public BigFileEvent setScannumber(String scannumber) {
		this.scannumber = scannumber;
		return this;
	}

	/**
	 * Uses the same megabyte sum as setScansize; a null or empty list leaves cleansize unchanged.
	 */
	public BigFileEvent setCleansize(List<File> files) {
		if (files != null && !files.isEmpty()) {
			long totalSize = 0;
			for (File f : files) {
				totalSize += f.length();
			}
			this.cleansize = totalSize / 1024d / 1024d + "";
		}
		return this;
	}

	public BigFileEvent setCleannumber(String cleannumber) {
		this.cleannumber = cleannumber;
		return this;
	}

	public BigFileEvent setCleantime(String cleantime) {
		this.cleantime = cleantime;
		return this;
	}


	public BigFileEvent setContent(List<File> files) {
		if (files != null && !files.isEmpty()) {
			List<BigFileEvent$BigFileReportInfo> temp = new ArrayList<>(files.size());
			for (File f : files) {
				temp.add(new BigFileEvent$BigFileReportInfo(f));
			}
			// Uses this class's plain Gson, which serializes every non-static field of the info
			// objects regardless of @Expose.
			this.content = gson.toJson(temp);
		}

		return this;
	}

	public void report() {
		DataReporter.getInstance().report(this);
	}

	public static void reportPage(String entry, String content) {
		PageEvent mBigFileStatistics = new PageEvent("1", entry, content, "2");
		DataReporter.getInstance().report(mBigFileStatistics);
	}

	private static final Gson gson = new GsonBuilder().create();
	/**
	 * Created once when the class loads and shared by every BigFileReportInfo lookup.
	 */
	static final JunkQuery query = JunkQueryFactory.createQuery(false);
}
