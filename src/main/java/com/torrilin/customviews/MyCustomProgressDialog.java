/*
 * A ProgressDialog whose message is set once, from a string resource, in its constructor.
 */
package com.torrilin.customviews;

import android.app.ProgressDialog;
import android.content.Context;

import com.torrilin.R;

/**
 * The app's "please wait" dialog.
 */
public class MyCustomProgressDialog extends ProgressDialog {

    public MyCustomProgressDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.msg_progress_dialogue));
    }
}
