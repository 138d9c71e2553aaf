/*
 * Picks and formats notification text from the cloud-control notice-bar config, returning null
 * when AppUtils.isLanguageMatched is false so that callers fall back to local strings. A cloud tip
 * is split on ':' into parts; parseCloudMsg accepts two or three non-empty parts, isNotifyMsgValid
 * accepts exactly two, and both reject text for which AppUtils.hasEvenStars is true. getPromptType
 * picks among the two cloud tips and two local variants on a random coin, encoded as 0 and 1 for
 * cloud tips one and two and 2 and 3 for local text. formatAppMgtTip and formatCpuTip take that
 * type, join the two cloud parts with ", " and fill in the values.
 */
package com.ralrobex.spaceplus.main.notification;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

import java.util.Random;

public class NotifyTextHelper {
    public final static String TAG=NotificationChecker.TAG;

    // type: 1~3 取垃圾文案一至三, 4 取内存文案一, 5 取内存文案三
    public static String[] getNotifyTexts(int type) {
        // Stays null on a language mismatch. Otherwise it is whatever parseCloudMsg returns, which
        // is also null for a missing bean, an unknown type or a malformed tip.
        String[] results = null;
        if (!AppUtils.isLanguageMatched()) {
            NLog.e(TAG, "语言不匹配，取本地文案");
        } else {
            String tipOne = "";
            String tipTwo = "";
            String tipThree = "";
            // Only the field for the requested type is copied, so the other tip variables stay
            // empty.
            if (1 == type || 2 == type
                    || 3 == type) {
                CloudControlNoticeBarBean.NoticeBarRubbishBean rubbishBean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
                if (rubbishBean != null) {
                    if (1 == type) {
                        tipOne = rubbishBean.tipOne;
                    } else if (2 == type) {
                        tipTwo = rubbishBean.tipTwo;
                    } else if (3 == type) {
                        tipThree = rubbishBean.tipThree;
                    }
                }
            } else if (4 == type || 5 == type) {
                CloudControlNoticeBarBean.NoticeBarRamBean ramBean = CloudControlPrefs.getInstance().getNoticeBarRam();
                if (ramBean != null) {
                    if (4 == type) {
                        tipOne = ramBean.tipOne;
                    } else if (5 == type) {
                        tipThree = ramBean.tipThree;
                    }
                }
            }
            // Any type outside 1 to 5 leaves this empty, and parseCloudMsg turns that into null.
            String tipText = "";

            if (1 == type) {
                tipText = tipOne;
            } else if (2 == type) {
                tipText = tipTwo;
            } else if (3 == type) {
                tipText = tipThree;
            } else if (4 == type) {
                tipText = tipOne;
            } else if (5 == type) {
                tipText = tipThree;
            }
            results = parseCloudMsg(tipText);
        }
        return results;
    }

    // msgType为3时取垃圾文案: msgId 1 取文案四, 2 取文案三
    public static String[] getRubbishNotifyTexts(int msgType, int msgId) {
        String[] results = null;
        if (!AppUtils.isLanguageMatched()) {
            NLog.e(TAG, "语言不匹配，取本地文案");
        } else {
            String tipContent = "";
            // StorageNotifyHelper passes its storage level as msgId, so level 1 (past the second
            // threshold) reads tipFour and level 2 reads tipThree. Any other msgType or msgId
            // leaves the content empty and returns null.
            if (3 == msgType) {
                CloudControlNoticeBarBean.NoticeBarRubbishBean rubbishBean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
                if (rubbishBean != null) {
                    if (1 == msgId) {
                        tipContent= rubbishBean.tipFour;
                    } else if (2 == msgId){
                        tipContent=rubbishBean.tipThree;
                    }
                }
            }
            results = parseCloudMsg(tipContent);
        }
        return results;
    }
    //是否是有效的推送文案
    public static boolean isNotifyMsgValid(String textStr){
        // Stricter than parseCloudMsg: it needs exactly one ':' with non-empty text on both sides.
        // "A:B" passes, while "A:B:C" and "AB" fail. "A:" also fails, because String.split drops
        // trailing empty strings and leaves a single element.
        boolean isValid=false;
        if (!TextUtils.isEmpty(textStr)){
            NLog.d(TAG,"isNotifyMsgValid msg = %s",textStr);
            if(AppUtils.hasEvenStars(textStr)){
                NLog.e(TAG,"特殊符号为奇数个,不合法");
            }else {
                String[] textArray= textStr.split(":");
                if (textArray != null && textArray.length ==2 && !TextUtils.isEmpty(textArray[0]) && !TextUtils.isEmpty(textArray[1])) {
                    isValid=true;
                }else{
                    NLog.e(TAG,"云端文案配置不合法,没有:号或者:号不为2个");
                }
            }
        }
        return isValid;
    }

    public static int getPromptType(Object bean) {
        int type=0;
        // nextInt(100) % 2 yields 0 or 1 with equal odds. It decides which cloud tip is tried and
        // which local variant is the fallback.
        int randomInt = new Random().nextInt(100) % 2;
        if (bean !=null && bean instanceof CloudControlNoticeBarBean.NoticeBarAppMgtBean){
            CloudControlNoticeBarBean.NoticeBarAppMgtBean appMgtBean =  (CloudControlNoticeBarBean.NoticeBarAppMgtBean)bean;
            NLog.d(TAG,"getPromptType appMgtBean");
            type=getPromptTypeByText(appMgtBean.tipOne, appMgtBean.tipTwo,randomInt);
        }else if (bean !=null && bean instanceof CloudControlNoticeBarBean.NoticeBarCPUBean){
            CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean = (CloudControlNoticeBarBean.NoticeBarCPUBean)bean;
            NLog.d(TAG,"getPromptType cpuBean");
            type=getPromptTypeByText(cpuBean.tipOne, cpuBean.tipTwo,randomInt);
        }else{
            // Any other bean, including null, skips the cloud tips and picks local variant 2 or 3
            // on the coin.
            boolean isCloudFirst = randomInt==0;
            type=isCloudFirst?2:3;
        }
        return type;
    }



