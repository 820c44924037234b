/*
 * A TextView that loads its typeface from assets in every constructor by storing the context and
 * calling inite. inite selects the Arabic regular font when the configured language is "ar" and
 * Lato Regular for all others. Because only construction triggers it, the font does not change
 * afterwards.
 */
package com.torrilin.customviews.Texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TextViewLatoRegularFont extends TextView {
    public static final String ARABIC = "ar";
    Context context;

    public TextViewLatoRegularFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public TextViewLatoRegularFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public TextViewLatoRegularFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // equalsIgnoreCase makes "AR" count as Arabic, and a language like "de" gets Lato.
        if (getCurrentLang().equalsIgnoreCase(ARABIC)) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/regular.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // The language comes from the configuration locale, so es_MX gives "es".
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }

}
