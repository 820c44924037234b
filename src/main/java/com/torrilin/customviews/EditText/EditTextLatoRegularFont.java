/*
 * An EditText that picks its typeface from bundled assets when it is built: each constructor
 * stores the context and calls inite. inite chooses the Arabic regular font when the configured
 * language is "ar" and Lato Regular otherwise. inite runs only from the constructors, so the font
 * is fixed once the view exists.
 */
package com.torrilin.customviews.EditText;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Locale;

public class EditTextLatoRegularFont extends EditText {
    public static final String ARABIC = "ar";
    Context context;

    public EditTextLatoRegularFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public EditTextLatoRegularFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public EditTextLatoRegularFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    private void inite() {
        // equalsIgnoreCase also accepts "AR"; any other language, such as "en", gets the Lato
        // file.
        if (getCurrentLang().equalsIgnoreCase(ARABIC)) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/regular.otf");
            setTypeface(custom_font);
        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            setTypeface(custom_font);
        }

    }

    private String getCurrentLang() {
        // Reads the language from the resources' configuration locale, so a locale of ar_EG yields
        // "ar".
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }
}
