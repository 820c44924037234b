/*
 * A modal alert with a title, a message, a close icon and an OK text, all built and shown inside
 * the constructor. The shorter constructors pass a null listener and a false cross flag down the
 * chain. With no listener, both controls only dismiss. With a listener, OK dismisses and then
 * forwards the click, while the close icon either gets the listener directly or only dismisses,
 * depending on the cross flag.
 */
package com.torrilin.customviews.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;

public class AlertDialogCustoms extends CustomDialog {

    private TextView tvOk;
    private TextView tvTitle;
    private TextView tvMessage;
    private ImageView ivCancel;

    public AlertDialogCustoms(Context context, String Title, String Message) {
        this(context, Title, Message, null);

    }

    public AlertDialogCustoms(Context context, String Title, String Message, final View.OnClickListener listener) {
        this(context, Title, Message, listener, false);
    }

    /**
     * The other constructors hand on to this one, which inflates and shows the dialog. The title
     * and message are set before show, and show failures are caught and logged.
     */
    public AlertDialogCustoms(Context context, String Title, String Message, final View.OnClickListener listener, boolean isCrossListener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.alert_custom_dia);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        ivCancel = (ImageView) findViewById(R.id.iv_close);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setVisibility(View.VISIBLE);

        if (listener == null) {
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } else {
            if (isCrossListener) {
                // The listener is attached here without a dismiss call, so it must close the
                // dialog itself if the dialog should go away.
                ivCancel.setOnClickListener(listener);
            } else {
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener receives tvOk as the clicked view, so a listener shared with
                    // the close icon can tell the two presses apart.
                    listener.onClick(tvOk);
                }
            });
        }

        // Back presses and touches outside are both ignored, which leaves the two controls as the
        // only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvTitle.setText(Title);
        tvMessage.setText(Message);

        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
