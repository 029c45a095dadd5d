/*
 * Checks the three stages of the splash screen. On create it stores five ad IDs under Launch's
 * keys. Two seconds later the Ads fields hold the same IDs. Two seconds after that, Main has been
 * started and the splash is finishing.
 */
package com.dalnovex.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashStoresAdIdsFillsAdsAndHandsOverToMain() {
        Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
        SharedPreferences ids = launch.getSharedPreferences(Launch.MyPref, 0);
        assertEquals("YOUR_ADMOB_BANNER_ID", ids.getString(Launch.amBanner, null));
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", ids.getString(Launch.amInt, null));
        assertEquals("YOUR_FB_BANNER_PLACEMENT_ID", ids.getString(Launch.fbBanner, null));
        assertEquals("YOUR_FB_INTERSTITIAL_PLACEMENT_ID", ids.getString(Launch.fbInt, null));
        assertEquals("YOUR_IRONSOURCE_APP_KEY", ids.getString(Launch.IrnSrc, null));

        // Moving the main looper's clock forward two seconds runs the first delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("YOUR_ADMOB_BANNER_ID", Ads.admobBanner);
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", Ads.admobInt);
        assertEquals("YOUR_FB_BANNER_PLACEMENT_ID", Ads.fbBanner);
        assertEquals("YOUR_FB_INTERSTITIAL_PLACEMENT_ID", Ads.fbInt);
        assertEquals("YOUR_IRONSOURCE_APP_KEY", Ads.IrnSrc);

        // Another two seconds runs the hand-over to Main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
