/*
 * Persists an antivirus click flag in a private SharedPreferences file. The file is opened lazily
 * from the application context on first use and cached in a static field for later calls.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.PrefsHelper;

public class AntiVirusConfig {
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(){
        if (prefs==null){
            prefs= SpaceApplication.getContext().getSharedPreferences("space_antivirus_config_sp_name", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Overwrites the single stored value; no read accessor is defined here.
     */
    public static void setLastAntiVirusClick(boolean isClick){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("last_antiVirus_click",isClick);
        PrefsHelper.applyOrCommit(editor);
    }
}
