package com.ralrobex.spaceplus.antivirus.presenter;

import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.antivirus.mvp.PresenterView;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;

import java.util.List;

/**
 * View side of the ignore list. getEntry supplies the entry value sent with the exit report.
 */
public interface IgnoreListView extends PresenterView {
    void showIgnoreList(List<ScanInfoBean> items);
    void removeItemAt(int position);
    void removeItemWithInfo(int position, AntiVirusInfo antiVirusInfo);
    String getEntry();
}
