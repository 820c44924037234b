package com.torrilin.customviews.Dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs, shown with the theme they pass in.
 */
public class CustomDialog extends Dialog {

    /**
     * themeResId is the style resource applied to the dialog window.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
