/*
 * A TextView that sets a bold typeface from assets when it is built: every constructor saves the
 * context and calls inite. inite uses the Arabic bold font when the configured language is "ar"
 * and Lato Bold otherwise. Because only the constructors call it, a view keeps the font it was
 * created with.
 */
package com.torrilin.customviews.Texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TextViewLatoBoldFont extends TextView {
    public static final String ARABIC = "ar";
    public Context context;

    public TextViewLatoBoldFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public TextViewLatoBoldFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public TextViewLatoBoldFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // Case is ignored, so "ar" and "AR" both select the Arabic file, and every other language
        // falls back to Lato.
        if (getCurrentLang().equalsIgnoreCase(ARABIC)) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/bold.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // Only the language part of the configuration locale is compared, e.g. "ar" from ar_SA.
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }
}
