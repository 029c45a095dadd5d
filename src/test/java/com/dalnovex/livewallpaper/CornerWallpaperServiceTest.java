/*
 * Runs a CornerEngine through its callbacks by hand on a 1080x2340 surface. It checks the outline
 * built from the default settings, and that stored changes to the curve, notch, a color and the
 * thickness reach the engine through its listener. It also checks that hiding removes the pending
 * frame and that no change arrives after onDestroy.
 */
package com.dalnovex.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerWallpaperServiceTest {

    /**
     * Rasterises the path into a region clipped to a box that covers the whole outline, from -1 to
     * 2341, and tests one pixel.
     */
    static boolean inside(Path path, int x, int y) {
        Region region = new Region();
        region.setPath(path, new Region(-10, -10, 3000, 3000));
        return region.contains(x, y);
    }

    @Test
    public void engineBuildsBorderFromSettingsAndStopsWhenHidden() {
        CornerWallpaperService service = Robolectric.setupService(CornerWallpaperService.class);
        CornerWallpaperService.CornerEngine engine = (CornerWallpaperService.CornerEngine) service.onCreateEngine();
        // The lifecycle calls are made by hand, in the order the system makes them.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 2340);
        engine.onVisibilityChanged(true);
        assertTrue(engine.handler.hasCallbacks(engine.drawRunnable));

        RectF bounds = new RectF();
        engine.outlinePath.computeBounds(bounds, true);
        // The outline runs one pixel outside every screen edge.
        assertEquals(new RectF(-1, -1, 1081, 2341), bounds);
        // With the default curve of 70 the corner curve passes about (16, 16), so (30, 30) is
        // inside; (540, 20) is inside because there is no notch yet.
        assertTrue(inside(engine.outlinePath, 30, 30));
        assertTrue(inside(engine.outlinePath, 540, 20));

        SharedPreferences preferences = service.getSharedPreferences(RPHelper.share_pref_key, 0);
        // commit notifies the listener before returning, so the paths are already rebuilt for the
        // next checks.
        preferences.edit().putInt("curvetop", 200).putBoolean("enablenotch", true).commit();
        // A curve of 200 moves the corner to about (49, 49), and the notch now covers (540, 20)
        // but not (540, 80).
        assertFalse(inside(engine.outlinePath, 30, 30));
        assertFalse(inside(engine.outlinePath, 540, 20));
        assertTrue(inside(engine.outlinePath, 540, 80));
        engine.outlinePath.computeBounds(bounds, true);
        assertEquals(new RectF(-1, -1, 1081, 2341), bounds);

        SweepGradient gradient = engine.sweepGradient;
        preferences.edit().putInt("color.1", 0xFFFF0000).putInt("thiknesssize", 35).commit();
        // A new gradient object shows that the color change rebuilt it.
        assertNotSame(gradient, engine.sweepGradient);
        assertEquals(0xFFFF0000, engine.color1);
        assertEquals(35f, engine.thicknessSize, 0f);

        engine.onVisibilityChanged(false);
        assertFalse(engine.handler.hasCallbacks(engine.drawRunnable));
        engine.onDestroy();
        // After onDestroy the listener is unregistered, so this value must not arrive.
        preferences.edit().putInt("thiknesssize", 50).commit();
        assertEquals(35f, engine.thicknessSize, 0f);
    }
}
