package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.cleanmgr.CleanCallback;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;

import java.util.List;

/**
 * Result of a scan or clean; finished stays false until the run ends.
 */
public class JunkResult {
	public boolean finished = false;

	public List<JunkGroupTitle> groupTitles;
	public CleanCallback cleanState;
	/** Identifies the screen; the manager keeps one result per tag. */
	public String tag;
	public String errorMessage = null;
}
