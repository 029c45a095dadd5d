/*
 * Checks that Preview builds its border from the stored settings and follows later changes.
 * start() is shared with BgSettingTest: it builds the activity, lets queued work run, and then
 * gives it a 1080x2340 surface.
 */
package com.dalnovex.livewallpaper;

import static com.dalnovex.livewallpaper.CornerWallpaperServiceTest.inside;
import static com.dalnovex.livewallpaper.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    static Preview start() {
        Preview preview = Robolectric.buildActivity(Preview.class).setup().get();
        // Lets the work the activity queued during setup run before the surface size is given.
        shadowOf(Looper.getMainLooper()).idle();
        // Calls surfaceChanged directly with the test's screen size.
        preview.surfaceChanged(preview.surfaceHolder, PixelFormat.RGBA_8888, 1080, 2340);
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void drawsFromStoredSettingsAndFollowsTheirChanges() {
        settings().edit().putInt("curvetop", 150).putInt("color.1", 0xFFFF0000).putInt("thiknesssize", 30).commit();
        Preview preview = start();
        // With a top curve of 150 the corner passes about (37, 37), so (30, 30) is outside.
        assertFalse(inside(preview.outlinePath, 30, 30));
        assertEquals(0xFFFF0000, preview.color1);
        assertEquals(30f, preview.thicknessSize, 0f);

        SweepGradient gradient = preview.sweepGradient;
        settings().edit().putInt("curvetop", 70).putInt("color.2", 0xFF0000FF).putInt("thiknesssize", 45).putInt("animationspeed", 5).putBoolean("enablenotch", true).commit();
        // At a curve of 70 the point is inside again, while the enabled notch removes (540, 20).
        assertTrue(inside(preview.outlinePath, 30, 30));
        assertFalse(inside(preview.outlinePath, 540, 20));
        RectF bounds = new RectF();
        preview.outlinePath.computeBounds(bounds, true);
        // The notch is cut into the top edge, so the bounds stay one pixel beyond the screen.
        assertEquals(new RectF(-1, -1, 1081, 2341), bounds);
        assertEquals(0xFF0000FF, preview.color2);
        // A color change replaces the gradient object.
        assertNotSame(gradient, preview.sweepGradient);
        assertEquals(45f, preview.thicknessSize, 0f);
        assertEquals(5f, preview.animation_speed, 0f);
    }

    @Test
    public void backOpensMainAndPostsTheAdAfterTwoStoredPresses() {
        // The same shared rule, run with this screen's counter4.
        SettingTest.assertBackRule("counter4", PreviewTest::start);
    }
}
