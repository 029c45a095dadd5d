/*
 * Checks the privacy flow: the menu button starts Privacy and finishes Main, the page shows the
 * privacy_policy string, and Back starts Main again and finishes the page.
 */
package com.dalnovex.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void privacyButtonOpensPolicyAndBackReturnsToMenu() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.privacypolicy.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Privacy.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Starts Privacy with the same intent that Main sent.
        Privacy privacy = Robolectric.buildActivity(Privacy.class, intent).setup().get();
        TextView text = privacy.findViewById(R.id.privacy_text);
        assertEquals(privacy.getString(R.string.privacy_policy), text.getText().toString());
        // The policy text must mention the ad service it covers.
        assertTrue(text.getText().toString().contains("AdMob"));

        privacy.onBackPressed();
        assertEquals(Main.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }
}
