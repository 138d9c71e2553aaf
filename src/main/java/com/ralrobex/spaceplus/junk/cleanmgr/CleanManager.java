package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.junk.JunkResult;

import java.util.List;

/**
 * Long task manager
 */
public interface CleanManager {

    //interrupt current long task
    public void interruptScan();

    //start long task
    public void startScan(EngineStartMode mode);

    //add junk information
    public void addJunk(BaseJunkBean junkBean);

    //add callback
    public void addCallback(JunkResult result);

    //clean junk
    public void cleanJunk(List<JunkInfo> list);

    //start cleaning the checked junk of the finished scan
    public void startClean();

    //remove callback
    public void removeCallback(JunkResult result);

    //check is cleaning
    public boolean isCleaning();

    //on destroy callback
    public void onDestroy();
}
