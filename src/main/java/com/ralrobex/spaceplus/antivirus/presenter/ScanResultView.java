/*
 * Declares what a scan-result screen offers its presenter: showing list items with a selected
 * position and an uninstall flag, refreshing, showing progress and hiding it after a delay, adding
 * a header bean, and checking a row.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.mvp.PresenterView;
import com.ralrobex.spaceplus.util.adapter.ListItem;

import java.util.List;

public interface ScanResultView extends PresenterView {
    void showResults(List<ListItem> items, int selectedPos, boolean uninstallEnabled);
    void refreshItems();
    void initViews();
    void showProgress(int progress);
    void hideProgress(int delay);
    void addHeader(AntivirusItemBean bean);
    void setItemChecked(int position, boolean checked);
}
