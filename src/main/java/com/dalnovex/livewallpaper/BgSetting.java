/*
 * Activity that lets the user switch the "enableimage" preference and pick an image, and shows ads
 * from three networks. A picked image goes through onActivityResult to generateBitmap, which
 * decodes it, fits it to the screen size and saves it as bg.png in the app's files directory.
 * onResume tears down the banners and calls loadAds to build fresh banners and interstitials.
 * onBackPressed counts presses in the "counterStat" preferences, returns to Main, and on the
 * counted press posts showInterstitial, which tries the networks in a fixed order.
 */
package com.dalnovex.livewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.EnumSet;

public class BgSetting extends AppCompatActivity implements AdListener, InterstitialAdListener {
    /**
     * Static, so it is shared across instances; each generateBitmap call overwrites it with the
     * latest decoded and possibly resized image.
     */
    static Bitmap bitmap;
    int counter6;
    /**
     * Value of "counter6" as read in onCreate, while counter6 is the working copy that
     * onBackPressed increments.
     */
    int savedCounter6;
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    LinearLayout admobBannerLayout,fbBannerLayout;
    private InterstitialAd fbinterstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    SharedPreferences pref;
    SwitchCompat switchImage;
    RelativeLayout layout_selectbg;

    private com.facebook.ads.AdView fbadView;
    com.google.android.gms.ads.AdView adView;

    /**
     * Holds a static reference to the latest instance so other code can reach it; onDestroy clears
     * it.
     */
    public static Activity set_background_activity;

    /**
     * getRealSize needs API 17, hence the annotation; mContext is cast to Activity, so it must be
     * one. Unreadable or non-image content returns before any file or flag is written.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void generateBitmap(Uri uri, Context mContext) {
        File file = new File(mContext.getFilesDir() + File.separator + "bg.png");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            return;
        }
        // Content that is no image decodes to null; nothing is saved for it.
        if (bitmap == null) {
            return;
        }

        Point size = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealSize(size);
        int width = size.x;
        int height = size.y;
        // Scale down images larger than the screen
        if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    out);
            // "newimage" is set only after compress returns, marking that bg.png has been
            // rewritten.
            mContext.getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE).edit().putBoolean("newimage", true).apply();
            out.close();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        switchImage.setChecked(pref.getBoolean("enableimage", false));
        // The old banners are removed and destroyed before loadAds adds new ones, so resuming never
        // stacks banners in the layout.
        admobBannerLayout.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        fbBannerLayout.removeAllViews();
        if (fbadView != null) {
            fbadView.destroy();
            fbadView = null;
        }
        loadAds();
    }

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgsetting);
        admobBannerLayout = findViewById(R.id.last);
        fbBannerLayout = findViewById(R.id.banner_container);
        // Press counts live in their own "counterStat" file; the editor is kept so onBackPressed
        // can reuse it.
        preferences = getSharedPreferences("counterStat", Context.MODE_PRIVATE);
        edit = preferences.edit();
        savedCounter6 = preferences.getInt("counter6", 0);
        // Publishes this instance through the static field; onDestroy clears it only if it still
        // points here.
        set_background_activity = this;
        pref = this.getSharedPreferences(RPHelper.share_pref_key, Context.MODE_PRIVATE);
        switchImage = findViewById(R.id.switchImage);
        layout_selectbg = findViewById(R.id.layout_selectbg);
        switchImage.setChecked(pref.getBoolean("enableimage", false));
        switchImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonview, boolean checked) {
                if (checked) {
                    pref.edit().putBoolean("enableimage", true).apply();
                } else {
                    pref.edit().putBoolean("enableimage", false).apply();
                }
            }
        });

        layout_selectbg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The request code 101 is what onActivityResult checks to recognise this chooser's
                // result.
                BgSetting.this.startActivityForResult(Intent.createChooser(intent, "Select image"), 101);
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 matches the request code used by the image chooser.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            generateBitmap(uri, BgSetting.this);
            // This key is set whenever a usable result arrives, whether or not generateBitmap
            // managed to save a file.
            pref.edit().putBoolean("com.dalnovex.livewallpaper", true).apply();
        }
    }

    /**
     * Builds new ad objects on each call and adds the banners to their layouts; onResume empties
     * those layouts first, so each holds a single banner.
     */
    private void loadAds() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ads.admobBanner);
        AdRequest ad = new AdRequest.Builder().build();
        admobBannerLayout.addView(adView);
        adView.loadAd(ad);
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(Ads.admobInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest ad1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(ad1);
        }
        // The previous Facebook interstitial is destroyed before a replacement is created, so only
        // one is ever held.
        if (this.fbinterstitialAd != null) {
            this.fbinterstitialAd.destroy();
            this.fbinterstitialAd = null;
        }
        this.fbinterstitialAd = new InterstitialAd(this,Ads.fbInt);
        // This activity is the listener for both the Facebook interstitial and banner; the
        // callbacks tell them apart by comparing the Ad argument to fbadView.
        this.fbinterstitialAd.setAdListener(this);
        this.fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        this.fbadView = new com.facebook.ads.AdView(this, Ads.fbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbBannerLayout.addView(this.fbadView);
        this.fbadView.setAdListener(this);
        this.fbadView.loadAd();
        // IronSource is initialised on every loadAds call and given a listener whose callbacks do
        // nothing; showInterstitial polls isInterstitialReady instead.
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
     * Priority is Facebook, then AdMob, then IronSource; only the first ready network shows, and
     * nothing happens if none is ready.
     */
    private void showInterstitial() {
        if (this.fbinterstitialAd != null && this.fbinterstitialAd.isAdLoaded()) {
            this.fbinterstitialAd.show();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The identity check keeps a newer instance's reference from being wiped when an older one
        // is destroyed.
        if (set_background_activity == this) {
            set_background_activity = null;
        }
        if (this.fbadView != null) {
            this.fbadView.destroy();
            this.fbadView = null;
        }
        if (this.adView != null) {
            adView.destroy();
            adView = null;
        }

        Log.e("Banner", "Destroy");
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (ad == this.fbadView) {
            Log.e("Banner", "Error");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == this.fbadView) {
            Log.e("Banner", "Loaded");
        }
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

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // After dismissal the Facebook slot is null, so showInterstitial falls through to AdMob or
        // IronSource until loadAds runs again.
        fbinterstitialAd.destroy();
        fbinterstitialAd = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The count is re-read from storage rather than taken from the field, then written back
        // with commit, which saves synchronously before the screen is left.
        counter6 = preferences.getInt("counter6", 0);
        counter6++;
        edit.putInt("counter6", counter6).commit();
        Intent intent = new Intent(this, Main.class);
        // CLEAR_TOP reuses an existing Main rather than stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Compares the count read in onCreate, not the one just incremented, so the ad shows on
        // the press after two stored presses.
        if (savedCounter6 == 2) {
            Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
            // The Handler posts to the current thread's looper, so showInterstitial runs about a
            // second later on this instance's ad objects, after finish has already been called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitial();
                }
            }, 1000);
            finish();
            // Resetting to 0 restarts the count, so the next ad comes three visits later.
            counter6 = 0;
            edit.putInt("counter6", counter6).commit();
        }
        finish();
    }
}
