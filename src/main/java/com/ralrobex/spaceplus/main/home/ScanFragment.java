package com.ralrobex.spaceplus.main.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.main.adapter.MainListAdapter;
import com.ralrobex.spaceplus.main.bean.menu.MenuActionItem;
import com.ralrobex.spaceplus.main.bean.menu.MenuHeaderItem;
import com.ralrobex.spaceplus.main.bean.menu.MenuItem2;
import com.ralrobex.spaceplus.main.bean.menu.MenuSpacerItem;
import com.ralrobex.spaceplus.setting.SettingActivity;
import com.ralrobex.spaceplus.setting.about.AboutActivity;
import com.ralrobex.spaceplus.setting.cpu.CPUTempUnitActivity;
import com.ralrobex.spaceplus.setting.feedback.FeedbackActivity;
import com.ralrobex.spaceplus.setting.history.HistoryActivity;
import com.ralrobex.spaceplus.setting.multilanguage.MultiLanguageActivity;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.setting.notifysetting.NotifySettingActivity;
import com.ralrobex.spaceplus.setting.update.UpdateChecker2;
import com.ralrobex.spaceplus.setting.whitelist.WhiteListActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The third tab (page 5019): the settings, one row for each settings screen, in the menu list of
 * the tools tab.
 */
public class ScanFragment extends BaseFragment {

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @ViewInject(id = R.id.e8)
    private Toolbar toolbar;

    @ViewInject(id = R.id.h5)
    private RecyclerView recyclerView;

    private UpdateChecker2 updateChecker;

    @Override
    protected int getLayoutResId() {
        return R.layout.dc;
    }

    @Override
    protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {
        toolbar.setTitle(ResourceUtils.getString3(R.string.s2));
        toolbar.setTitleMarginStart(ResourceUtils.getDimensionPixelOffset2(R.dimen.vw));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        MainListAdapter adapter = new MainListAdapter(context);
        adapter.setItems(buildMenuItems());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is built in screen order: for each group a spacer and a header, then its rows.
     */
    private List<MenuItem2> buildMenuItems() {
        List<MenuItem2> list = new ArrayList<MenuItem2>();
        addGroup(list, R.string.main_settings_general);
        // Each Runnable here only opens its screen; row() wraps it to set the page id first.
        list.add(row(R.drawable.main_ic_notify, R.string.setting_notify_settings, new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.startActivity(context, NotifySettingActivity.class);
            }
        }));
        list.add(row(R.drawable.main_ic_notify_bar, R.string.setting_notify_bar, new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.startActivity(context, QuickNotifyBarActivity.class);
            }
        }));
        list.add(row(R.drawable.main_ic_cpu_unit, R.string.y0, new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.startActivity(context, CPUTempUnitActivity.class);
            }
        }));
        list.add(row(R.drawable.main_ic_language, R.string.xa, new Runnable() {
            @Override
            public void run() {
                MultiLanguageActivity.start(getActivity());
            }
        }));
        list.add(row(R.drawable.main_ic_whitelist, R.string.x_, new Runnable() {
            @Override
            public void run() {
                WhiteListActivity.start(getActivity());
            }
        }));
        list.add(row(R.drawable.main_ic_history, R.string.s_, new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.startActivity(context, HistoryActivity.class);
            }
        }));
        addGroup(list, R.string.main_settings_about);
        list.add(row(R.drawable.main_ic_update, R.string.setting_check_update, new Runnable() {
            @Override
            public void run() {
                // Only one checker at a time. The one from an earlier tap is detached before a new
                // one takes the activity.
                if (updateChecker != null) {
                    updateChecker.detachContext();
                }
                updateChecker = new UpdateChecker2();
                updateChecker.attachContext(getActivity());
            }
        }));
        list.add(row(R.drawable.main_ic_feedback, R.string.z2, new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.startActivity(context, FeedbackActivity.class);
            }
        }));
        list.add(row(R.drawable.main_ic_about, R.string.yt, new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.startActivity(context, AboutActivity.class);
            }
        }));
        return list;
    }

    /**
     * Adds the spacer and then the header, so every group starts with a gap above its title.
     */
    private static void addGroup(List<MenuItem2> list, int titleRes) {
        MenuSpacerItem spacer = new MenuSpacerItem();
        spacer.type = MenuItem2.TYPE_SPACER;
        spacer.heightRes = R.dimen.ox;
        list.add(spacer);
        MenuHeaderItem header = new MenuHeaderItem();
        header.type = MenuItem2.TYPE_HEADER;
        header.titleRes = titleRes;
        list.add(header);
    }

    /**
     * A settings row; the screens it opens report under the settings page, as when the settings
     * hub opens them.
     */
    private static MenuActionItem row(int iconRes, int titleRes, final Runnable open) {
        MenuActionItem item = new MenuActionItem();
        item.type = MenuItem2.TYPE_ACTION;
        item.iconRes = iconRes;
        item.titleRes = titleRes;
        item.visible = false;
        item.action = new Runnable() {
            @Override
            public void run() {
                // pageId is a static shared field. It is set before open runs so the screen being
                // opened reads 5019, and it keeps that value until something else changes it.
                SettingActivity.pageId = "5019";
                open.run();
            }
        };
        return item;
    }

    @Override
    public void onDestroy() {
        // Detached here so the checker no longer holds this fragment's activity. A null checker
        // means the update row was never tapped.
        if (updateChecker != null) {
            updateChecker.detachContext();
        }
        super.onDestroy();
    }
}
