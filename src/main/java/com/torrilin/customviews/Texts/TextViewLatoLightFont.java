/*
 * A TextView whose constructors store the context and call inite to load a typeface from assets.
 * inite uses Lato Light for most languages, but for "ar" it loads the Arabic regular font instead.
 * The choice is made only at construction time.
 */
package com.torrilin.customviews.Texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TextViewLatoLightFont extends TextView {
    public static final String ARABIC = "ar";
    Context context;

    public TextViewLatoLightFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public TextViewLatoLightFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public TextViewLatoLightFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // For Arabic the regular file is loaded here, so Arabic text shows no light weight.
        if (getCurrentLang().equalsIgnoreCase(ARABIC)) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/regular.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // Returns the configuration locale's language code, such as "en" or "ar".
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }
}
