/*
 * Shows a live preview of an edge-lighting border on a SurfaceView. A rounded outline, with an
 * optional notch, is stroked with a rotating four-colour sweep gradient, everything outside it is
 * painted black, and an optional background image sits underneath. Drawing runs as a Runnable on a
 * main-thread Handler that reposts itself, so each frame schedules the next. onCreate loads the
 * settings, registers a listener for later changes and starts the loop; surfaceChanged then
 * supplies the real dimensions and rebuilds paints and paths. Interstitial ads load on resume, and
 * a counter kept in a separate preference file decides when a back press shows one.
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
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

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

import java.io.File;
import java.util.EnumSet;

public class Preview extends AppCompatActivity implements SurfaceHolder.Callback, AdListener, InterstitialAdListener {
    /**
     * settings_activity is set to this preview in onCreate and cleared in onDestroy only if it
     * still refers to this instance.
     */
    public static Activity sample_activity, settings_activity;
    GradientDrawable gradientDrawable, gradientDrawable1, gradientDrawable2, gradientDrawable3;
    Handler handler;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    boolean visible;
    int select_color = Color.YELLOW;
    SweepGradient sweepGradient;
    Bitmap bitmap;
    /**
     * Current border gradient colours, read in onCreate and refreshed by the change listener
     * before border_shade rebuilds the shader.
     */
    int color1;
    int color2;
    int color3;
    int color4;
    /**
     * Colours read in onCreate to tint the four GradientDrawables.
     */
    int prefColor1;
    int prefColor2;
    int prefColor3;
    int prefColor4;
    Paint maskPaint;
    Paint imagePaint;
    Paint borderPaint;
    boolean check = false;
    ColorMatrix colorMatrix;
    ColorMatrix colorMatrix1;
    ColorMatrixColorFilter colorMatrixColorFilter;
    Path outlinePath;
    Path maskPath;
    /**
     * border_size is the stroke width while the keyguard is locked and thicknessSize the width
     * once unlocked; time() blends between them.
     */
    float border_size;
    /**
     * onDraw divides elapsed milliseconds by (21 - animation_speed)^1.3, so the value must stay
     * below 21.
     */
    float animation_speed;
    float thicknessSize;
    /**
     * The grow-in animation starts 300 ms after startTime. unlockTime is the nanoTime of the last
     * locked-to-unlocked change seen by keyguard(), or 0 when visibility began unlocked.
     */
    long startTime;
    long unlockTime;
    /**
     * Current gradient rotation in degrees, recomputed each frame.
     */
    float power;
    /**
     * height holds the span across the outline and width the span from top to bottom, whatever the
     * orientation; surfaceChanged assigns them.
     */
    int height;

    int width;
    Canvas lockHardwareCanvas;
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener;
    /**
     * isVisible gates onDraw; interactive is true when visibility began with the keyguard
     * unlocked; landscape makes onDraw rotate the canvas and drawRectPlain skip the notch.
     */
    boolean isVisible;
    boolean interactive;
    boolean keyguardLocked;
    boolean landscape;
    /**
     * preferences starts as the counter file and is switched in onCreate to the settings file,
     * which drawRectPlain and onDraw read.
     */
    SharedPreferences preferences;
    SharedPreferences pref;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbinterstitialAd;
    /**
     * Editor of the counter file, taken before preferences is switched, so onBackPressed still
     * writes counter4 there; savedCounter4 is the counter's value when this activity was created.
     */
    SharedPreferences.Editor edit;
    int counter4, savedCounter4;
    @Override
    protected void onResume() {
        super.onResume();
        loadAds();
    }
    /**
     * Runs setbgImg on the handler so the bitmap is swapped on the thread that draws.
     */
    Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            setbgImg();
        }
    };

    /**
     * Decodes bg.png from the app's private files directory; without the file, bitmap becomes null
     * and onDraw skips the image.
     */
    public void setbgImg() {
        File file = new File(getApplicationContext().getFilesDir() + File.separator + "bg.png");
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(getApplicationContext().getFilesDir() + File.separator + "bg.png");
        } else {
            bitmap = null;
        }

    }

    /**
     * The four colours are spread evenly over one turn around the logical centre, and onDraw
     * rotates the shader through its local matrix. surfaceChanged calls this after replacing
     * borderPaint, because the shader is set on the current paint.
     */
    private void border_shade() {
        sweepGradient = new SweepGradient(height / 2, width / 2, new int[]{this.color1, this.color2, this.color3, this.color4}, null);
        this.borderPaint.setShader(this.sweepGradient);
    }

    Runnable drawRunnable = new Runnable() {
        @SuppressLint({"NewApi"})
        public void run() {
            onDraw();
        }
    };

    /**
     * If any step throws before the frame is posted, the exception is printed and drawRunnable is
     * not reposted, so the loop stops until something posts it again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onDraw() {
        try {
            if (!this.isVisible) {
                return;
            }
            // Refreshing the keyguard state every frame lets time() start its unlock ramp on the
            // first frame after unlocking.
            keyguard();
            Surface surface = surfaceHolder.getSurface();
            lockHardwareCanvas = surface.lockHardwareCanvas();
            if (landscape) {
                // The frame is laid out in portrait terms: rotating by -90 degrees sends (x, y) to
                // (y, -x), and translating by height gives (y, height - x), which fits a landscape
                // surface of width by height.
                Matrix rotatematrix = new Matrix();
                rotatematrix.preRotate(-90);
                rotatematrix.postTranslate(0, height);
                lockHardwareCanvas.setMatrix(rotatematrix);
            }

            // Negative during the first 300 ms, which the clamp turns into 0; for example, 800 ms
            // after startTime gives time 500 and an interpolator input of 0.5.
            int time = (int) ((System.nanoTime() - (this.startTime + 300000000)) / 1000000);
            int time_diff = Math.max(Math.min(time, 1000), 0);
            OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
            // The interpolator runs from 0 to 1 but passes above 1 before settling, so the border
            // briefly grows past its target width.
            float overshoot = overshootInterpolator.getInterpolation(time_diff / 1000.0f);
            // With border_size 20, thicknessSize 40 and time() at 0.5, the target width is 30.
            float border_size2 = this.border_size + ((this.thicknessSize - this.border_size) * time());
            float currentborder_size = overshoot * border_size2;
            try {
                lockHardwareCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (bitmap != null && preferences.getBoolean("enableimage", false)) {
                    // Centres the bitmap across the logical width (height holds the portrait
                    // width) and the logical height (width); negative when it is larger.
                    int w = (height - bitmap.getWidth()) / 2;
                    float f = (width - bitmap.getHeight()) / 2.0f;
                    colorMatrix.postConcat(new ColorMatrix(this.colorMatrix1));
                    imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    lockHardwareCanvas.drawBitmap(bitmap, w, f, imagePaint);
                }
                // With animation_speed 10 the divisor is 11^1.3, about 22.6, so the gradient turns
                // about 44 degrees per second; at 20 the divisor is 1 and it turns one degree per
                // millisecond.
                double power = Math.pow(21.0f - this.animation_speed, 1.3d);
                this.power = (float) (time / power);
                Matrix matrix = new Matrix();
                // The pivot is the logical centre, which matches the gradient centre set in
                // border_shade.
                matrix.preRotate(this.power, height / 2, width / 2);
                sweepGradient.setLocalMatrix(matrix);
                this.borderPaint.setStrokeWidth(currentborder_size);
                try {
                    if (currentborder_size > 0.001f) {
                        lockHardwareCanvas.drawPath(this.outlinePath, this.borderPaint);
                    }
                    // The mask is drawn after the stroke, so it blackens everything outside the
                    // outline, including the corners and the notch, and hides the outer half of
                    // the stroke.
                    lockHardwareCanvas.drawPath(this.maskPath, this.maskPaint);
                    surfaceHolder.getSurface().unlockCanvasAndPost(lockHardwareCanvas);
                    handler.post(this.drawRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * unlockTime is recorded only on a locked-to-unlocked change, so repeated calls while unlocked
     * leave the ramp's start time alone.
     */
    public void keyguard() {
        if (((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            this.keyguardLocked = true;
        } else if (this.keyguardLocked) {
            this.keyguardLocked = false;
            this.unlockTime = System.nanoTime();
        }
    }

    /**
     * Returns 0 while locked and 1 when visibility began unlocked. Otherwise it ramps up from
     * unlockTime, over 120 ms when the unlock came within 200 ms of startTime and over 500 ms
     * after that; for example, 250 ms after a later unlock it returns 0.5.
     */
    private float time() {
        if (this.keyguardLocked) {
            return 0.0f;
        }
        if (this.interactive) {
            return 1.0f;
        }
        if (this.unlockTime - this.startTime < 200000000) {
            return Math.min(1.0f, ((float) ((System.nanoTime() - this.unlockTime) / 1000000)) / 120.0f);
        }
        return Math.min(1.0f, ((float) ((System.nanoTime() - this.unlockTime) / 1000000)) / 500.0f);
    }

    /**
     * Traces one closed path from the right edge: top-right curve, top edge with the notch in
     * portrait when enabled, left edge, bottom corners, then back up the right edge. The
     * preference values are used as canvas pixels, and the 2 added to each mirror size keeps the
     * path 1 pixel outside every screen edge.
     */
    private void drawRectPlain() {
        float curvetop = preferences.getInt("curvetop", 70);
        float curvebottom = preferences.getInt("curvebottom", 70);
        float notchh = preferences.getInt("notchheight", 50);
        float notchw = preferences.getInt("notchwidth", 100) * 2;
        float cornerswh = preferences.getInt("notchradiustop", 40);
        float botcornerswh = preferences.getInt("notchradiusbottom", 0);


        float mirrorw = height + 2;
        float mirrorh = width + 2;


        // w is the straight top span between the two top curves, and wcurvetop is the straight
        // part on each side of the notch; with a width of 1080 and the defaults, w = 1082 - 140 =
        // 942, notchw is 200 and wcurvetop is 371.
        float w = (mirrorw - (curvetop + curvetop));
        float wcurvetop = (w - notchw) / 2;

        this.outlinePath = new Path();

        this.outlinePath.moveTo(mirrorw - 1, (-1) + curvetop);


        this.outlinePath.rQuadTo(0, -curvetop, -curvetop, -curvetop);


        if (!landscape) {
            if (preferences.getBoolean("enablenotch", false)) {

                // This step leaves room for the notch's top corner radius; with the defaults it is
                // -371 + 40 = -331.
                w = -wcurvetop + cornerswh;
                this.outlinePath.rLineTo(w, 0);
                // Curves down into the notch; the next lines run down, across the notch floor and
                // back up, and the bottom radius shortens those segments.
                this.outlinePath.rQuadTo(-cornerswh, 0, -cornerswh, cornerswh);
                this.outlinePath.rLineTo(0, notchh - cornerswh - botcornerswh);


                this.outlinePath.rLineTo(-(notchw) + botcornerswh + botcornerswh, 0);


                this.outlinePath.rLineTo(0, -(notchh) + cornerswh + botcornerswh);
                this.outlinePath.rQuadTo(0, -cornerswh, -cornerswh, -cornerswh);
                this.outlinePath.rLineTo(w, 0);
                this.outlinePath.rQuadTo(-curvetop, 0, -curvetop, curvetop);
                // Vertical span left between the top and bottom curves.
                mirrorh -= curvetop + curvebottom;


                this.outlinePath.rLineTo(0, mirrorh);


                this.outlinePath.rQuadTo(0, curvebottom, curvebottom, curvebottom);
                this.outlinePath.rLineTo(mirrorw - (curvebottom + curvebottom), 0);


                this.outlinePath.rQuadTo(curvebottom, 0, curvebottom, -curvebottom);
                this.outlinePath.rLineTo(0, -mirrorh);


                this.outlinePath.close();

                // The inverse even-odd copy covers everything outside the outline.
                this.maskPath = new Path(this.outlinePath);
                this.maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                return;
            }
        }
        // Without the notch, w is still the full top span.
        this.outlinePath.rLineTo(-w, 0);


        this.outlinePath.rQuadTo(-curvetop, 0, -curvetop, curvetop);
        mirrorh -= curvetop + curvebottom;
        this.outlinePath.rLineTo(0, mirrorh);


        this.outlinePath.rQuadTo(0, curvebottom, curvebottom, curvebottom);
        this.outlinePath.rLineTo(mirrorw - (curvebottom + curvebottom), 0);


        this.outlinePath.rQuadTo(curvebottom, 0, curvebottom, -curvebottom);
        this.outlinePath.rLineTo(0, -mirrorh);
        this.outlinePath.close();

        this.maskPath = new Path(this.outlinePath);
        this.maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

    }


    public void surfaceCreated(SurfaceHolder holder) {
        handler.post(this.drawRunnable);
    }


    /**
     * A 1080 by 2340 screen gives height 1080 and width 2340 in both orientations, because
     * landscape takes the surface height as the across span.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = h;
            width = w;
            landscape = true;

        } else {
            height = w;
            width = h;
            landscape = false;
        }


        // Paints are recreated on each surface change, so border_shade and drawRectPlain must
        // follow: they use the new borderPaint and the new dimensions.
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(getResources().getColor(R.color.black));
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.white));
        this.imagePaint = new Paint();
        imagePaint.setColor(getResources().getColor(R.color.white));
        this.colorMatrix = new ColorMatrix();
        this.colorMatrix1 = new ColorMatrix();
        colorMatrix.postConcat(colorMatrix1);
        this.colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imagePaint.setColorFilter(colorMatrixColorFilter);
        border_shade();
        drawRectPlain();

        handler.post(backgroundRunnable);

    }


    /**
     * Removes the pending frame so the loop ends with the surface.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        handler.removeCallbacks(this.drawRunnable);
    }


    /**
     * Becoming visible resets startTime, which replays the grow-in. interactive is decided only
     * here, so a later unlock uses the time() ramp instead of jumping to full width.
     */
    public final void onVisibilityChanged(boolean visible) {
        this.isVisible = visible;
        if (visible) {
            this.startTime = System.nanoTime();
            keyguard();
            this.interactive = !this.keyguardLocked;
            if (this.interactive) {
                this.unlockTime = 0;
            }
            handler.post(this.drawRunnable);
            return;
        }
        handler.removeCallbacks(this.drawRunnable);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        // The editor and the saved counter are taken from the counter file before preferences is
        // switched to the settings file below.
        preferences = getSharedPreferences("counterStat", Context.MODE_PRIVATE);
        edit = preferences.edit();
        savedCounter4 = preferences.getInt("counter4", 0);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        settings_activity = this;
        pref = getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE);

        gradientDrawable = new GradientDrawable();
        gradientDrawable1 = new GradientDrawable();
        gradientDrawable2 = new GradientDrawable();
        gradientDrawable3 = new GradientDrawable();


        prefColor1 = pref.getInt("color.1", Color.argb(255, 236, 243, 27));
        gradientDrawable.setColor(prefColor1);


        prefColor2 = pref.getInt("color.2", Color.argb(255, 42, 146, 65));

        gradientDrawable1.setColor(prefColor2);


        prefColor3 = pref.getInt("color.3", Color.argb(255, 180, 6, 183));

        gradientDrawable2.setColor(prefColor3);


        prefColor4 = pref.getInt("color.4", Color.argb(255, 38, 36, 122));

        gradientDrawable3.setColor(prefColor4);

        check = pref.getBoolean("enablenotch", false);

        try {
            this.surfaceView = findViewById(R.id.surfaceView);
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            preferences = getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE);
            // Kept in a field because SharedPreferences holds registered listeners only weakly.
            // Geometry keys rebuild the outline; other keys update a single value.
            this.sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (!key.equals("enablenotch") && !key.equals("curvetop") && !key.equals("curvebottom") && !key.equals("notchwidth") && !key.equals("notchheight") && !key.equals("notchradiustop") && !key.equals("notchradiusbottom") && !key.equals("notchfullnessbottom")) {
                        if (key.equals("newimage") && preferences.getBoolean("newimage", false)) {
                            // Clearing the flag fires this listener again, but the flag then reads
                            // false and nothing reloads, so one request loads the image once.
                            preferences.edit().putBoolean("newimage", false).apply();
                            handler.removeCallbacks(backgroundRunnable);
                            handler.post(backgroundRunnable);
                            return;
                        } else if (key.equals("thiknesssize")) {
                            thicknessSize = sharedPreferences.getInt("thiknesssize", 20);
                            return;
                        } else if (key.equals("bordersizelockscreen")) {
                            border_size = sharedPreferences.getInt("bordersizelockscreen", 20);
                            return;
                        } else if (key.equals("animationspeed")) {
                            animation_speed = sharedPreferences.getInt("animationspeed", 10);
                            return;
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
                            return;
                        }
                        return;
                    }
                    synchronized (this) {
                        drawRectPlain();
                    }
                }
            };
            preferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
            thicknessSize = preferences.getInt("thiknesssize", 20);
            border_size = preferences.getInt("bordersizelockscreen", 20);
            animation_speed = preferences.getInt("animationspeed", 10);
            color1 = preferences.getInt("color.1", Color.argb(255, 236, 243, 27));
            color2 = preferences.getInt("color.2", Color.argb(255, 42, 146, 65));
            color3 = preferences.getInt("color.3", Color.argb(255, 180, 6, 183));
            color4 = preferences.getInt("color.4", Color.argb(255, 38, 36, 122));
            // A placeholder paint that border_shade can shade before surfaceChanged replaces it.
            borderPaint = new Paint();

            // The handler must exist before onVisibilityChanged posts the first frame.
            handler = new Handler();


            onVisibilityChanged(true);

            // height and width are still 0 here, so surfaceChanged rebuilds this outline once the
            // surface has a size.
            drawRectPlain();

            border_shade();
        } catch (Exception e) {


        }
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * Starts loading a new AdMob interstitial, swaps any previous Facebook interstitial for a
     * fresh one that caches video, then initialises IronSource and requests its interstitial; the
     * IronSource listener ignores every event.
     */
    private void loadAds() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(Ads.admobInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        if (fbinterstitialAd != null) {

            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, Ads.fbInt);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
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
     * Shows the first ready interstitial, trying Facebook, then AdMob, then IronSource; if none is
     * ready, nothing happens.
     */
    private void showInterstitial() {
        //FB Ads
        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.show();
        } else {
            //Admob Ads
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                //IronSource Ads
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        }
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
     * The dismissed Facebook ad is destroyed and cleared, so showInterstitial falls through to the
     * other networks until the next resume loads a new one.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {

        fbinterstitialAd.destroy();
        fbinterstitialAd = null;

    }

    @Override
    public void onDestroy() {
        // Clears the static only if no later instance has replaced it.
        if (settings_activity == this) {
            settings_activity = null;
        }
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("Banner", "Destroy");
        super.onDestroy();
    }

    /**
     * Starting from 0, the saved counter reads 0, 1 and 2 on successive visits, so the third back
     * press shows an ad and resets counter4 to 0.
     */
    @Override
    public void onBackPressed() {
        counter4 = getSharedPreferences("counterStat", Context.MODE_PRIVATE).getInt("counter4", 0);
        edit.putInt("counter4", ++counter4).commit();
        Intent intent = new Intent(Preview.this, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        if (savedCounter4 == 2) {
            Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
            // The posted Runnable still runs a second later, after this activity has been
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitial();
                }
            }, 1000);
            finish();

            edit.putInt("counter4", counter4 = 0).commit();
        }
        finish();

    }

}
