/*
 * A TextView whose constructors store the context and call inite, which sets an asset typeface
 * once. inite chooses the Arabic bold font when the configured language is "ar" and Lato Semibold
 * otherwise. No other method changes the font after that.
 */
package com.torrilin.customviews.Texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TextViewLatoSemiboldFont extends TextView {
    public static final String ARABIC = "ar";
    Context context;

    public TextViewLatoSemiboldFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public TextViewLatoSemiboldFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public TextViewLatoSemiboldFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // For Arabic the semibold weight is shown with the bold file; any non-Arabic language uses
        // Lato Semibold.
        if (getCurrentLang().equalsIgnoreCase(ARABIC)) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/bold.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // Returns only the language code of the configuration locale, e.g. "ar" for ar_AE.
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }
}