    // 返回0、1表示取云端文案一、二, 2、3表示取本地文案
    public static int getPromptTypeByText(String tipOne,String tipTwo,int randomInt) {
         int type=0;
        NLog.d(TAG,"getPromptTypeByText randomInt = %s",randomInt);
        if (!TextUtils.isEmpty(tipOne)&&!TextUtils.isEmpty(tipTwo)){
            if (randomInt==0){
                if (isNotifyMsgValid(tipOne)){
                    return type;
                }
            }else if (isNotifyMsgValid(tipTwo)){
                return 1;
            }
        }else if (!TextUtils.isEmpty(tipOne)){
            if (isNotifyMsgValid(tipOne)){
                return type;
            }
        }else if (!TextUtils.isEmpty(tipTwo) && isNotifyMsgValid(tipTwo)){
            return 1;
        }
        // The local fallback keeps the same coin: randomInt 0 maps to 2 and 1 maps to 3.
        type = randomInt==0?2:3;
         return type;
    }







    /**
     * Returns the split array itself, or null for empty input, a hasEvenStars hit, or a wrong part
     * count or empty part. For example, "Title:Body" gives {Title, Body}, while "a::b" gives null
     * because its middle part is empty.
     */
    public static String[] parseCloudMsg(String tip){
        NLog.e(TAG,"parseCloudMsg = %s",tip);
        String[] strs=null;
        if (!TextUtils.isEmpty(tip) && !AppUtils.hasEvenStars(tip)){
            String[] textArray= tip.split(":");
            boolean isValid= false;
            if (textArray != null){
                if ((textArray.length == 2 && !TextUtils.isEmpty(textArray[0])&& !TextUtils.isEmpty(textArray[1]))
                || (textArray.length == 3 && !TextUtils.isEmpty(textArray[0])&& !TextUtils.isEmpty(textArray[1])&& !TextUtils.isEmpty(textArray[2]))){
                    isValid = true;
                }
            }
            if (isValid){
                strs = textArray;
            }else{
                NLog.e(TAG,"云端文案配置不合法,没有:号或者:号不为2个");
            }
        }
        return strs;
    }




    /**
     * 应用管理获取推送文案, type为0、1时取云端文案一、二
     */
    public static String formatAppMgtTip(int type, CloudControlNoticeBarBean.NoticeBarAppMgtBean appMgrBean,int appSize,String city,String share){
        String content = null;

        if (!AppUtils.isLanguageMatched()) {
            NLog.e(TAG, "语言不匹配，取本地文案");
        }else{
            // Types 2 and 3 return null so the caller uses local text. Any type other than 0 to 3
            // also returns null, because strs stays null.
            if (type != 2 && type != 3){
                String[] strs = null;
                if (type == 0 || type == 1){
                    String tip = type == 0 ? appMgrBean.tipOne : appMgrBean.tipTwo;
                    strs = parseCloudMsg(tip);
                }
                // Only two-part tips are formatted; a valid three-part tip from parseCloudMsg
                // leaves content null.
                if (strs != null && strs.length == 2){
                    if (type == 0){
                        try {
                            String format = strs[0] + ", " + strs[1];
                            // Tip one is formatted with app size, city and share, while tip two
                            // gets app size and share only. A format failure is caught and returns
                            // null instead of propagating.
                            content = StringUtils.format(format,appSize,city,share);

                        }catch (Exception e){
                            e.printStackTrace();
                            NLog.e(TAG, "format tipone 异常");
                            content =null;
                        }
                    }else if (type == 1){
                        try {
                            String format = strs[0] + ", " + strs[1];
                            content = StringUtils.format(format,appSize,share);

                        }catch (Exception e){
                            e.printStackTrace();
                            NLog.e(TAG, "format tipTwo 异常");
                            content =null;
                        }
                    }
                }
            }else{
                NLog.e(TAG, "type为本地,取本地文案");
            }
        }
        return content;
    }

    /**
     * CPU获取推送文案, type为0、1时取云端文案
     */
    public static String formatCpuTip(int type, CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean,int cpuTem){
        String content = null;
        if (!AppUtils.isLanguageMatched()) {
            NLog.e(TAG, "语言不匹配，取本地文案");
        }else {
            if (type != 2 && type != 3){
                String tip = "";
                if (type == 0){
                    // Type 0 reads tipOneNew, not tipOne.
                    tip = cpuBean.tipOneNew;
                }else if (type == 1){
                    tip = cpuBean.tipTwo;
                }
                String[] strs = parseCloudMsg(tip);
                if (strs != null && strs.length == 2){
                    if (type == 0){
                        try {
                            String format = strs[0] + ", " + strs[1];
                            // Only type 0 inserts the formatted temperature; type 1 text is used
                            // as it stands, with no arguments.
                            content = StringUtils.format(format, CpuTempUtil.formatTemperature(cpuTem));

                        }catch (Exception e){
                            e.printStackTrace();
                            NLog.e(TAG, "format tipone 异常");
                            content =null;
                        }
                    }else if (type == 1){
                        content = strs[0] + ", " + strs[1];
                    }
                }
            }else{
                NLog.e(TAG, "type为本地,取本地文案");
            }
        }
        return content;
    }

}
