/*
 * The live wallpaper that Main hands to the system's picker. Its Engine draws what Preview draws,
 * through the Engine's own callbacks: the rotating sweep-gradient border along the rounded
 * outline (and the notch when enabled), the black mask outside it and the background image,
 * from the settings stored in RPHelper.share_pref_key.
 */
package com.dalnovex.livewallpaper;

import android.app.KeyguardManager;
import android.content.Context;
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
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import java.io.File;

public class CornerWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each call builds a new engine, and each engine keeps its own paths, paints, timers and
        // handler, so two engines share no drawing state.
        return new CornerEngine();
    }

    /**
     * Fields are filled in a fixed order. onCreate reads the settings and registers the listener.
     * onSurfaceChanged sets the size, paints, gradient and paths, and queues the image load. Then
     * onSurfaceCreated or onVisibilityChanged posts drawRunnable, and each onDraw posts the next
     * frame until the engine is hidden or the surface is destroyed.
     */
    class CornerEngine extends Engine {
        /**
         * Rebuilt by border_shade when a color or the size changes; onDraw only replaces its local
         * rotation matrix.
         */
        SweepGradient sweepGradient;
        /**
         * Decoded from bg.png by setbgImg; it is null when the file is missing or cannot be
         * decoded, and onDraw then draws no image.
         */
        Bitmap bitmap;
        int color1;
        int color2;
        int color3;
        int color4;
        /**
         * These paints and matrices are created in onSurfaceChanged, which has to run before the
         * first frame that draws.
         */
        Paint maskPaint;
        Paint imagePaint;
        Paint borderPaint;
        ColorMatrix colorMatrix;
        ColorMatrix colorMatrix1;
        /**
         * Border outline in portrait coordinates, rebuilt by drawRectPlain; maskPath is a copy of
         * it with an inverse fill.
         */
        Path outlinePath;
        Path maskPath;
        /**
         * Lock-screen thickness; thicknessSize is the unlocked thickness, and time() blends
         * between the two.
         */
        float border_size;
        float animation_speed;
        float thicknessSize;
        /**
         * nanoTime at which the engine last became visible; unlockTime is the nanoTime of the last
         * unlock seen, or 0 when the engine became visible already unlocked.
         */
        long startTime;
        long unlockTime;
        /**
         * height holds the portrait width and width the portrait height in either orientation; a
         * 1080x2340 portrait surface gives height 1080 and width 2340.
         */
        int height;
        int width;
        boolean isVisible;
        /**
         * True when the engine became visible already unlocked, so the unlocked thickness applies
         * at once.
         */
        boolean interactive;
        boolean keyguardLocked;
        boolean landscape;
        SharedPreferences preferences;
        SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener;
        /**
         * Bound to the looper of the thread that builds the engine; both runnables below run on it
         * one at a time.
         */
        Handler handler = new Handler();
        Runnable drawRunnable = new Runnable() {
            public void run() {
                onDraw();
            }
        };
        /**
         * Reloads the background image on the handler's thread after the listener has returned.
         */
        Runnable backgroundRunnable = new Runnable() {
            public void run() {
                setbgImg();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The listener and the reads after it use the same keys and defaults, so a value is
            // the same whether it is read at start or after a change.
            preferences = getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE);
            sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Geometry keys rebuild the outline; the others update one value.
                    if (key.equals("enablenotch") || key.equals("curvetop") || key.equals("curvebottom") || key.equals("notchwidth") || key.equals("notchheight") || key.equals("notchradiustop") || key.equals("notchradiusbottom") || key.equals("notchfullnessbottom")) {
                        synchronized (this) {
                            // onDraw reads both paths from the fields on each frame, so the next
                            // frame strokes the new outline. Before onSurfaceChanged this builds
                            // an outline for a 0 by 0 screen, which onSurfaceChanged then
                            // replaces.
                            drawRectPlain();
                        }
                    } else if (key.equals("newimage") && preferences.getBoolean("newimage", false)) {
                        preferences.edit().putBoolean("newimage", false).apply();
                        // Removing first means that several flags raised before the handler runs
                        // cause only one reload.
                        handler.removeCallbacks(backgroundRunnable);
                        handler.post(backgroundRunnable);
                    } else if (key.equals("thiknesssize")) {
                        thicknessSize = sharedPreferences.getInt("thiknesssize", 20);
                    } else if (key.equals("bordersizelockscreen")) {
                        border_size = sharedPreferences.getInt("bordersizelockscreen", 20);
                    } else if (key.equals("animationspeed")) {
                        animation_speed = sharedPreferences.getInt("animationspeed", 10);
                    } else if (key.equals("color.1")) {
                        color1 = sharedPreferences.getInt("color.1", Color.argb(255, 236, 243, 27));
                        // SweepGradient colors are fixed when it is built, so each color change
                        // builds a new gradient and shader.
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
            preferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
            thicknessSize = preferences.getInt("thiknesssize", 20);
            border_size = preferences.getInt("bordersizelockscreen", 20);
            animation_speed = preferences.getInt("animationspeed", 10);
            color1 = preferences.getInt("color.1", Color.argb(255, 236, 243, 27));
            color2 = preferences.getInt("color.2", Color.argb(255, 42, 146, 65));
            color3 = preferences.getInt("color.3", Color.argb(255, 180, 6, 183));
            color4 = preferences.getInt("color.4", Color.argb(255, 38, 36, 122));
            // A plain paint, so that a color change arriving before onSurfaceChanged has a paint
            // to take the shader; onSurfaceChanged replaces it with the anti-aliased stroke paint.
            borderPaint = new Paint();
        }

        public void setbgImg() {
            File file = new File(getApplicationContext().getFilesDir() + File.separator + "bg.png");
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else {
                // Clearing the bitmap when the file is gone stops a removed image from being
                // drawn.
                bitmap = null;
            }
        }

        private void border_shade() {
            // The centre is the portrait centre, (540, 1170) on a 1080x2340 screen, which is also
            // the point onDraw rotates about.
            sweepGradient = new SweepGradient(height / 2, width / 2, new int[]{color1, color2, color3, color4}, null);
            borderPaint.setShader(sweepGradient);
        }

        /**
         * Draws one frame in this order: thickness, clear, optional image, rotated gradient
         * border, the black mask outside the outline, then posts the next frame.
         */
        public void onDraw() {
            try {
                if (!isVisible) {
                    return;
                }
                // Updates keyguardLocked and unlockTime before time() reads them below.
                keyguard();
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = holder.getSurface().lockHardwareCanvas();
                // Rotating by -90 degrees and shifting down by height maps a portrait point (x, y)
                // to (y, height - x), so portrait (0, 0) lands at (0, 1080) on a 2340x1080
                // landscape surface.
                if (landscape) {
                    Matrix rotatematrix = new Matrix();
                    rotatematrix.preRotate(-90);
                    rotatematrix.postTranslate(0, height);
                    canvas.setMatrix(rotatematrix);
                }
                // Milliseconds since the entry animation started, 300 ms after startTime.
                int time = (int) ((System.nanoTime() - (startTime + 300000000)) / 1000000);
                // During the first 300 ms the clamp gives 0 and no border is drawn; from 1000 ms
                // on it gives 1000.
                int time_diff = Math.max(Math.min(time, 1000), 0);
                // The interpolator maps 0 to 0 and 1 to 1 and rises above 1 in between, so the
                // border grows, overshoots and settles within one second.
                float overshoot = new OvershootInterpolator().getInterpolation(time_diff / 1000.0f);
                // time() gives 0 while locked and 1 when unlocked. With a lock size of 20, a
                // normal size of 30 and a weight of 0.5, the width is 25 times the overshoot.
                float currentborder_size = overshoot * (border_size + ((thicknessSize - border_size) * time()));
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // enableimage is read on each frame, so turning it off hides the image on the next
                // frame without a reload.
                if (bitmap != null && preferences.getBoolean("enableimage", false)) {
                    // Centred over the portrait width (height) and the portrait height (width).
                    int w = (height - bitmap.getWidth()) / 2;
                    float f = (width - bitmap.getHeight()) / 2.0f;
                    colorMatrix.postConcat(new ColorMatrix(colorMatrix1));
                    imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(bitmap, w, f, imagePaint);
                }
                // Speed 21 would make the divisor 0; the speed bar stops at 20.
                float progress = (float) (time / Math.pow(21.0f - animation_speed, 1.3d));
                Matrix matrix = new Matrix();
                // The rotation is absolute and replaces the last matrix, so it does not build up
                // across frames.
                matrix.preRotate(progress, height / 2, width / 2);
                sweepGradient.setLocalMatrix(matrix);
                // The stroke is centred on an outline that runs 1 px outside the screen, and the
                // mask covers everything outside that outline, so roughly half of this width
                // shows.
                borderPaint.setStrokeWidth(currentborder_size);
                // In Android a stroke width of 0 draws a one-pixel hairline, so widths near zero
                // are not drawn at all.
                if (currentborder_size > 0.001f) {
                    canvas.drawPath(outlinePath, borderPaint);
                }
                // The mask is drawn after the border so that it covers the stroke's outer half,
                // the corners and the notch.
                canvas.drawPath(maskPath, maskPaint);
                holder.getSurface().unlockCanvasAndPost(canvas);
                // Posting right away makes frames follow each other with no fixed delay. An
                // exception skips this post, and the loop then waits for onSurfaceCreated or
                // onVisibilityChanged to post again.
                handler.post(drawRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void keyguard() {
            // Only the first check after the lock screen goes records unlockTime, because
            // keyguardLocked is cleared in the same step.
            if (((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                keyguardLocked = true;
            } else if (keyguardLocked) {
                keyguardLocked = false;
                unlockTime = System.nanoTime();
            }
        }

        /**
         * Returns the 0..1 weight between lock-screen and normal border thickness.
         */
        private float time() {
            if (keyguardLocked) {
                return 0.0f;
            }
            if (interactive) {
                return 1.0f;
            }
            // An unlock less than 200 ms after becoming visible ramps to full thickness in 120 ms.
            // Otherwise the ramp takes 500 ms, so 250 ms after such an unlock the weight is 0.5.
            if (unlockTime - startTime < 200000000) {
                return Math.min(1.0f, ((float) ((System.nanoTime() - unlockTime) / 1000000)) / 120.0f);
            }
            return Math.min(1.0f, ((float) ((System.nanoTime() - unlockTime) / 1000000)) / 500.0f);
        }

        private void drawRectPlain() {
            float curvetop = preferences.getInt("curvetop", 70);
            float curvebottom = preferences.getInt("curvebottom", 70);
            float notchh = preferences.getInt("notchheight", 50);
            // The stored notch width is half the notch.
            float notchw = preferences.getInt("notchwidth", 100) * 2;
            float cornerswh = preferences.getInt("notchradiustop", 40);
            float botcornerswh = preferences.getInt("notchradiusbottom", 0);
            // One pixel beyond each screen edge.
            float mirrorw = height + 2;
            float mirrorh = width + 2;
            // The straight top length between the corners; with curvetop 70 on a 1080-wide screen
            // it is 1082 - 140 = 942.
            float w = (mirrorw - (curvetop + curvetop));
            // The straight length left on each side of the notch: (942 - 200) / 2 = 371 with the
            // default notch width.
            float wcurvetop = (w - notchw) / 2;

            outlinePath = new Path();
            // The path starts on the right edge below the top-right corner and runs anticlockwise
            // on screen: along the top leftwards, down the left edge, along the bottom rightwards
            // and up the right edge.
            outlinePath.moveTo(mirrorw - 1, (-1) + curvetop);
            outlinePath.rQuadTo(0, -curvetop, -curvetop, -curvetop);
            if (!landscape && preferences.getBoolean("enablenotch", false)) {
                // Each side segment is shortened by the top notch radius, which the notch curves
                // use up; the defaults give -371 + 40 = -331.
                w = -wcurvetop + cornerswh;
                outlinePath.rLineTo(w, 0);
                outlinePath.rQuadTo(-cornerswh, 0, -cornerswh, cornerswh);
                // With the defaults the notch spans x 400 to 680 on the top edge, drops to y 49
                // and has a flat bottom from 440 to 640.
                outlinePath.rLineTo(0, notchh - cornerswh - botcornerswh);
                outlinePath.rLineTo(-(notchw) + botcornerswh + botcornerswh, 0);
                outlinePath.rLineTo(0, -(notchh) + cornerswh + botcornerswh);
                outlinePath.rQuadTo(0, -cornerswh, -cornerswh, -cornerswh);
                outlinePath.rLineTo(w, 0);
            } else {
                outlinePath.rLineTo(-w, 0);
            }
            outlinePath.rQuadTo(-curvetop, 0, -curvetop, curvetop);
            // mirrorh becomes the straight length of each side; it is used down the left edge and,
            // negated, up the right edge.
            mirrorh -= curvetop + curvebottom;
            outlinePath.rLineTo(0, mirrorh);
            outlinePath.rQuadTo(0, curvebottom, curvebottom, curvebottom);
            outlinePath.rLineTo(mirrorw - (curvebottom + curvebottom), 0);
            outlinePath.rQuadTo(curvebottom, 0, curvebottom, -curvebottom);
            outlinePath.rLineTo(0, -mirrorh);
            outlinePath.close();

            // INVERSE_EVEN_ODD fills everything outside the outline.
            maskPath = new Path(outlinePath);
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Starts the frame loop; onDraw returns at once while the engine is not yet visible.
            handler.post(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            super.onSurfaceChanged(holder, format, w, h);
            // The geometry is always built in portrait terms; landscape is rotated back in onDraw.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = h;
                width = w;
                landscape = true;
            } else {
                height = w;
                width = h;
                landscape = false;
            }
            // Paints are rebuilt on each size change. border_shade must run after the new
            // borderPaint exists, because the shader goes onto the current paint.
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(getResources().getColor(R.color.black));
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(getResources().getColor(R.color.white));
            imagePaint = new Paint();
            imagePaint.setColor(getResources().getColor(R.color.white));
            colorMatrix = new ColorMatrix();
            colorMatrix1 = new ColorMatrix();
            colorMatrix.postConcat(colorMatrix1);
            imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            border_shade();
            // Rebuilds the outline for the new size and orientation; the notch is only cut in
            // portrait.
            drawRectPlain();
            handler.post(backgroundRunnable);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the frame loop before the surface is released.
            handler.removeCallbacks(drawRunnable);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            isVisible = visible;
            if (visible) {
                // Each time the wallpaper is shown, the entry animation starts again from zero
                // width.
                startTime = System.nanoTime();
                keyguard();
                interactive = !keyguardLocked;
                if (interactive) {
                    unlockTime = 0;
                }
                handler.post(drawRunnable);
                return;
            }
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawRunnable);
            // After this, setting changes no longer reach the engine.
            preferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
            super.onDestroy();
        }
    }
}
