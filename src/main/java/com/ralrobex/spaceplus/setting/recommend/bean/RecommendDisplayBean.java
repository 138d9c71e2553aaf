/*
 * Base display model for one recommendation row, with public fields filled in by DisplayFactory
 * and read by list adapters through ListItem. Its click action starts the `target` activity;
 * subclasses replace that with app launching or no action.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;

import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.adapter.ListItem;

import java.io.Serializable;

/**
 * @描述:可视化数据bean类,与某一项推荐内容相对应，当需要生成主界面主要推荐项目可视化数据的时候，需要手工的去生成这些可视化项目数据
 */

public class RecommendDisplayBean implements IRecommendDisplay,ListItem,Serializable {
    //可视化推荐项所对应的type
    public String type;
    //可视化推荐项目对应的名字
    public String name;
    //可视化推荐项目对应的描述
    public String description;
    //可视化推荐项目对应的icon图标资源
    public int icon;
    //可视化推荐项目对应的提示语资源
    public String prompt;
    //点击后启动的目标Activity
    public Class target;

    //可视化推荐项目对应的点击后跳转后的action名字
    public String action;

    //可视化推荐项目对应的点击后跳转后的actionName名字
    public String actionName;

    @Override
    public String toString() {
        return "RecommendDisplayBean{" +
                "icon=" + icon +
                ", name='" + name + '\'' +
                ", target=" + target +
                '}';
    }

    //执行动作
    @Override
    public void doAction(Activity activity) {
        // Beans built without a target, or clicked while the activity is gone or finishing, do
        // nothing.
        if(null == target || null == activity || activity.isFinishing()){
            return;
        }
        ActivityLauncher.startActivity(activity,target);
    }
}
