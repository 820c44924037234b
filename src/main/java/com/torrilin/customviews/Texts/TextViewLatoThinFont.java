package com.torrilin.customviews.Texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that sets an asset typeface from each constructor by saving the context and calling
 * inite. inite compares the configured language with the literal "ar", loading the Arabic regular
 * font on a match and Lato Thin otherwise. The font is set only when the view is built.
 */
public class TextViewLatoThinFont extends TextView {
    Context context;

    public TextViewLatoThinFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public TextViewLatoThinFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public TextViewLatoThinFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // Case-insensitive, so "AR" matches too; for Arabic the thin weight is shown with the
        // regular file.
        if (getCurrentLang().equalsIgnoreCase("ar")) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/regular.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Thin.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // Uses the configuration locale's language code, e.g. "en" for en_GB.
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }
}
