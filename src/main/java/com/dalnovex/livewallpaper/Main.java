/*
 * Hosts the home menu, whose image buttons open the live wallpaper picker for
 * CornerWallpaperService, Preview, Setting, BgSetting, the store listing, a share chooser, a
 * developer page and Privacy. On every resume it rebuilds an AdMob banner and interstitial, a
 * Facebook banner and interstitial, and an IronSource interstitial from the ids in Ads, so Launch
 * must fill those first. Several buttons post showInterstitial one second after starting the next
 * screen. Click counts for two buttons are kept in the "counterStat" preferences, and they decide
 * when the menu closes itself.
 */
package com.dalnovex.livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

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

import java.util.EnumSet;

/**
 * Implements both Facebook listener interfaces so that this one object receives the callbacks for
 * the banner and for the interstitial.
 */
public class Main extends Activity implements AdListener, InterstitialAdListener {
    ImageView setwallpaper, setpreview, edgesettings, setbackground, rate, share, more, privacypolicy;
    Animation push_animation;
    AdView adView;
    LinearLayout admobBannerLayout, fbBannerLayout;
    private com.facebook.ads.AdView fbadView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbinterstitialAd;
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    boolean var;

    /**
     * Tags written into action_name when the menu opens Preview, Setting or BgSetting; action_name
     * starts as "back".
     */
    String SAMPLE = "preview";
    String SETTINGS = "settings";
    String SET_BG = "bgsetting";
    String action_name = "back";
    /**
     * The savedCounter values are read once in onCreate, while the counter values are re-read from
     * preferences and incremented on each click, so the branches compare against the count as it
     * stood when this activity was created.
     */
    int savedCounter1, savedCounter2, savedCounter3, counter1, counter2, counter3;

