/*
 * Hosts the checkout flow: FragmentDelivery is placed in the root frame, and a SeekBar marks
 * progress across the Delivery, Payment and Confirmation labels. A touch listener that consumes
 * every event makes the bar read-only. updateProgress recolours the labels and moves the bar for a
 * step. A posted runnable sets the bar to 50 whenever the screen is first set up or resumes, and
 * onStop removes it.
 */
package com.torrilin.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.BaseActivity;
import com.torrilin.fragment.Checkout.FragmentDelivery;

public class ActivityCheckoutNew extends BaseActivity implements View.OnClickListener {

    private ImageView imgMenuClose;
    private FrameLayout flRoot;
    private SeekBar sbar;
    private TextView txtDelivery;
    private TextView txtPayment;
    private TextView txtConfirmation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_new);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        imgMenuClose = links(R.id.img_menu_close);
        imgMenuClose.setOnClickListener(this);
        flRoot = links(R.id.fl_root);
        sbar = (SeekBar) findViewById(R.id.sbar);
        txtDelivery = (TextView) findViewById(R.id.txt_delivery);
        txtPayment = (TextView) findViewById(R.id.txt_payment);
        txtConfirmation = (TextView) findViewById(R.id.txt_confirmation);

    }

    @Override
    public void postInitView() {
        getSupportFragmentManager().beginTransaction().replace(flRoot.getId(), new FragmentDelivery()).commit();
        // Posting puts the progress update on the view's message queue instead of setting it
        // immediately.
        sbar.post(runnable);
        sbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot drag the bar and only
                // code moves it.
                return true;
            }
        });
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu_close:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sbar != null && runnable != null) {
            sbar.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming resets the bar to 50 through the runnable, replacing whatever step
        // updateProgress last set.
        sbar.post(runnable);
        sbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Kept in a field so onStop removes the same instance that postInitView and onResume post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sbar.setProgress(50);
        }
    };

    /**
     * Types 0, 1 and 2 highlight Delivery, Payment and Confirmation in orange and set the bar to
     * 50, 0 and 100 in that order; any other value leaves the labels and the bar unchanged.
     */
    public void updateProgress(int type) {
        if (type == 0) {
            //Delivery
            txtDelivery.setTextColor(getResources().getColor(R.color.toolbar_orange));
            txtConfirmation.setTextColor(getResources().getColor(R.color.dark_gray));
            txtPayment.setTextColor(getResources().getColor(R.color.dark_gray));
            sbar.setProgress(50);
        }
        if (type == 1) {
            //Payment
            txtDelivery.setTextColor(getResources().getColor(R.color.dark_gray));
            txtConfirmation.setTextColor(getResources().getColor(R.color.dark_gray));
            txtPayment.setTextColor(getResources().getColor(R.color.toolbar_orange));
            sbar.setProgress(0);
        }
        if (type == 2) {
            //Confirmation
            txtDelivery.setTextColor(getResources().getColor(R.color.dark_gray));
            txtConfirmation.setTextColor(getResources().getColor(R.color.toolbar_orange));
            txtPayment.setTextColor(getResources().getColor(R.color.dark_gray));
            sbar.setProgress(100);
        }
    }
}
