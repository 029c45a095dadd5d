/*
 * Shows the app's privacy policy. Main finishes itself when it opens this page, so Back opens
 * Main again before closing the page.
 */
package com.dalnovex.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Privacy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Privacy.this, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