    @Override
    protected void onResume() {
        super.onResume();
        // Empties both banner containers and destroys the previous banners before loadAds adds
        // new ones, so resumes do not stack banners.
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        var = false;
        WallpaperManager.getInstance(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        admobBannerLayout = findViewById(R.id.last);
        fbBannerLayout = findViewById(R.id.banner_container);
        // MODE_PRIVATE keeps the counter file readable only by this app.
        preferences = getSharedPreferences("counterStat", Context.MODE_PRIVATE);
        edit = preferences.edit();
        savedCounter1 = preferences.getInt("counter1", 0);
        savedCounter2 = preferences.getInt("counter2", 0);
        savedCounter3 = preferences.getInt("counter3", 0);
        setwallpaper = findViewById(R.id.setwallpaper);
        setpreview = findViewById(R.id.setpreview);
        edgesettings = findViewById(R.id.edgesettings);
        setbackground = findViewById(R.id.setbackground);
        rate = findViewById(R.id.rate);
        share = findViewById(R.id.share);
        more = findViewById(R.id.more);
        privacypolicy = findViewById(R.id.privacypolicy);
        setwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value instead of the field, so the count keeps growing across
                // activity instances.
                counter2 = preferences.getInt("counter2", 0);
                counter2 = counter2 + 1;
                edit.putInt("counter2", counter2).commit();
                v.startAnimation(push_animation);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(Main.this, CornerWallpaperService.class));
                startActivity(intent);
                // Example: if "counter2" held 2 when onCreate ran, the first click stores 3, then
                // this branch shows the toast, posts the interstitial, finishes and stores 0; the
                // next Main instance reads 0 and skips the branch until the count reaches 2 again.
                if (savedCounter2 == 2) {
                    Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
                    // The Handler belongs to the UI thread, so showInterstitial runs on the main
                    // thread 1000 ms after the picker is launched.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitial();
                        }
                    }, 1000);
                    finish();
                    counter2 = 0;
                    edit.putInt("counter2", counter2).commit();
                }
            }
        });
        setpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                action_name = SAMPLE;
                startActivity(new Intent(Main.this, Preview.class));
                Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
                // This fires on every click, with no counter; whether an ad actually appears
                // depends on what showInterstitial finds loaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial();
                    }
                }, 1000);
            }
        });
        edgesettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                action_name = SETTINGS;
                startActivity(new Intent(Main.this, Setting.class));
                Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial();
                    }
                }, 1000);
            }
        });
        setbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter3 = preferences.getInt("counter3", 0);
                counter3 = counter3 + 1;
                edit.putInt("counter3", counter3).commit();
                v.startAnimation(push_animation);
                action_name = SET_BG;
                startActivity(new Intent(Main.this, BgSetting.class));
                // This follows the same pattern as the wallpaper button but posts no ad: when the
                // count read in onCreate was 2, it closes the menu and resets "counter3" to 0.
                if (savedCounter3 == 2) {
                    finish();
                    counter3 = 0;
                    edit.putInt("counter3", counter3).commit();
                }
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens this package's listing in whichever app handles store
                // links.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    return;
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The shared text combines the app name with a store address built from
                    // getPackageName().
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download "
                            + getString(R.string.app_name)
                            + " From   - https://play.google.com/store/apps/details?id="
                            + getPackageName());
                    startActivity(Intent.createChooser(shareIntent,
                            "Share MyApplication"));
                } catch (Exception e) {
                    return;
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps-catalog.example/advert/morebydeveloper_view.php?a=" + getPackageName()));
                startActivity(intent);
            }
        });
        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this, Privacy.class);
                // CLEAR_TOP together with finish replaces the menu with Privacy instead of
                // stacking it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    private void loadAds() {
        // A new AdView is made on each call; onResume has already destroyed the previous one.
        adView = new AdView(this);
        // SMART_BANNER sizes the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ads.admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerLayout.addView(adView);
        adView.loadAd(adRequest);

        // A new AdMob interstitial replaces the old one on every resume; showInterstitial uses it
        // only once isLoaded reports true.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(Ads.admobInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest afsRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(afsRequest);
        }

        // The previous Facebook interstitial is destroyed first so that its resources are released
        // before it is replaced.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, Ads.fbInt);
        // This activity receives both the interstitial and the banner callbacks; onError and
        // onAdLoaded tell them apart by comparing against fbadView.
        fbinterstitialAd.setAdListener(this);
        // CacheFlag.VIDEO asks the SDK to prefetch video assets along with the ad.
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        fbadView = new com.facebook.ads.AdView(this, Ads.fbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbBannerLayout.addView(fbadView);
        fbadView.setAdListener(this);
        fbadView.loadAd();

        // The listener is registered before loadInterstitial so that IronSource has it in place
        // for the load result.
        IronSource.init(this, Ads.IrnSrc, IronSource.AD_UNIT.INTERSTITIAL);
        IronSourceCallback();
        IronSource.loadInterstitial();
    }

    /**
     * Tries the Facebook interstitial, then AdMob, then IronSource, and shows at most one; if none
     * is ready, nothing happens. The null checks matter because onInterstitialDismissed clears
     * fbinterstitialAd.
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
    public void onDestroy() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Destroys both banners and clears the fields when the activity goes away.
        if (fbadView != null) {
            fbadView.destroy();
            fbadView = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        Log.e("Banner", "Destroy");
        super.onDestroy();
    }

    /**
     * The callbacks below are for Facebook Interstitial & Banner
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // The identity check keeps interstitial errors out of the "Banner" log.
        if (ad == fbadView) {
            Log.e("Banner", "Error");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == fbadView) {
            Log.e("Banner", "Loaded");
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Destroys the dismissed interstitial and clears the field, so showInterstitial skips Facebook
     * until the next resume loads a new one.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        fbinterstitialAd.destroy();
        fbinterstitialAd = null;
    }

    /**
     * Registers an IronSource interstitial listener whose callbacks all do nothing, so load and
     * show events do not change this activity.
     */
    private void IronSourceCallback() {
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
    }
}
