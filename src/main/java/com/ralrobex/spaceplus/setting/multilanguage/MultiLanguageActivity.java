/*
 * Settings screen that lists the available languages in a vertical RecyclerView and stores the
 * user's pick. The adapter and view holders read the list and saved position through package-level
 * fields and methods, and the choice lives in a private preferences file under the keys language,
 * country and position.
 */
package com.ralrobex.spaceplus.setting.multilanguage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.language.LanguageItem;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.List;

public class MultiLanguageActivity extends BaseActivity {

    @ViewInject(id = R.id.gy)
    private RecyclerView recyclerView;

    /**
     * Same list object the LanguageManager holds, so indexes here match the saved position.
     */
    List<LanguageItem> languages;
    MultiLanguageAdapter adapter;
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MultiLanguageActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setDisplayShowHomeEnabled(true);
        // Must run before setupList, because the adapter reads languages for its item count and
        // rows.
        loadLanguages();
        setupList();
        setActionBarTitle(R.string.xa);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void setupList() {
        adapter = new MultiLanguageAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
    }

    private void loadLanguages() {
        languages = LanguageManager.getInstance().getLanguages();
    }

    /**
     * The position is an index into the filtered list, so it only marks the right row while that
     * list is unchanged.
     */
    final void saveLanguage(String language, String country, int position) {
        SharedPreferences sharedPreferences = getSharedPreferences("language file", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("language", language);
        editor.putString("country", country);
        editor.putInt("position", position);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a rebind right after this call already sees the new position.
        editor.apply();
    }

    final int getSavedPosition() {
        SharedPreferences sharedPreferences = getSharedPreferences("language file", MODE_PRIVATE);
        // -1 when nothing has been chosen yet, which the adapter treats as no row checked.
        int applyPosition = sharedPreferences.getInt("position", -1);
        return applyPosition;
    }

}
