/*
 * Drives a checkout screen with an orange toolbar and white title. A delivery button opens
 * ActivityConfirmation, a drop-down icon slides an add-address button in or out, and that button
 * opens ActivityAddNewAddress. onClick routes every tap by view id: close finishes the screen,
 * while the other launches keep it on the back stack.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.BaseActivity;

public class ActivityCheckout extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlCustomCommonToolbar;
    private ImageView imgMenuClose;
    private TextView txtHeaderText, txtDeliveryButton;
    private ImageView imgDropDown;
    private Button btnAddNewAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {

        this.rlCustomCommonToolbar = links(R.id.rl_custom_common_toolbar);
        this.imgMenuClose = links(R.id.img_menu_close);
        this.txtHeaderText = links(R.id.txt_header_titlebar);

        // The toolbar is orange here, so the title colour is switched to white as well.
        this.rlCustomCommonToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_orange));
        this.txtHeaderText.setText(getResources().getString(R.string.check_out));
        this.txtHeaderText.setTextColor(getResources().getColor(R.color.white));

        this.imgMenuClose.setOnClickListener(this);
        txtDeliveryButton = links(R.id.txt_delivery_button);
        imgDropDown = links(R.id.img_drop_down);
        btnAddNewAddress = links(R.id.btn_add_new_address);

        btnAddNewAddress.setOnClickListener(this);
        imgDropDown.setOnClickListener(this);
        txtDeliveryButton.setOnClickListener(this);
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

            // The delivery button goes straight to confirmation without finishing this screen.
            case R.id.txt_delivery_button:
                Intent intentConfirmation = new Intent(mActivity, ActivityConfirmation.class);
                startActivity(intentConfirmation);
                break;

            case R.id.img_drop_down:
                showAddressButton();
                break;

            case R.id.btn_add_new_address:
                Intent iAddnew = new Intent(mActivity, ActivityAddNewAddress.class);
                startActivity(iAddnew);
                break;
        }
    }


    /**
     * The button's current visibility is the toggle state: GONE plays bottom_down and shows it,
     * while any other state, INVISIBLE included, plays bottom_up and hides it.
     */
    private void showAddressButton() {


        if (btnAddNewAddress.getVisibility() == View.GONE) {
            Animation bottomDown = AnimationUtils.loadAnimation (mActivity,
                    R.anim.bottom_down);

            if (bottomDown != null) {
                bottomDown.reset();
                if (btnAddNewAddress != null) {
                    // Cancels whatever slide is still running so the new one starts from its own
                    // beginning.
                    btnAddNewAddress.clearAnimation();
                    btnAddNewAddress.startAnimation(bottomDown);
                    btnAddNewAddress.setVisibility(View.VISIBLE);

                }
            }

        } else {
            Animation bottomUp = AnimationUtils.loadAnimation(mActivity,
                    R.anim.bottom_up);

            if (bottomUp != null) {
                bottomUp.reset();
                if (btnAddNewAddress != null) {
                    btnAddNewAddress.clearAnimation();
                    btnAddNewAddress.startAnimation(bottomUp);
                    // Visibility changes as soon as the slide begins, and GONE means the button
                    // stops taking up layout space at once.
                    btnAddNewAddress.setVisibility(View.GONE);

                }
            }
        }

    }
}
