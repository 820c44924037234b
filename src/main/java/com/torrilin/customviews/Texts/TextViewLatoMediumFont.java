/*
 * A TextView that applies an asset typeface when built: each constructor saves the context and
 * calls inite. inite compares the configured language with the literal "ar", using the Arabic bold
 * font on a match and Lato Medium otherwise. The font is set only from the constructors.
 */
package com.torrilin.customviews.Texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TextViewLatoMediumFont extends TextView {
    Context context;

    public TextViewLatoMediumFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public TextViewLatoMediumFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public TextViewLatoMediumFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // A match ignores case; for Arabic the medium weight is shown with the bold file.
        if (getCurrentLang().equalsIgnoreCase("ar")) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/bold.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Medium.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // Uses the language of the resources' configuration locale, e.g. "fr" for fr_CA.
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }
}
