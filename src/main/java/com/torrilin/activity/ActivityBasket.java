/*
 * Shows the basket screen with a gray toolbar titled with the basket string, and handles two taps:
 * the close icon finishes the screen and the proceed button opens ActivityCheckout on top of it.
 * initView registers this activity as the click listener, so it must run before any click can
 * arrive.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterBasketProducts;
import com.torrilin.common.BaseActivity;

public class ActivityBasket extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlCustomCommonToolbar;
    private ImageView imgMenuClose;
    private TextView txtHeaderText;
    private Button btnProceedToCheckout;
    AdapterBasketProducts adapterBasket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {

        this.rlCustomCommonToolbar = links(R.id.rl_custom_common_toolbar);
        this.imgMenuClose = links(R.id.img_menu_close);
        this.txtHeaderText = links(R.id.txt_header_titlebar);

        // Colour and title are applied from resources at runtime to the toolbar views looked up
        // just above.
        this.rlCustomCommonToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_gray));
        this.txtHeaderText.setText(getResources().getString(R.string.basket));

        this.imgMenuClose.setOnClickListener(this);

        btnProceedToCheckout = links(R.id.btn_proceed_to_checkout);

        btnProceedToCheckout.setOnClickListener(this);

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

            case R.id.btn_proceed_to_checkout:
                // This screen is not finished here, so it stays on the back stack and backing out
                // of checkout returns to it.
                Intent intentCheckOutActivity =new Intent(mActivity,ActivityCheckout.class);
                startActivity(intentCheckOutActivity);
                break;
        }
    }
}
