/*
 * A TextView that shows the Amble bold italic font from assets: each constructor passes through to
 * TextView and then calls init.
 */
package com.dalnovex.livewallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ambleboldItalicText extends TextView {
    public ambleboldItalicText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ambleboldItalicText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ambleboldItalicText(Context context) {
        super(context);
        init();
    }

    /**
     * Loads the typeface from assets on every construction, in bold style.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Amble-BoldItalic.ttf");
        // With BOLD, setTypeface adds synthetic bold only when the loaded face does not already
        // provide it.
        setTypeface(tf, Typeface.BOLD);

    }

}
