/*
 * Reads the CPU temperature from two sysfs thermal zone files, scales it and caps it. It then
 * adjusts the value using the last clean time and the last stored reading. It also keeps settings
 * and timestamps in a private SharedPreferences file, and formats temperatures in Celsius or
 * Fahrenheit. getCpuTemperature runs readThermalZones, then getSafeTemp, then the time-based
 * adjustment. That adjustment depends on values that callers stored earlier through
 * setLastCleanTime and setLastCpuTemp.
 */
package com.ralrobex.spaceplus.boost.engine.cpu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.RandomUtil;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;

public class CpuTempUtil {
	
    private static final String TAG = CpuTempUtil.class.getSimpleName();
    private final static String[] thermalZonePaths = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/class/thermal/thermal_zone1/temp"
    };

    private static SharedPreferences prefs = null;
    /**
     * Opens the preferences file on first use, through the application context, and reuses it
     * afterwards.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = SpaceApplication.getContext().getSharedPreferences("space_cpu_config_sp_name", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static long getLastCleanTime() {
        return getPrefs().getLong("space_cpu_clean_time", 0);
    }

    public static void setLastCleanTime(long time) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("space_cpu_clean_time", time);
        PrefsHelper.applyOrCommit(editor);
    }

    public static long getLastNotifyTime() {
        return getPrefs().getLong("space_cpu_clean_time_notify", 0);
    }

    public static void setLastNotifyTime(long time) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("space_cpu_clean_time_notify", time);
        PrefsHelper.applyOrCommit(editor);
    }

    public static int getLastCpuTemp() {
        return getPrefs().getInt("last_cpu_temp", 0);
    }

    public static void setLastCpuTemp(int temp) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("last_cpu_temp", temp);
        PrefsHelper.applyOrCommit(editor);
    }

    public static int getLastCooledTempF() {
        return getPrefs().getInt("cpu_last_cooled_temp_f", 0);
    }

    public static void setLastCooledTempF(int temp) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("cpu_last_cooled_temp_f", temp);
        PrefsHelper.applyOrCommit(editor);
    }

    public static int getLastCooledTemp() {
        return getPrefs().getInt("cpu_last_cooled_temp", 0);
    }

    public static void setLastCooledTemp(int temp) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("cpu_last_cooled_temp", temp);
        PrefsHelper.applyOrCommit(editor);
    }


    /**
     * Unit 1 maps to one string resource; every other value, 0 included, maps to the other.
     */
    public static int getTempUnitResId(int tempUnit) {
        int tempUnitResId = 0;
        switch (tempUnit) {
            case 1:
                tempUnitResId = R.string.xz;
                break;
            default:
                tempUnitResId = R.string.xy;
                break;
        }
        return  tempUnitResId;
    }
    
    // 温度单位存取接口
    public static int getTempUnit() {
        // Defaults to 0. formatTemperature treats 0 as Celsius and 1 as converted to Fahrenheit.
        return getPrefs().getInt("space_cpu_unit_sp_name", 0);
    }

    public static void setTempUnit(int unit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("space_cpu_unit_sp_name", unit);
        PrefsHelper.applyOrCommit(editor);
    }


    public static boolean isUnitTipShown() {
        // Only a stored 1 counts as shown, and markUnitTipShown is the only method here that
        // writes that key.
        return (getPrefs().getInt("space_cpu_unit_turn", 0) == 1);
    }

    public static void markUnitTipShown() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("space_cpu_unit_turn", 1);
        PrefsHelper.applyOrCommit(editor);
    }
    
    //获取cpu温度
    public static int getCpuTemperature() {
        // A result of 0 means no zone gave a positive value, and it is returned without
        // adjustment.
        int temp = getSafeTemp();
        if (temp != 0) {
            long now = Calendar.getInstance().getTimeInMillis();
            // If no clean time was ever stored this is 0, so elapse equals the current epoch time.
            // That is far over two hours, so no cooling is applied.
            long lastClean = getLastCleanTime();
            long elapse = now - lastClean;

            // A clean time in the future gives an elapse of 0 or less and leaves the reading
            // unchanged.
            if (elapse > 0) {
                if (elapse > 5 * 60 * 1000) {
                    // 超过5分钟且2小时内随机降温
                    if (temp >= 40 && elapse < 2 * 60 * 60 * 1000) {
                        // Between five minutes and two hours after a clean, readings of 40 or more
                        // are replaced. For example, 45 read ten minutes after a clean becomes 37
                        // plus RandomUtil.randInt(1, 2).
                        temp = 37 + RandomUtil.randInt(1, 2);
                    }
                } else {
                    // 5分钟内不上升
                    int lastTemp = getLastCpuTemp();
                    if (lastTemp > 0) {
                        if (temp > lastTemp) {
                            temp = lastTemp;
                        }
                    }
                }
            }
        }
        return temp;
    }


    //转换为安全的温度值
    private static int getSafeTemp() {
        int maxTemp = 60;
        int temp = readThermalZones();
        // Values strictly between 1000 and 100000 are taken as millidegrees and divided by 1000,
        // so 45300 becomes 45. Values of 1000 or less pass through as degrees.
        if (1000 < temp && temp < 100000) {
            temp = temp / 1000;
        }
        // Any result above 60 becomes 60, including unscaled raw values of 100000 or more.
        if (temp > 60) {
            // 温度太高
            temp = maxTemp;
        }
        return temp;
    }

    public static String formatTemperature(int temp) {
        StringBuilder sbTempStr = new StringBuilder();
        // Any unit other than 0 or 1 gives an empty string.
        if (getTempUnit() == 0){
            sbTempStr.append(temp).append(ResourceUtils.getString3(R.string.a2i));
            return sbTempStr.toString();
        } else if (getTempUnit() == 1){
            sbTempStr.append(celsiusToFahrenheit(temp)).append(ResourceUtils.getString3(R.string.a2j));
            return sbTempStr.toString();
        }
        return "";
    }

    public static int celsiusToFahrenheit(int t){
        // t * 9 is integer math and dividing by 5f switches to float, so 37 gives 333 / 5 = 66.6,
        // plus 32 is 98.6, rounded to 99.
        return Math.round(t * 9 / 5f + 32);
    }
    
    //获取最高温度
    private static int readThermalZones() {
        // Keeps the highest zone value. A zone that is missing, empty or non-numeric is skipped
        // through the caught exception.
        int maxTemp = 0;
        for (int i = 0; i < thermalZonePaths.length; i++) {
            try {
                String result = readFile(thermalZonePaths[i]);
                if (!TextUtils.isEmpty(result)) {
                    // Only the first space-separated token is parsed.
                    String[] items = result.split(" ");
                    if (items.length > 0) {
                        int temp = Integer.parseInt(items[0]);
                        if(BuildInfo.isTestBuild()){
                            NLog.v(TAG,"检查cpu温度=="+thermalZonePaths[i]+"=="+"温度:"+result);
                        }
                        if (temp > maxTemp) {
                            maxTemp = temp;
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return maxTemp;
    }
    
    //从文件读取字符
    private static String readFile(final String path) {
    	
        // Stays empty when the file is missing or cannot be read. Lines are joined with no
        // separator.
        String result = "";
        BufferedReader br = null;
        File file = new File(path);
        if (file != null && file.exists()) {
            String line = null;
            try {
                br = new BufferedReader(new FileReader(file));
                while ((line = br.readLine()) != null) {
                    result += line;
                }
            } catch (Exception e) {
            } finally {
            	CloseUtils.closeQuietly(br);
            }
        }
        return result;
    }

}
