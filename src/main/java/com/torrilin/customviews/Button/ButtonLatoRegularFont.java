/*
 * A Button whose typeface is picked once, at construction, from the language value in the
 * application preference. Each constructor stores the context and then calls inite. A value of 1
 * loads the Lato face, and any other value loads the face under fontsAarabic.
 */
package com.torrilin.customviews.Button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.torrilin.common.MyApplication;

public class ButtonLatoRegularFont extends Button {
    Context context;
    public static final String ARABIC = "ar";

    public ButtonLatoRegularFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inite();
    }

    public ButtonLatoRegularFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inite();
    }

    public ButtonLatoRegularFont(Context context) {
        super(context);
        this.context = context;
        inite();
    }

    /**
     * Each call reads the preference and loads the font file from assets again, because no
     * Typeface is cached between buttons.
     */
    private void inite() {
        if (MyApplication.getInstance().getAppPreference().getLang() == 1) {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            setTypeface(custom_font);

        } else {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fontsAarabic/regular.otf");
            setTypeface(custom_font);
        }
    }
}
