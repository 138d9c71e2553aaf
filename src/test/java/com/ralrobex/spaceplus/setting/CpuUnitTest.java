package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.setting.cpu.CPUTempUnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuUnitTest {

    @Test
    public void fahrenheitIsStoredAndUsedByTheTemperaturesShown() {
        // The unit starts at Celsius (0), so the click below is a real change.
        CpuTempUtil.setTempUnit(0);
        assertTrue(CpuTempUtil.formatTemperature(40).endsWith("°C"));
        ActivityController<CPUTempUnitActivity> controller = Robolectric.buildActivity(CPUTempUnitActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.h5);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gs).performClick();

        assertEquals(1, CpuTempUtil.getTempUnit());
        // 40 × 9 / 5 + 32 = 104.
        assertEquals("104°F", CpuTempUtil.formatTemperature(40));
        // The toast is checked only after the screen is destroyed and the looper is idled.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Temperatures are now shown in °F", ShadowToast.getTextOfLatestToast());
    }
}
