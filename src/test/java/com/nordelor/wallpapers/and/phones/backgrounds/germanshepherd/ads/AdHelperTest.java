/*
 * Checks, through its effect on the private static skipCount, how AdHelper rations interstitials.
 * After an ad closes, the next two calls of showAdIfAllowed only count down, while showAd shows
 * regardless and resets the count.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private static int skips() throws ReflectiveOperationException {
        // skipCount is private, so it is read by reflection; it is static and so may hold a value
        // left by earlier code.
        Field skipCount = AdHelper.class.getDeclaredField("skipCount");
        skipCount.setAccessible(true);
        return skipCount.getInt(null);
    }

    @Test
    public void afterAnAdClosesTheNextTwoShowRequestsAreSkipped() throws Exception {
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        // Counts the skips down to 0 so that the first request below is allowed.
        while (skips() > 0) {
            AdHelper.decrementSkipCount();
        }
        assertTrue(AdHelper.isAdLoaded());

        // Trace: the show closes at once here and sets 2; the next request drops it to 1; showAd
        // shows anyway and sets 2; two requests reach 0; the next one shows and sets 2 again.
        AdHelper.showAdIfAllowed();
        assertEquals("shown and closed", 2, skips());
        assertTrue(AdHelper.isAdLoaded());
        AdHelper.showAdIfAllowed();
        assertEquals(1, skips());
        AdHelper.showAd();
        assertEquals("shown despite a pending skip", 2, skips());
        AdHelper.showAdIfAllowed();
        AdHelper.showAdIfAllowed();
        assertEquals(0, skips());
        AdHelper.showAdIfAllowed();
        assertEquals("shown again", 2, skips());
    }
}
