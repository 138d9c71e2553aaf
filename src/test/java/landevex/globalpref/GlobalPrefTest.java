package landevex.globalpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalPrefTest {

    @Test
    public void valuesGoThroughTheManifestProviderAndComeBack() {
        GlobalPref pref = GlobalPref.getInstance(RuntimeEnvironment.getApplication());
        pref.putBoolean("consent", true);
        pref.putLong("install_time", 1234L);

        assertTrue(pref.getBoolean("consent", false));
        assertEquals(1234L, pref.getLong("install_time", 0L));
        // A missing key gives back the default that was passed in, for both types.
        assertEquals(Boolean.FALSE, pref.getBoolean("absent_key", false));
        assertEquals(7L, pref.getLong("absent_key", 7L));
    }
}
