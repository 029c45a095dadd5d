/*
 * Shows a fullscreen splash screen with a blinking title, stores the ad identifiers in the "AdIds"
 * preferences, copies them into the static fields of Ads and starts IronSource for interstitials,
 * then hands over to Main. The write in onCreate always comes before loadAds reads it, because
 * loadAds runs only from a callback that onResume posts, and onResume follows onCreate. Main
 * builds its ads from the Ads fields, so it relies on this screen having filled them.
 */
package com.dalnovex.livewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;

public class Launch extends Activity {
    /**
     * Handle to the "AdIds" preference file; it is assigned in onCreate and read by loadAds.
     */
    SharedPreferences prefAds;
    /**
     * Name of the preference file; the constants below are the keys inside it.
     */
    public static final String MyPref = "AdIds";
    public static final String amBanner = "amBannerid";
    public static final String amInt = "amIntid";
    public static final String fbBanner = "fbBannerid";
    public static final String fbInt = "fbIntid";
    public static final String IrnSrc = "irnSrcid";

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the UI thread, so loadAds runs on the main thread 2000 ms
        // after every resume, including the first one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.launch);
        prefAds = getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Every launch overwrites all five keys with the same literals, so any earlier stored
        // values are replaced.
        SharedPreferences.Editor editor = prefAds.edit();
        editor.putString(amBanner, "YOUR_ADMOB_BANNER_ID");
        editor.putString(amInt, "YOUR_ADMOB_INTERSTITIAL_ID");
        editor.putString(fbBanner, "YOUR_FB_BANNER_PLACEMENT_ID");
        editor.putString(fbInt, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        editor.putString(IrnSrc, "YOUR_IRONSOURCE_APP_KEY");
        // commit writes synchronously, so the values are stored before the delayed loadAds reads
        // them.
        editor.commit();
        Animation animBlink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        TextView textViewblink = findViewById(R.id.titletext);
        textViewblink.startAnimation(animBlink);
        // After 4000 ms this replaces the splash with Main; CLEAR_TOP removes anything above an
        // existing Main, and finish removes the splash so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Launch.this, Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, 4000);
    }

    @Override
    protected void onStop() {
        // Releases the keep-screen-on flag from onCreate once the splash is no longer visible.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public void loadAds() {
        // The empty-string default means a missing key gives an empty id, never null.
        Ads.admobBanner = prefAds.getString(amBanner, "");
        Ads.admobInt = prefAds.getString(amInt, "");
        Ads.fbBanner = prefAds.getString(fbBanner, "");
        Ads.fbInt = prefAds.getString(fbInt, "");
        Ads.IrnSrc = prefAds.getString(IrnSrc, "");
        // Main.loadAds calls init again with the same key on each of its resumes.
        IronSource.init(this, Ads.IrnSrc,IronSource.AD_UNIT.INTERSTITIAL);
    }
}
