/*
 * Drives the background-image screen from end to end. The switch must store enableimage, and the
 * select button must start a chooser that wraps an image GET_CONTENT request. A 1600x3000 picture
 * returned through onActivityResult must be saved as bg.png at the 1080x2340 screen size, with its
 * top red and bottom green. A running Preview must reload it and draw those halves into an
 * ImageReader frame. Picks that cannot be read or decoded must leave no file and no flag, and Back
 * follows the shared counter rule.
 */
package com.dalnovex.livewallpaper;

import static com.dalnovex.livewallpaper.SettingTest.holder;
import static com.dalnovex.livewallpaper.SettingTest.pixel;
import static com.dalnovex.livewallpaper.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BgSettingTest {

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void pickedImageIsSavedAtScreenSizeAndDrawnCentred() {
        // Preview is started first so that it is already running when the pick is saved.
        Preview preview = PreviewTest.start();
        BgSetting bgSetting = Robolectric.buildActivity(BgSetting.class).setup().get();
        bgSetting.switchImage.setChecked(true);
        assertTrue(settings().getBoolean("enableimage", false));

        bgSetting.layout_selectbg.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bgSetting).getNextStartedActivityForResult();
        // The started intent is a chooser; the image request it wraps sits in EXTRA_INTENT.
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // Larger than the 1080x2340 screen: red upper half, green lower half.
        Bitmap picture = Bitmap.createBitmap(1600, 3000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.GREEN);
        // Clipping to the top 1500 rows makes the second fill paint only the upper half.
        canvas.clipRect(0, 0, 1600, 1500);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver returns these PNG bytes when the activity opens this uri.
        shadowOf(bgSetting.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        bgSetting.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs whatever the result handling queued on the main looper before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(new File(bgSetting.getFilesDir(), "bg.png").getPath());
        assertEquals(1080, saved.getWidth());
        assertEquals(2340, saved.getHeight());
        // Rows 100 and 2240 lie well inside the top and bottom halves, so the saved picture keeps
        // its top and bottom in place.
        assertEquals(Color.RED, saved.getPixel(540, 100));
        assertEquals(Color.GREEN, saved.getPixel(540, 2240));
        assertEquals(1080, preview.bitmap.getWidth());
        // A default of true makes the check fail if the key was never written, so a false result
        // means the flag was written back as false.
        assertFalse(settings().getBoolean("newimage", true));

        // Preview draws into this reader's surface, so the test can read back real pixels.
        ImageReader reader = ImageReader.newInstance(1080, 2340, PixelFormat.RGBA_8888, 2);
        preview.surfaceHolder = holder(reader.getSurface());
        // Moving startTime two seconds back draws this frame as if the preview had been showing
        // for that long.
        preview.startTime = System.nanoTime() - 2000000000L;
        preview.onDraw();
        // Hiding stops further frames, so the reader's next image is the frame just drawn.
        preview.onVisibilityChanged(false);
        Image frame = reader.acquireNextImage();
        // Points at the centre, far from the edges, show the picture and not the border or the
        // mask.
        assertEquals(Color.RED, pixel(frame, 540, 600));
        assertEquals(Color.GREEN, pixel(frame, 540, 1800));
    }

    @Test
    public void pickThatCannotBeReadOrDecodedSavesNothing() {
        BgSetting bgSetting = Robolectric.buildActivity(BgSetting.class).setup().get();
        File bg = new File(bgSetting.getFilesDir(), "bg.png");
        Uri text = Uri.parse("content://media/external/file/8");
        // Plain text bytes cannot be decoded as an image.
        shadowOf(bgSetting.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));
        bgSetting.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(text));
        assertFalse(bg.exists());

        // An earlier pick is still held when the next one cannot be opened.
        BgSetting.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A file uri pointing to a file that does not exist cannot be opened.
        bgSetting.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(bg.getParent(), "gone.png"))));
        assertFalse(bg.exists());
        assertFalse(settings().getBoolean("newimage", false));
    }

    @Test
    public void backOpensMainAndPostsTheAdAfterTwoStoredPresses() {
        // The shared check from SettingTest, run with this screen's counter6.
        SettingTest.assertBackRule("counter6", () -> Robolectric.buildActivity(BgSetting.class).setup().get());
    }
}
