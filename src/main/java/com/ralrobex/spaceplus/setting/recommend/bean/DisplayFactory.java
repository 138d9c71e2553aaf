/*
 * Builds each kind of recommendation entry shown in the UI, returning a fresh bean per call filled
 * from string and drawable resources. Entry types decide click behaviour through their class:
 * plain beans open `target`, the antivirus bean launches or downloads an app, and setting beans do
 * nothing on click. Three entries take their prompt from cloud-controlled wording, which replaces
 * the resource default only when that item's switch is exactly "0" and its content is non-empty.
 * The type strings "10007" and "10008" set here are the values `RecommendListBuilder` sorts to the
 * front.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.JunkAdvancedActivity;
import com.ralrobex.spaceplus.setting.SettingActivity;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlWordingBean;
import com.ralrobex.spaceplus.setting.recommend.bean.AppRecommendDisplayBean.RecommendStatus;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * @描述:设置推荐项目可视化数据真正数据
 */

public class DisplayFactory {

    //定义推荐内容类型常量
    /** 加速*/
    public static final int BOOST = 1;
    /** 垃圾清理*/
    public static final int JUNK = 2;
    /** 应用管理*/
    public static final int APPMGR = 3;


    //加速推荐可视化内容
    public static RecommendDisplayBean BoostDisplayBean() {
        // Only icon, name, target and action are set; prompt, description and actionName stay
        // null, and a click opens BoostActivity through the base doAction.
        RecommendDisplayBean bean = new RecommendDisplayBean();
        bean.icon = R.drawable.pi;
        bean.name = ResourceUtils.getString3(R.string.rx);
        bean.target = BoostActivity.class;
        bean.action = ResourceUtils.getString3(R.string.ek);
        return bean;
    }

    //垃圾清理推荐的可视化内容
    public static RecommendDisplayBean JunkDisplayBean() {
        // Action and actionName share the pj string, which also labels the advanced junk entry.
        RecommendDisplayBean bean = new RecommendDisplayBean();
        bean.icon = R.drawable.pa;
        bean.name = ResourceUtils.getString3(R.string.ry);
        bean.prompt = ResourceUtils.getString3(R.string.w2);
        bean.action = ResourceUtils.getString3(R.string.pj);
        bean.description = ResourceUtils.getString3(R.string.c_);
        bean.target = JunkActivity.class;
        //按钮显示的文本
        bean.actionName = ResourceUtils.getString3(R.string.pj);
        return bean;
    }
    //应用管理推荐
    public static RecommendDisplayBean AppmgrDisplayBean() {
        // Leaves description and actionName null; a click opens AppMgrActivity.
        RecommendDisplayBean bean = new RecommendDisplayBean();
        bean.icon = R.drawable.ph;
        bean.name = ResourceUtils.getString3(R.string.rw);
        bean.prompt = ResourceUtils.getString3(R.string.vt);
        bean.action = ResourceUtils.getString3(R.string.vs);
        bean.target = AppMgrActivity.class;
        return bean;
    }

    //安全防护推荐的可视化内容
    public static RecommendDisplayBean antiVirusDisplayBean() {
        // Uses the app-pointing subclass, so target stays null and a click launches or downloads
        // the package instead of opening an activity here.
        AppRecommendDisplayBean bean = new AppRecommendDisplayBean();
        bean.tipName = ResourceUtils.getString3(R.string.ko);
        bean.icon = R.drawable.lb;
        bean.name = ResourceUtils.getString3(R.string.kp);
        bean.description = ResourceUtils.getString3(R.string.kn);
        bean.packageName = "com.hawk.security";
        //根据是否安装设置默认显示
        if (PackageUtils.isAppInstalled(SpaceApplication.getContext(), bean.packageName)) {
            bean.state = RecommendStatus.OPEN;
        } else {
            bean.state = RecommendStatus.DOWNLOAD;
        }

        // State is always one of the two values just assigned, so exactly one label is set.
        if (bean.state == RecommendStatus.OPEN) {
            bean.actionName = ResourceUtils.getString3(R.string.km);
        } else if (bean.state == RecommendStatus.DOWNLOAD) {
            bean.actionName = ResourceUtils.getString3(R.string.kl);
        }

        return bean;
    }


