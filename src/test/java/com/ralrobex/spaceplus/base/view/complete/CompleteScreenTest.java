package com.ralrobex.spaceplus.base.view.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CompleteScreenTest {

    @Test
    public void headerShowsFreedSizeThenCardsOpenTheirScreenAndTurnOnAutoClean() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CompleteViewNew completeView = new CompleteViewNew(activity);
        completeView.setId(View.generateViewId());
        activity.setContentView(completeView);

        RecommendDisplayBean boost = new RecommendDisplayBean();
        boost.type = "10001";
        boost.name = "Phone boost";
        boost.action = "Boost";
        boost.icon = R.drawable.k7;
        boost.target = BoostActivity.class;
        SettingRecommendDisplayBean autoBoost = new SettingRecommendDisplayBean();
        autoBoost.type = "10007";
        autoBoost.name = "Auto boost";
        autoBoost.action = "Turn on";
        ArrayList<RecommendDisplayBean> cards = new ArrayList<RecommendDisplayBean>();
        cards.add(boost);
        cards.add(autoBoost);
        completeView.setDisplayFlags(true, false);
        completeView.setmCleanedValue("12");
        completeView.setmCleanedUnit("MB");
        completeView.setmCommands(cards);
        completeView.attachFragment(activity.getSupportFragmentManager());
        // Runs the work that layout and the fragment attach posted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ov);
        // The header is the list's first child.
        HeadAnimView header = (HeadAnimView) list.getChildAt(0);
        assertEquals("Freed 12 MB", header.descriptionView.getText().toString());

        // The cards are appended when the header animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The header plus the two cards.
        assertEquals(3, list.getAdapter().getItemCount());

        // A click on this card turns on auto boost.
        list.findViewById(R.id.kr).performClick();
        assertTrue(BoostPrefs.getInstance().isAutoBoostEnabled());

        // The boost card opens its target and finishes the screen it was shown on.
        list.findViewById(R.id.yq).performClick();
        assertEquals(BoostActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
