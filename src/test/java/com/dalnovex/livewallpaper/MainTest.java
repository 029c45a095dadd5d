/*
 * Covers the main menu. Each button must start the right intent: the store page, a share chooser,
 * the developer page, the live wallpaper picker naming CornerWallpaperService, and the Preview,
 * Setting and BgSetting screens. A second resume must not add a second banner. Per-button click
 * counters stored in counterStat decide when a click also finishes the menu.
 */
package com.dalnovex.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Builds a new Main through create, start and resume on each call.
     */
    private static Main start() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void menuButtonsStartTheirIntentsAndScreens() {
        Main main = start();
        ShadowActivity shadow = shadowOf(main);

        main.rate.performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page for this package.
        assertEquals("market://details?id=com.dalnovex.livewallpaper", rate.getDataString());

        main.share.performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message prints it if the check fails.
        assertTrue(text, text.contains("Corner Live Wallpaper"));
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.dalnovex.livewallpaper"));

        main.more.performClick();
        assertEquals("http://apps-catalog.example/advert/morebydeveloper_view.php?a=com.dalnovex.livewallpaper",
                shadow.getNextStartedActivity().getDataString());

        main.setwallpaper.performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker intent names the service component to show in the picker.
        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(CornerWallpaperService.class.getName(), component.getClassName());

        main.setpreview.performClick();
        assertEquals(Preview.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.edgesettings.performClick();
        assertEquals(Setting.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.setbackground.performClick();
        assertEquals(BgSetting.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // None of these clicks, with their counters below the limit, finishes the menu.
        assertFalse(main.isFinishing());
    }

    @Test
    public void resumingAgainKeepsOneBannerOfEachKind() {
        // After a pause and a second resume, each banner container in Main and in BgSetting must
        // still hold exactly one view.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup().pause().resume();
        assertEquals(1, main.get().fbBannerLayout.getChildCount());
        assertEquals(1, main.get().admobBannerLayout.getChildCount());
        ActivityController<BgSetting> bgSetting = Robolectric.buildActivity(BgSetting.class).setup().pause().resume();
        assertEquals(1, bgSetting.get().fbBannerLayout.getChildCount());
        assertEquals(1, bgSetting.get().admobBannerLayout.getChildCount());
    }

    @Test
    public void clickAfterTwoStoredClicksClosesMenuAndResetsCount() {
        SharedPreferences counters = RuntimeEnvironment.getApplication().getSharedPreferences("counterStat", Context.MODE_PRIVATE);
        // Stored counts of 1 make the next click of each button its second.
        counters.edit().putInt("counter2", 1).putInt("counter3", 1).commit();
        Main main = start();
        main.setwallpaper.performClick();
        main.setbackground.performClick();
        // The second click stores 2 and leaves the menu open.
        assertEquals(2, counters.getInt("counter2", 0));
        assertEquals(2, counters.getInt("counter3", 0));
        assertFalse(main.isFinishing());

        // A new Main reads the stored 2, so this third click finishes it.
        main = start();
        main.setwallpaper.performClick();
        assertTrue(main.isFinishing());
        // A default of -1 shows that the counter was written back as 0 and not removed.
        assertEquals(0, counters.getInt("counter2", -1));

        main = start();
        main.setbackground.performClick();
        assertTrue(main.isFinishing());
        assertEquals(0, counters.getInt("counter3", -1));
    }
}
