/*
 * Fills a LinearLayout with either an error view or a loading view. Each shows the message given
 * to the constructor, and the error view adds a Retry button that calls back the listener. Both go
 * through show, which clears the container, makes it visible and inflates the layout into it.
 */
package com.torrilin.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilin.R;

/**
 * Shows an error message with a Retry button, or a loading indicator, in place of a list.
 */
public class ErrorHandler {

    /**
     * Called when the user taps Retry on the error view.
     */
    public interface AppErrorListener {
        void Retry();
    }

    private Context context;
    private LinearLayout container;
    private String message;
    private AppErrorListener appErrorListener;

    public ErrorHandler(Context context, LinearLayout container, String message) {
        this.context = context;
        this.container = container;
        this.message = message;
    }

    /**
     * Returns this so that the listener can be set and setView called in one chain.
     */
    public ErrorHandler setAppErrorListener(AppErrorListener appErrorListener) {
        this.appErrorListener = appErrorListener;
        return this;
    }

    public void setView() {
        View view = show(R.layout.layout_error_view);
        if (view == null) return;
        ((TextView) view.findViewById(R.id.txt_error_message)).setText(message);
        Button btnRetry = (Button) view.findViewById(R.id.btn_retry);
        // Without a listener, Retry is hidden, so the listener must be set before setView.
        if (appErrorListener == null) {
            btnRetry.setVisibility(View.GONE);
        } else {
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appErrorListener.Retry();
                }
            });
        }
    }

    public void setLoadingView() {
        View view = show(R.layout.layout_loading_view);
        if (view == null) return;
        ((TextView) view.findViewById(R.id.txt_loading_message)).setText(message);
    }

    private View show(int layoutId) {
        // A null container makes both views do nothing.
        if (container == null) return null;
        // Removes earlier content, so a loading view replaces an error view and the reverse.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        // With attachToRoot true, inflate returns the container itself, so the callers'
        // findViewById searches the container.
        return LayoutInflater.from(context).inflate(layoutId, container, true);
    }
}
