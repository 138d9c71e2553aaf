package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.setting.multilanguage.MultiLanguageActivity;
import com.ralrobex.spaceplus.setting.multilanguage.MultiLanguageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageTest {

    @Test
    public void aChosenLanguageIsAppliedStoredAndTheMainScreenRestarts() {
        MultiLanguageActivity activity = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gy);
        // Measuring with 0, 0 and then laying out 4000 px tall makes every row bind, so
        // findViewHolderForAdapterPosition below gives a holder for each position instead of null
        // for rows off screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        int french = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && "français".equals(((android.widget.TextView) holder.itemView.findViewById(R.id.vm)).getText().toString())) {
                french = i;
            }
        }
        // The check fails both when no row reads "français" (-1) and when it is the first row (0).
        assertTrue(french > 0);

        list.findViewHolderForAdapterPosition(french).itemView.performClick();

        SharedPreferences prefs = activity.getSharedPreferences("language file", Context.MODE_PRIVATE);
        assertEquals("fr", prefs.getString("language", null));
        // The stored position is the adapter index of the clicked row.
        assertEquals(french, prefs.getInt("position", -1));
        assertEquals("fr", SettingTests.app().getResources().getConfiguration().locale.getLanguage());
        List<Intent> broadcasts = shadowOf((Application) SettingTests.app()).getBroadcastIntents();
        // Other broadcasts may come before it, so only the last one is checked.
        assertEquals(MultiLanguageReceiver.ACTION_LANGUAGE_CHANGED, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredLanguageComesBackAfterTheSystemLocaleChanges() {
        // commit() writes synchronously, so the values are stored before the receiver reads them.
        SettingTests.app().getSharedPreferences("language file", Context.MODE_PRIVATE).edit()
                .putString("language", "de").putString("country", "").putInt("position", 6).commit();

        // The receiver is called directly with the system's locale change, and it must put the
        // stored "de" back.
        new MultiLanguageReceiver().onReceive(SettingTests.app(), new Intent(Intent.ACTION_LOCALE_CHANGED));

        assertEquals("de", SettingTests.app().getResources().getConfiguration().locale.getLanguage());
    }
}