    //垃圾清理-高级推荐的可视化内容
    public static RecommendDisplayBean junkAdvancedBean() {
        // Opens JunkAdvancedActivity and reuses the junk-clean action string.
        RecommendDisplayBean bean = new RecommendDisplayBean();
        bean.icon = R.drawable.m4;
        bean.name = ResourceUtils.getString3(R.string.z1);
        bean.prompt = ResourceUtils.getString3(R.string.w5);
        bean.target = JunkAdvancedActivity.class;
        bean.action = ResourceUtils.getString3(R.string.pj);
        return bean;
    }

    //自动清理推荐的可视化内容
    public static RecommendDisplayBean junkAutoCleanbean() {
        String defaultPrompt = ResourceUtils.getString3(R.string.w0);
        CloudControlWordingBean wordingBean = CloudControlPrefs.getInstance().getWordingBean();
        // The resource prompt is kept unless every check passes; for example a wordingSwitch of
        // "1", or "0" with empty content, leaves the w0 default.
        if (wordingBean != null && wordingBean.autoClean != null
                && !TextUtils.isEmpty(wordingBean.autoClean.wordingSwitch) && "0".equals(wordingBean.autoClean.wordingSwitch)
                && !TextUtils.isEmpty(wordingBean.autoClean.content)) {
            defaultPrompt = wordingBean.autoClean.content;
        }

        // This subclass ignores clicks, so no target or icon is set; unlike autoBoostBean, type is
        // left null.
        SettingRecommendDisplayBean bean = new SettingRecommendDisplayBean();
        bean.name = ResourceUtils.getString3(R.string.vz);
        bean.prompt = defaultPrompt;
        bean.resultPrompt = ResourceUtils.getString3(R.string.w1);
        bean.action = ResourceUtils.getString3(R.string.vy);
        return bean;
    }

    //自动加速推荐的可视化内容
    public static RecommendDisplayBean autoBoostBean() {
        String defaultPrompt = ResourceUtils.getString3(R.string.vw);
        CloudControlWordingBean wordingBean = CloudControlPrefs.getInstance().getWordingBean();
        // Same rule as the auto clean entry, read from the autoBoost wording.
        if (wordingBean != null && wordingBean.autoBoost != null
                && !TextUtils.isEmpty(wordingBean.autoBoost.wordingSwitch) && "0".equals(wordingBean.autoBoost.wordingSwitch)
                && !TextUtils.isEmpty(wordingBean.autoBoost.content)) {
            defaultPrompt = wordingBean.autoBoost.content;
        }
        SettingRecommendDisplayBean bean = new SettingRecommendDisplayBean();
        // "10007" is the function number RecommendListBuilder places first.
        bean.type = "10007";
        bean.name = ResourceUtils.getString3(R.string.vv);
        bean.prompt = defaultPrompt;
        bean.resultPrompt = ResourceUtils.getString3(R.string.vx);
        bean.action = ResourceUtils.getString3(R.string.vu);
        return bean;
    }

    //超级加速推荐的可视化内容
    public static RecommendDisplayBean superBoostBean() {

        String defaultPrompt = ResourceUtils.getString3(R.string.w9);
        CloudControlWordingBean wordingBean = CloudControlPrefs.getInstance().getWordingBean();
        // Same cloud-wording rule, read from the superBoost wording.
        if(wordingBean != null && wordingBean.superBoost != null && !TextUtils.isEmpty(wordingBean.superBoost.wordingSwitch)
                && "0".equals(wordingBean.superBoost.wordingSwitch) && !TextUtils.isEmpty(wordingBean.superBoost.content)){
            defaultPrompt = wordingBean.superBoost.content;
        }
        // A plain bean with no target, so the base doAction returns without starting anything.
        RecommendDisplayBean bean = new RecommendDisplayBean();
        bean.icon = R.drawable.ow;
        bean.type = "10008";
        bean.name = ResourceUtils.getString3(R.string.w8);
        bean.prompt = defaultPrompt;
        bean.action = ResourceUtils.getString3(R.string.w7);
        return bean;
    }
    //turn temp state
	public static CpuFahrenheitDisplayBean turnTempBean() {
		// actionName is the y1 format string with the a2j string inserted; a click opens
		// SettingActivity unless the subclass changes doAction.
		CpuFahrenheitDisplayBean bean = new CpuFahrenheitDisplayBean();
		bean.icon = R.drawable.k8;
		bean.name = ResourceUtils.getString3(R.string.w3);
		bean.target = SettingActivity.class;
		bean.actionName = ResourceUtils.getFormattedString(R.string.y1, ResourceUtils.getString3(R.string.a2j));
		bean.description = ResourceUtils.getString3(R.string.w4);
		return bean;
	}
}
