/*
 * Runs a settings screen where the user picks four border colors, thickness, speed, corner curves
 * and a notch, and previews the result as an animated border on a SurfaceView. Seek bars, the
 * notch switch and the color dialogs write to the settings SharedPreferences. A change listener on
 * that same file copies each value into fields, then rebuilds the outline path or the sweep
 * gradient, or reloads the background bitmap. A Handler loop calls onDraw once per frame, which
 * rotates the gradient over time and sizes the stroke through an overshoot entry and a
 * lock-to-unlock ramp. It also loads interstitial ads from three networks on resume, and on back
 * press counts exits in a second preferences file, trying to show an ad when the count read at
 * creation is 2.
 */
package com.dalnovex.livewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.util.EnumSet;

/**
 * Acts as its own SurfaceHolder callback and Facebook ad listener, so surface lifecycle drives the
 * draw loop and ad dismissal clears the Facebook interstitial.
 */
public class Setting extends AppCompatActivity implements SurfaceHolder.Callback,
        AdListener,
        InterstitialAdListener {


    Switch switchImage;
    /**
     * Shared by all four color dialogs as their starting color and as the last pick; yellow until
     * the first selection.
     */
    int select_color = Color.YELLOW;
    ColorPickerDialog colorDialog;
    GradientDrawable gradientDrawable;
    SharedPreferences pref;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * Set by onVisibilityChanged; onDraw returns without drawing or reposting while it is false.
     */
    boolean isVisible;
    /**
     * True while the keyguard was seen locked at the last keyguard() call; time() returns 0 then,
     * so the border stays at border_size.
     */
    boolean keyguardLocked;
    /**
     * Set when the view became visible already unlocked; time() then returns 1 at once, skipping
     * the unlock ramp, until the next visibility change.
     */
    boolean unlocked;
    /**
     * System.nanoTime() of the last locked-to-unlocked change seen by keyguard(); set to 0 when
     * the view becomes visible while unlocked.
     */
    long unlockTime;
    /**
     * System.nanoTime() when the view last became visible; onDraw measures the entry animation and
     * rotation from 300 ms after it.
     */
    long startTime;
    Path path;
    Path maskPath;
    Paint imagePaint;
    Paint maskPaint;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Stroke width while the keyguard is locked; onDraw blends from it to thickness as time() goes
     * from 0 to 1.
     */
    float border_size;
    float thickness;
    /**
     * Read from animationspeed (default 10); onDraw divides by (21 - speed) raised to 1.3, so
     * values must stay below 21 for a finite positive divisor.
     */
    float animation_speed;
    Canvas lockHardwareCanvas;
    /**
     * After surfaceChanged, height always holds the short side of the surface and width the long
     * side; the drawing code uses height as its horizontal extent.
     */
    int width;
    int height;
    Handler handler;
    /**
     * Gradient rotation in degrees for the current frame.
     */
    float power;
    /**
     * Posted to handler to draw one frame; onDraw reposts it, which forms the frame loop.
     */
    Runnable runnable = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            onDraw();
        }
    };
    /**
     * Posted rather than called so the bitmap load runs after the current callback; handler is
     * built on the main thread, so it still runs there.
     */
    Runnable bgRunnable = new Runnable() {
        @Override
        public void run() {
            setbgImg();
        }
    };
    public static Activity sample_activity;
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener;
    /**
     * Null when files/bg.png is missing; onDraw then draws no background.
     */
    Bitmap bitmap;

    /**
     * Points to the counterStat file only briefly in onCreate, then to the settings file used for
     * drawing.
     */
    SharedPreferences preferences;
    /**
     * Editor of the counterStat file, used by onBackPressed to store the counter.
     */
    SharedPreferences.Editor edit;

    /**
     * Holds only the last bar wired by seekmethod; each listener captures its own key.
     */
    SeekBar settings_seekBar;
    /**
     * Current gradient colors, read from color.1 to color.4 and refreshed by the preference
     * listener.
     */
    int color1;
    int color2;
    int color3;
    int color4;
    /**
     * Swatch colors read at creation; after that the dialogs recolor the swatches directly.
     */
    int savedColor1;
    int savedColor2;
    int savedColor3;
    int savedColor4;
    TextView txt_color;
    TextView txt_color1;
    TextView txt_color2;
    TextView txt_color3;

    /**
     * Mirror of enablenotch, updated by the notch switch.
     */
    boolean check = false;
    SwitchCompat switchNotch;
    RelativeLayout notchsetting_layout;
    GradientDrawable gradientDrawable1;
    GradientDrawable gradientDrawable2;
    GradientDrawable gradientDrawable3;
    SeekBar notchseekBar;
    /**
     * Set in surfaceChanged; it turns on the canvas rotation in onDraw and turns off the notch in
     * drawRectPlain.
     */
    boolean isLandscape;

    SweepGradient sweepGradient;
    Paint borderPaint;
    /**
     * Both start as identity in surfaceChanged; onDraw concatenates colorMatrix1 into colorMatrix
     * every frame and builds a new filter from the product.
     */
    ColorMatrix colorMatrix;
    ColorMatrix colorMatrix1;
    ColorMatrixColorFilter colorMatrixColorFilter;
    /**
     * Points to the live instance; onDestroy clears it only if it still points to this one.
     */
    public static Activity settings_activity;
    boolean visible;
    RelativeLayout rel_ad_layout;

    /**
     * Facebook interstitial; replaced on each loadAds call and set to null once dismissed.
     */
    private InterstitialAd fbinterstitialAd;

    /**
     * Decodes at full resolution; the existence check makes a missing file yield null instead of a
     * decode attempt.
     */
    public void setbgImg() {
        Context appContext = getApplicationContext();
        if (new File(appContext.getFilesDir() + File.separator + "bg.png").exists()) {
            bitmap = BitmapFactory.decodeFile(appContext.getFilesDir() + File.separator + "bg.png");
        } else {
            bitmap = null;
        }
    }

    /**
     * Centres a four-stop sweep gradient on the middle of the drawn area (height horizontal, width
     * vertical); null positions space the colors evenly, a quarter turn apart. It needs
     * borderPaint to exist and must run again whenever borderPaint is replaced.
     */
    private void border_shade() {
        sweepGradient = new SweepGradient(height / 2, width / 2, new int[]{
                color1,
                color2,
                color3,
                color4,
        }, null);
        borderPaint.setShader(sweepGradient);
    }

    /**
     * Annotated for API 23 because Surface.lockHardwareCanvas was added at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onDraw() {
        // Each frame draws once and then re-posts itself through the handler, so the loop runs
        // until isVisible is cleared or the runnable is removed. Any exception is only printed and
        // ends the loop, because the repost is skipped.
        try {
            // isVisible mirrors visibility, and this check is what stops a runnable that was queued
            // before the view was hidden.
            if (!isVisible) return;
            // Refreshes keyguardLocked and unlockTime before time() reads them.
            keyguard();
            lockHardwareCanvas = surfaceHolder.getSurface().lockHardwareCanvas();
            // Rotating by -90 degrees and then shifting down by height moves a drawing point (x,
            // y) to (y, height - x), so (0, 0) lands bottom-left and the portrait-shaped path fits
            // the landscape surface.
            if (isLandscape) {
                Matrix matrix = new Matrix();
                matrix.preRotate(-90);
                matrix.postTranslate(0, height);
                lockHardwareCanvas.setMatrix(matrix);
            }
            // Milliseconds since 300 ms after startTime; negative during that first delay.
            // Example: 800 ms after becoming visible gives 500.
            int now = (int) ((System.nanoTime() - (startTime + 300000000L)) / 1000000L);
            // Clamped to 0..1000 ms, so the entry animation lasts one second.
            int entryTime = Math.max(Math.min(now, 1000),0);
            // Linear blend: with border_size 20, thickness 40 and time() 0.5, border_height is 30.
            float border_height = border_size + (thickness - border_size) * time();
            // With the default overshoot tension of 2 the factor is 0 at the start, about 1.125
            // halfway and 1 at one second, so the border swells past its size before settling.
            // During the 300 ms delay it is 0.
            float borderSize = new OvershootInterpolator().getInterpolation(entryTime / 1000f) * border_height;
            // Clears the whole buffer to transparent each frame, so nothing from the previous
            // frame remains.
            lockHardwareCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (bitmap != null) {
                // enableimage is read from the settings file, because preferences has been
                // switched to it in onCreate.
                if (preferences.getBoolean("enableimage", false)) {
                    // height holds the horizontal extent in portrait (see surfaceChanged) and width
                    // the vertical one, so this centres the bitmap on the drawn area.
                    float background_x = (height - bitmap.getWidth()) / 2;
                    float background_y = ((width - bitmap.getHeight()) / 2f);
                    // Runs every frame, so the filter is rebuilt from the accumulated product each
                    // time.
                    colorMatrix.postConcat(new ColorMatrix(colorMatrix1));
                    imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    lockHardwareCanvas.drawBitmap(bitmap, background_x, background_y, imagePaint);
                }
            }

            // Rotation grows linearly with time. Example: with speed 10 the divisor is 11^1.3,
            // about 22.6, so the gradient turns about 44 degrees per second.
            power = (float) (now / Math.pow(21f - animation_speed, 1.3));
            // Rotating about the centre of the drawn area spins the gradient in place.
            Matrix matrix = new Matrix();
            matrix.preRotate(power, height / 2, width / 2);
            sweepGradient.setLocalMatrix(matrix);
            borderPaint.setStrokeWidth(borderSize);
            // Skips the stroke while the border is effectively zero wide, as during the entry
            // delay.
            if (borderSize > 0.001f)
                lockHardwareCanvas.drawPath(path, borderPaint);
            // maskPath uses an inverse fill, so this paints black everywhere outside the rounded
            // outline and masks the screen corners.
            lockHardwareCanvas.drawPath(maskPath, maskPaint);
            surfaceHolder.getSurface().unlockCanvasAndPost(lockHardwareCanvas);
            handler.post(runnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * unlockTime is recorded only on the locked-to-unlocked transition, so time() ramps once per
     * unlock. inKeyguardRestrictedInputMode reports whether the keyguard is currently showing.
     */
    public void keyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLocked = true;
        } else {
            if (keyguardLocked) {
                keyguardLocked = false;
                unlockTime = System.nanoTime();
            }
        }
    }

    /**
     * Returns progress from the lockscreen size to full thickness, 0 to 1. Locked is checked
     * first, so locking again drops the border back to border_size. If the unlock came within 200
     * ms of becoming visible the ramp takes 120 ms, otherwise 500 ms. Example: 250 ms after a late
     * unlock gives 0.5.
     */
    private float time() {
        if (keyguardLocked) {
            return 0;
        }
        if (unlocked) {
            return 1;
        }

        // This difference measures how soon after becoming visible the unlock happened.
        if (unlockTime - startTime < 200000000L) {
            return Math.min(1f, (float) ((System.nanoTime() - unlockTime) / 1000000L) / 120f);
        } else
            return Math.min(1f, (float) ((System.nanoTime() - unlockTime) / 1000000L) / 500f);
    }

    /**
     * Builds the rounded border outline (path) and its inverse mask (maskPath) from the curve and
     * notch preferences. It must run after surfaceChanged has set width and height.
     */
    private void drawRectPlain() {
        // Values are in pixels. notchwidth is doubled, so its default of 100 gives a 200 px notch.
        float curveTop = preferences.getInt("curvetop", 70);
        float curveBottom = preferences.getInt("curvebottom", 70);
        float notchHeight = preferences.getInt("notchheight", 50);
        float notchWidth = preferences.getInt("notchwidth", 100) * 2;
        float notchRadiusTop = preferences.getInt("notchradiustop", 40);
        float notchRadiusBottom = preferences.getInt("notchradiusbottom", 0);

        // Straight top edge between the two top curves, with the outline one pixel outside each
        // side. Example: height 1080 and curveTop 70 give 1082 - 140 = 942.
        float topEdge = (height + 2) - (curveTop * 2);
        // Example continued: a 200 px notch leaves (942 - 200) / 2 = 371 on each side.
        float besideNotch = (topEdge - notchWidth) / 2;
        // Vertical extent plus the same one-pixel margin at top and bottom.
        float sideEdge = width + 2;
        float notchFullnessBottom = preferences.getInt("notchfullnessbottom", 25);

        // Starts on the right edge, curveTop below the top, and walks left, down, right and up
        // with relative moves. The offsets must sum back to the start so that close() meets it.
        path = new Path();
        path.moveTo(height + 2 - 1f, (curveTop - 1f));
        // Top-right corner: control point straight up, end point curveTop to the left.
        path.rQuadTo(0f, -curveTop, -curveTop, -curveTop);
        // The notch is drawn only in portrait; landscape falls through to the plain outline.
        if (!isLandscape) {
            if (preferences.getBoolean("enablenotch", false)) {
                // Half of the top edge remaining beside the notch, made negative for leftward
                // relative moves.
                topEdge = -besideNotch + notchRadiusTop;
                // Example: 371 - 40 = 331 px left to the notch's top-right radius.
                path.rLineTo(topEdge, 0f);
                // The top corners curve down into the notch, so its span is notchWidth plus twice
                // notchRadiusTop (200 + 80 = 280 in the example). The two 331 px edges make up the
                // rest of the 942 px top edge.
                path.rQuadTo(-notchRadiusTop, 0f, -notchRadiusTop, notchRadiusTop);
                // Notch side; with defaults 50 - 40 - 0 = 10 px. notchHeight must be at least the
                // two radii or this segment runs upward.
                path.rLineTo(0f, notchHeight - notchRadiusTop - notchRadiusBottom);
                // Notch bottom, shortened by twice notchRadiusBottom; with the default 0 it spans
                // the full notchWidth.
                path.rLineTo(-notchWidth + (notchRadiusBottom * 2f), 0f);
                path.rLineTo(0f, -notchHeight + notchRadiusTop + notchRadiusBottom);
                path.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
                path.rLineTo(topEdge, 0f);
                path.rQuadTo(-curveTop, 0f, -curveTop, curveTop);

                // Left side length after both corner curves are removed.
                sideEdge -= curveTop + curveBottom;
                path.rLineTo(0f, sideEdge);
                path.rQuadTo(0f, curveBottom, curveBottom, curveBottom);
                // The bottom edge uses curveBottom, so top and bottom corners can differ.
                path.rLineTo(height + 2 - (curveBottom * 2), 0f);
                path.rQuadTo(curveBottom, 0f, curveBottom, -curveBottom);
                path.rLineTo(0f, -sideEdge);
                path.close();

                // Copy of the finished outline. The notch branch returns after this so the
                // plain-edge code below does not append to the path.
                maskPath = new Path(path);
                maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                return;
            }
        }
        // Without the notch, the plain outline follows the top curve.
        path.rLineTo(-topEdge, 0f);
        path.rQuadTo(-curveTop, 0f, -curveTop, curveTop);

        // Example: width 2340 with both curves at 70 gives 2342 - 140 = 2202.
        float sideLine = sideEdge - (curveTop + curveBottom);
        path.rLineTo(0f, sideLine);
        path.rQuadTo(0f, curveBottom, curveBottom, curveBottom);
        path.rLineTo(height + 2 - (curveBottom * 2), 0f);
        path.rQuadTo(curveBottom, 0f, curveBottom, -curveBottom);
        // Moving up by sideLine brings the path back to its start height.
        path.rLineTo(0f, -sideLine);
        path.close();

        maskPath = new Path(path);
        maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

    }


    /**
     * Restarts the frame loop whenever a surface appears, because a frame that throws ends the
     * loop.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        handler.post(runnable);
    }

    /**
     * Rebuilds every paint, the gradient, the outline and the background on each size change. The
     * order matters: border_shade needs the new borderPaint, and drawRectPlain needs the new width
     * and height.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // In both orientations height ends up as the short side and width as the long side,
        // matching the portrait-shaped path that onDraw rotates in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.height = height;
            this.width = width;
            isLandscape = true;
        } else {
            this.height = width;
            this.width = height;
            isLandscape = false;
        }
        // Fills everything outside maskPath with black.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(getResources().getColor(R.color.black));
        // STROKE style makes drawPath trace only the outline; onDraw sets the width each frame.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.white));
        imagePaint = new Paint();
        imagePaint.setColor(getResources().getColor(R.color.white));
        colorMatrix = new ColorMatrix();
        colorMatrix1 = new ColorMatrix();
        colorMatrix.postConcat(colorMatrix1);
        colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imagePaint.setColorFilter(colorMatrixColorFilter);
        border_shade();
        drawRectPlain();
        // Queues the bitmap load instead of decoding inside the surface callback.
        handler.post(bgRunnable);

    }

    /**
     * Stops the loop so that no frame tries to lock the destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Called from onCreate in the code shown. Each time the view becomes visible the entry
     * animation restarts from startTime. When it becomes visible while already unlocked,
     * unlockTime is zeroed and time() returns 1.
     */
    public final void onVisibilityChanged(boolean visible) {
        isVisible = visible;
        if (visible) {
            startTime = System.nanoTime();
            keyguard();
            unlocked = !keyguardLocked;
            if (unlocked) {
                unlockTime = 0;
            }
            handler.post(runnable);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Wires every control to the settings preferences, starts the preview and sets window flags.
     * The counterStat file is read first for the ad counter and its editor kept; then preferences
     * is switched to the settings file for drawing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // savedCounter5 is read from this file before preferences is switched below.
        preferences = getSharedPreferences("counterStat", Context.MODE_PRIVATE);
        edit = preferences.edit();
        // Button Click Ads Setting
        savedCounter5 = preferences.getInt("counter5", 0);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        settings_activity = this;
        // This is the same file name preferences gets later, so both refer to one
        // SharedPreferences instance, and writes through pref reach the listener registered on
        // preferences.
        pref = getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE);
        switchNotch = findViewById(R.id.switchNotch);

        notchsetting_layout = findViewById(R.id.notchsetting_layout);
        gradientDrawable = new GradientDrawable();
        gradientDrawable1 = new GradientDrawable();
        gradientDrawable2 = new GradientDrawable();
        gradientDrawable3 = new GradientDrawable();
        txt_color = findViewById(R.id.txt_color);
        // These defaults match the ones the drawing code uses for color.1 to color.4, so the
        // swatches and the border agree before any choice is made.
        savedColor1 = pref.getInt("color.1", Color.argb(0xff, 0xec, 0xf3, 0x1b));
        gradientDrawable.setColor(savedColor1);
        txt_color.setBackground(gradientDrawable);
        txt_color1 = findViewById(R.id.txt_color1);
        savedColor2 = pref.getInt("color.2", Color.argb(0xff, 0x2a, 0x92, 0x41));
        gradientDrawable1.setColor(savedColor2);
        txt_color1.setBackground(gradientDrawable1);
        txt_color2 = findViewById(R.id.txt_color2);
        savedColor3 = pref.getInt("color.3", Color.argb(0xff, 0xb4, 0x06, 0xb7));
        gradientDrawable2.setColor(savedColor3);
        txt_color2.setBackground(gradientDrawable2);
        txt_color3 = findViewById(R.id.txt_color3);
        savedColor4 = pref.getInt("color.4", Color.argb(0xff, 0x26, 0x24, 0x7a));
        gradientDrawable3.setColor(savedColor4);
        txt_color3.setBackground(gradientDrawable3);

        // Each call restores a bar from pref and binds it to its key; the listener and
        // drawRectPlain read these same keys.
        seekmethod(R.id.animation_Speed, "animationspeed");
        seekmethod(R.id.ThicknessSize, "thiknesssize");
        seekmethod(R.id.Curve_Bottom, "curvebottom");
        seekmethod(R.id.Curve_Top, "curvetop");
        notchseekMethod(R.id.seekBarNotchWidth, "notchwidth");
        notchseekMethod(R.id.seekBarNotchHeight, "notchheight");

        // setChecked runs before the listener is attached, so restoring the state writes nothing
        // back.
        check = pref.getBoolean("enablenotch", false);
        if (check) {
            switchNotch.setChecked(pref.getBoolean("enablenotch", true));
            notchsetting_layout.setVisibility(View.VISIBLE);
        } else {
            switchNotch.setChecked(pref.getBoolean("enablenotch", false));
            notchsetting_layout.setVisibility(View.INVISIBLE);
        }
        // Writing enablenotch makes the preference listener rebuild the outline. INVISIBLE hides
        // the notch sliders but keeps their space in the layout.
        switchNotch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                check = checked;
                if (!check) {
                    pref.edit().putBoolean("enablenotch", check).apply();
                    notchsetting_layout.setVisibility(View.INVISIBLE);
                } else {
                    pref.edit().putBoolean("enablenotch", check).apply();
                    notchsetting_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        txt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at select_color, the last color picked in any swatch (yellow at
                // first), not at this swatch's stored color.
                colorDialog = ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setDialogTitle(0)
                        .setAllowPresets(true)
                        .setAllowCustom(false)
                        .setShowAlphaSlider(false)
                        .setShowColorShades(true)
                        .setColor(select_color)
                        .create();
                // Recolors the swatch's own GradientDrawable and writes color.1; the preference
                // listener then updates color1 and the gradient.
                colorDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        select_color = color;
                        ((GradientDrawable) txt_color.getBackground()).setColor(select_color);
                        pref.edit().putInt("color.1", select_color).apply();
                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                colorDialog.show(getSupportFragmentManager(), "dialog1");
            }
        });

        // Same dialog as the first swatch, writing color.2.
        txt_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog = ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setDialogTitle(0)
                        .setAllowPresets(true)
                        .setAllowCustom(false)
                        .setShowAlphaSlider(false)
                        .setShowColorShades(true)
                        .setColor(select_color)
                        .create();
                colorDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        select_color = color;
                        ((GradientDrawable) txt_color1.getBackground()).setColor(select_color);
                        pref.edit().putInt("color.2", select_color).apply();
                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                colorDialog.show(getSupportFragmentManager(), "dialog1");
            }
        });

        // Same dialog as the first swatch, writing color.3.
        txt_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog = ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setDialogTitle(0)
                        .setAllowPresets(true)
                        .setAllowCustom(false)
                        .setShowAlphaSlider(false)
                        .setShowColorShades(true)
                        .setColor(select_color)
                        .create();
                colorDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        select_color = color;
                        ((GradientDrawable) txt_color2.getBackground()).setColor(select_color);
                        pref.edit().putInt("color.3", select_color).apply();
                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                colorDialog.show(getSupportFragmentManager(), "dialog1");

            }
        });

        // Same dialog as the first swatch, writing color.4.
        txt_color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog = ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setDialogTitle(0)
                        .setAllowPresets(true)
                        .setAllowCustom(false)
                        .setShowAlphaSlider(false)
                        .setShowColorShades(true)
                        .setColor(select_color)
                        .create();
                colorDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        select_color = color;
                        ((GradientDrawable) txt_color3.getBackground()).setColor(select_color);
                        pref.edit().putInt("color.4", select_color).apply();

                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                colorDialog.show(getSupportFragmentManager(), "dialog1");

            }
        });

        // Any exception in this block is swallowed, and the remaining setup steps in it are
        // skipped.
        try {
            surfaceView = findViewById(R.id.surfaceView);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            preferences = getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE);
            // Runs on each write to the settings file. Shape keys rebuild the outline, newimage
            // reloads the bitmap, and the size, speed and color keys refresh their field, with
            // color keys also rebuilding the gradient.
            sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                    if (key.equals("enablenotch") || key.equals("curvetop") || key.equals("curvebottom") || key.equals("notchwidth") || key.equals("notchheight") || key.equals("notchradiustop") || key.equals("notchradiusbottom") || key.equals("notchfullnessbottom")) {
                        synchronized (this) {
                            drawRectPlain();
                        }
                    } else if (key.equals("newimage")) {
                        // Clearing the flag fires this listener again with newimage false, which
                        // does nothing, so the reload happens once.
                        if (preferences.getBoolean("newimage", false)) {
                            preferences.edit().putBoolean("newimage", false).apply();
                            // Removing first keeps at most one pending load in the queue.
                            handler.removeCallbacks(bgRunnable);
                            handler.post(bgRunnable);
                        }
                    } else if (key.equals("thiknesssize")) {
                        thickness = sharedPreferences.getInt("thiknesssize", 20);
                    } else if (key.equals("bordersizelockscreen")) {
                        border_size = sharedPreferences.getInt("bordersizelockscreen", 20);
                    } else if (key.equals("animationspeed")) {
                        animation_speed = sharedPreferences.getInt("animationspeed", 10);
                    } else if (key.equals("color.1")) {
                        color1 = sharedPreferences.getInt("color.1", Color.argb(255, 236, 243, 27));
                        border_shade();
                    } else if (key.equals("color.2")) {
                        color2 = sharedPreferences.getInt("color.2", Color.argb(255, 42, 146, 65));
                        border_shade();
                    } else if (key.equals("color.3")) {
                        color3 = sharedPreferences.getInt("color.3", Color.argb(255, 180, 6, 183));
                        border_shade();
                    } else if (key.equals("color.4")) {
                        color4 = sharedPreferences.getInt("color.4", Color.argb(255, 38, 36, 122));
                        border_shade();
                    }
                }
            };
            // The platform holds change listeners weakly, so this field is what keeps the listener
            // alive.
            preferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
            // Initial values use the same defaults as the listener.
            thickness = preferences.getInt("thiknesssize", 20);
            border_size = preferences.getInt("bordersizelockscreen", 20);
            animation_speed = preferences.getInt("animationspeed", 10);
            color1 = preferences.getInt("color.1", Color.argb(255, 236, 243, 27));
            color2 = preferences.getInt("color.2", Color.argb(255, 42, 146, 65));
            color3 = preferences.getInt("color.3", Color.argb(255, 180, 6, 183));
            color4 = preferences.getInt("color.4", Color.argb(255, 38, 36, 122));
            // borderPaint and handler must exist before onVisibilityChanged posts the first frame,
            // and before border_shade sets the shader.
            borderPaint = new Paint();
            handler = new Handler();
            // Starts the frame loop and the animation clock. Frames that throw before the surface
            // is ready end the loop, and surfaceCreated starts it again.
            onVisibilityChanged(true);
            // Builds an outline while width and height are still 0; surfaceChanged rebuilds it
            // with the real sizes.
            drawRectPlain();
            border_shade();
        } catch (Exception e) {

        }
        // Lets the window extend past the screen decorations so the preview can reach the edges.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * Restores the bar from pref with a default that matches the drawing code, then saves every
     * progress change, from the user or not, under name. Unknown ids keep the layout's progress.
     * The listener is attached after setProgress, so restoring writes nothing.
     */
    private void seekmethod(int id, final String name) {
        settings_seekBar = findViewById(id);
        switch (id) {
            case R.id.ThicknessSize: {
                settings_seekBar.setProgress(pref.getInt(name, 20));
            }
            break;
            case R.id.animation_Speed: {
                settings_seekBar.setProgress(pref.getInt(name, 10));
            }
            break;
            case R.id.Curve_Top: {
                settings_seekBar.setProgress(pref.getInt(name, 70));
            }
            break;
            case R.id.Curve_Bottom: {
                settings_seekBar.setProgress(pref.getInt(name, 70));
            }
            break;
            default:
                break;

        }
        settings_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pref.edit().putInt(name, progress).apply();
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Same as seekmethod for the notch sliders; the defaults 100 and 50 match drawRectPlain.
     */
    private void notchseekMethod(int id, final String name) {
        notchseekBar = findViewById(id);
        switch (id) {
            case R.id.seekBarNotchWidth: {
                notchseekBar.setProgress(pref.getInt(name, 100));
            }
            break;
            case R.id.seekBarNotchHeight: {
                notchseekBar.setProgress(pref.getInt(name, 50));
            }
            break;
            default:
                break;

        }

        notchseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pref.edit().putInt(name, progress).apply();
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * counter5 is the running count of back presses; savedCounter5 is the value read at creation
     * and decides whether an ad is shown.
     */
    int counter5 = 0;
    int savedCounter5;

    /**
     * Called from every onResume. Starts loads on all three networks so that showInterstitial can
     * use whichever is ready. The AdMob object is rebuilt on each call, so the guard below sees a
     * fresh object.
     */
    private void loadAds() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(Ads.admobInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest1);
        }
        // Destroys the previous Facebook ad before replacing it.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        // This activity is the listener, so onInterstitialDismissed clears the ad.
        fbinterstitialAd = new InterstitialAd(this, Ads.fbInt);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        // IronSource is initialised and its listener replaced on each resume; the listener ignores
        // every event.
        IronSource.init(this, Ads.IrnSrc, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        IronSource.loadInterstitial();
    }

    /**
     * Shows at most one ad, trying Facebook, then AdMob, then IronSource, and does nothing if none
     * is loaded.
     */
    private void showInterstitial() {

        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.show();

        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAds();
    }

    /**
     * The static reference is cleared only if it still points here, so a newer instance's
     * reference survives.
     */
    @Override
    public void onDestroy() {
        if (settings_activity == this) {
            settings_activity = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("Banner", "Destroy");
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Destroying and nulling the ad after it closes makes showInterstitial skip Facebook until
     * loadAds builds a new one.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        fbinterstitialAd.destroy();
        fbinterstitialAd = null;
    }


    // Button Click Ads Setting
    @Override
    public void onBackPressed() {
        // Re-reads counter5 from counterStat, adds one and commits synchronously before leaving.
        // Example: counts 0, 1 and 2 at creation become stored 1, 2 and 3. On the third exit
        // savedCounter5 is 2, so an ad is tried and the count resets to 0.
        counter5 = getSharedPreferences("counterStat", Context.MODE_PRIVATE).getInt("counter5", 0);
        counter5++;
        edit.putInt("counter5", counter5).commit();
        // Returns to Main, clearing the activities above it, instead of the default back
        // behaviour.
        Intent i = new Intent(Setting.this, Main.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        // Uses the count read at creation, before this press's increment.
        if (savedCounter5 == 2) {
            Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
            // showInterstitial runs 1000 ms later on a new main-thread Handler, after finish has
            // been called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitial();
                }
            }, 1000);
            finish();
            counter5 = 0;
            // Overwrites the incremented value with 0.
            edit.putInt("counter5", counter5);
            edit.commit();
        }
        finish();
        return;
    }


}
