/*
 * Robolectric tests that drive the Setting screen and check its stored preferences, its preview
 * path, one rendered frame and its back-press counter. Each test builds the activity through
 * start(), which sizes the preview surface before any assertion reads the path. The seek bars and
 * the notch switch write to the app's preferences file and reshape the path, and the path is
 * probed with inside(). The colour test walks the picker dialog's views to click a swatch. The
 * frame test swaps in an ImageReader surface and reads pixels back. assertBackRule is static and
 * takes the screen as a Supplier.
 */
package com.dalnovex.livewallpaper;

import static com.dalnovex.livewallpaper.CornerWallpaperServiceTest.inside;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Opens the same preferences file the app uses, keyed by RPHelper.share_pref_key; mode 0 is
     * MODE_PRIVATE.
     */
    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(RPHelper.share_pref_key, 0);
    }

    /**
     * Separate preferences file that holds the per-screen back-press counters.
     */
    static SharedPreferences counters() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("counterStat", 0);
    }

    /** A holder whose surface is a real one that an ImageReader reads back. */
    static SurfaceHolder holder(final Surface surface) {
        // Only getSurface is overridden, so Setting's drawing lands on the given surface.
        return new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
    }

    /** ARGB of one pixel of an RGBA_8888 image (stored B, G, R, A). */
    static int pixel(Image image, int x, int y) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Byte offset of the pixel; for example x=3, y=585 with a pixel stride of 4 gives 585 *
        // rowStride + 12.
        int at = y * plane.getRowStride() + x * plane.getPixelStride();
        // Masking with 0xFF stops the signed bytes from sign-extending into the packed int.
        int b = buffer.get(at) & 0xFF, g = buffer.get(at + 1) & 0xFF, r = buffer.get(at + 2) & 0xFF, a = buffer.get(at + 3) & 0xFF;
        return a << 24 | r << 16 | g << 8 | b;
    }

    private static Setting start() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Runs work the activity posted during setup before the surface is sized.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the preview a 1080x2340 surface, so the path exists and the probe points below
        // fall on its corners and notch.
        setting.surfaceChanged(setting.surfaceHolder, PixelFormat.RGBA_8888, 1080, 2340);
        return setting;
    }

    @Test
    public void controlsStoreTheirValuesAndThePreviewFollows() {
        // Stored before start() so the bottom bar must load it; the other bars show what they read
        // with nothing stored.
        settings().edit().putInt("curvebottom", 90).commit();
        Setting setting = start();
        SeekBar speed = setting.findViewById(R.id.animation_Speed);
        SeekBar thickness = setting.findViewById(R.id.ThicknessSize);
        SeekBar top = setting.findViewById(R.id.Curve_Top);
        SeekBar bottom = setting.findViewById(R.id.Curve_Bottom);
        SeekBar notchWidth = setting.findViewById(R.id.seekBarNotchWidth);
        SeekBar notchHeight = setting.findViewById(R.id.seekBarNotchHeight);
        assertEquals(10, speed.getProgress());
        assertEquals(20, thickness.getProgress());
        assertEquals(70, top.getProgress());
        assertEquals(90, bottom.getProgress());
        assertEquals(100, notchWidth.getProgress());
        assertEquals(50, notchHeight.getProgress());
        assertEquals(View.INVISIBLE, setting.notchsetting_layout.getVisibility());

        // setProgress fires the bars' listeners, which store the value and update the activity's
        // fields.
        speed.setProgress(15);
        thickness.setProgress(40);
        assertEquals(15, settings().getInt("animationspeed", 0));
        assertEquals(40, settings().getInt("thiknesssize", 0));
        assertEquals(15f, setting.animation_speed, 0f);
        assertEquals(40f, setting.thickness, 0f);

        // With the top curve at 70, the point 30 px in from the top-left corner is covered;
        // raising the curve to 200 rounds the corner away from it.
        assertTrue(inside(setting.path, 30, 30));
        top.setProgress(200);
        assertEquals(200, settings().getInt("curvetop", 0));
        assertFalse(inside(setting.path, 30, 30));
        // The bottom-left probe stays covered until the bottom curve is raised too, so each bar
        // reshapes only its own corners.
        assertTrue(inside(setting.path, 30, 2310));
        bottom.setProgress(200);
        assertEquals(200, settings().getInt("curvebottom", 0));
        assertFalse(inside(setting.path, 30, 2310));

        // The top-centre point is covered until the notch switch cuts the notch out of the path.
        assertTrue(inside(setting.path, 540, 20));
        setting.switchNotch.setChecked(true);
        assertTrue(settings().getBoolean("enablenotch", false));
        assertEquals(View.VISIBLE, setting.notchsetting_layout.getVisibility());
        assertFalse(inside(setting.path, 540, 20));
        // The bounds stay one pixel outside the 1080x2340 surface, so the notch is cut inward and
        // the outer edge is unchanged.
        RectF bounds = new RectF();
        setting.path.computeBounds(bounds, true);
        assertEquals(new RectF(-1, -1, 1081, 2341), bounds);

        // The point at (380, 80) lies outside the default notch; widening it to 200 and deepening
        // it to 100 takes the point in.
        assertTrue(inside(setting.path, 380, 80));
        notchWidth.setProgress(200);
        notchHeight.setProgress(100);
        assertEquals(200, settings().getInt("notchwidth", 0));
        assertEquals(100, settings().getInt("notchheight", 0));
        assertFalse(inside(setting.path, 380, 80));

        // Turning the switch off hides the notch controls and restores the covered top centre.
        setting.switchNotch.setChecked(false);
        assertFalse(settings().getBoolean("enablenotch", true));
        assertEquals(View.INVISIBLE, setting.notchsetting_layout.getVisibility());
        assertTrue(inside(setting.path, 540, 20));
    }

    /**
     * Depth-first walk that adds panels in child order and does not look inside a ColorPanelView,
     * so the index used below depends on the dialog's view order.
     */
    private static void collect(View view, List<ColorPanelView> panels) {
        if (view instanceof ColorPanelView) {
            panels.add((ColorPanelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), panels);
            }
        }
    }

    @Test
    public void colourPickedInTheDialogIsStoredAndShown() {
        Setting setting = start();
        // Kept so the test can show that a colour change builds a new gradient.
        SweepGradient gradient = setting.sweepGradient;
        setting.txt_color2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog dialog = (ColorPickerDialog) setting.getSupportFragmentManager().findFragmentByTag("dialog1");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // Pressing the neutral button and idling changes the dialog's content; the swatches are
        // gathered only after that.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ColorPanelView> panels = new ArrayList<>();
        collect(alert.getWindow().getDecorView(), panels);
        ColorPanelView swatch = panels.get(3);
        int picked = swatch.getColor();
        // The chosen swatch must differ from the stored colour, or the later equality would prove
        // nothing.
        assertNotEquals(settings().getInt("color.3", 0), picked);
        // After two clicks and an idle, the colour is stored and the dialog fragment is gone.
        swatch.performClick();
        swatch.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(picked, settings().getInt("color.3", 0));
        assertEquals(picked, ((GradientDrawable) setting.txt_color2.getBackground()).getColor().getDefaultColor());
        assertEquals(picked, setting.color3);
        assertNotSame(gradient, setting.sweepGradient);
        assertNull(setting.getSupportFragmentManager().findFragmentByTag("dialog1"));
    }

    @Test
    public void frameHasGradientBorderAlongTheEdgeAndBlackOutsideTheCorner() {
        Setting setting = start();
        // Half the preview size; maxImages 2 is enough for the single frame read here.
        ImageReader reader = ImageReader.newInstance(540, 1170, PixelFormat.RGBA_8888, 2);
        setting.surfaceHolder = holder(reader.getSurface());
        setting.surfaceChanged(setting.surfaceHolder, PixelFormat.RGBA_8888, 540, 1170);
        // Moves the start two seconds (2,000,000,000 ns) back so the frame is drawn with time
        // already elapsed.
        setting.startTime = System.nanoTime() - 2000000000L;
        setting.onDraw();
        // The surface is hidden after the single onDraw, and the frame that draw posted is then
        // read.
        setting.onVisibilityChanged(false);
        Image frame = reader.acquireNextImage();

        // Corner pixels outside the rounded border are opaque black, while the centre stays fully
        // transparent.
        assertEquals(0xFF000000, pixel(frame, 1, 1));
        assertEquals(0xFF000000, pixel(frame, 538, 1168));
        assertEquals(0, pixel(frame, 270, 585) >>> 24);
        int left = pixel(frame, 3, 585);
        int top = pixel(frame, 270, 3);
        int right = pixel(frame, 536, 585);
        assertEquals(0xFF, left >>> 24);
        assertEquals(0xFF, top >>> 24);
        // Edge pixels 3 px in are opaque and not black, and they differ between the left, right
        // and top sides because the sweep gradient changes colour with angle.
        assertNotEquals(0xFF000000, left);
        assertNotEquals(left, right);
        assertNotEquals(left, top);
    }

    /** Back with one stored press opens Main and counts; after two it also posts the ad and resets. */
    static void assertBackRule(String counter, Supplier<? extends Activity> screen) {
        // One stored press, so the first back press makes it two without reaching the ad.
        counters().edit().putInt(counter, 1).commit();
        Activity activity = screen.get();
        activity.onBackPressed();
        assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, counters().getInt(counter, 0));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A fresh screen is needed because the first one has already started Main.
        activity = screen.get();
        activity.onBackPressed();
        assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Showing Ads...", ShadowToast.getTextOfLatestToast());
        // Default -1 tells a stored 0 apart from a removed key.
        assertEquals(0, counters().getInt(counter, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensMainAndPostsTheAdAfterTwoStoredPresses() {
        // counter5 is the key this screen counts its presses under.
        assertBackRule("counter5", SettingTest::start);
    }
}
