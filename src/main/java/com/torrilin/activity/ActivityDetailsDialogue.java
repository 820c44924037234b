/*
 * Shows the services for one basket product, passed in the launching Intent under "product", and
 * lets the user add that product to the shared basket. setAdapter uses the product read in
 * initVariable and the RecyclerView found in initView, so both must run before addAdapter. When
 * the adapter reports a basket action, the note becomes the product's comment, and the product is
 * handed to the basket on a background thread. The basket animation screen then opens and this
 * screen closes.
 */
package com.torrilin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterServices;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.models.DataProduct;

import java.util.ArrayList;

public class ActivityDetailsDialogue extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView imgCloseActivity;
    private RecyclerView rcvServices;
    private AdapterServices adapterServices;
    private ArrayList<DataProduct.PriceMatrix> priceMatrices;
    private ArrayList<BasketSingleton.BasketServices> basketServices;
    private BasketSingleton.BasketProduct basketProduct;
    private LinearLayoutManager ll_manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_dialogue_new);
    }

    public void getPreviusData() {

    }

    @Override
    public void initVariable() {
        // The cast expects a BasketProduct. If the extra is absent, this is null and setAdapter's
        // getProductId call throws.
        basketProduct = (BasketSingleton.BasketProduct) getIntent().getSerializableExtra("product");
    }

    @Override
    public void initView() {
        imgCloseActivity = (ImageView) findViewById(R.id.img_close_activity);
        rcvServices = (RecyclerView) findViewById(R.id.rcv_services);
        imgCloseActivity.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        super.postInitView();
    }

    @Override
    public void addAdapter() {
        setAdapter();
    }

    @Override
    public void loadData() {

    }

    private void setAdapter() {
        adapterServices = new AdapterServices(this, basketProduct);
        rcvServices.setLayoutManager(new LinearLayoutManager(this));

        adapterServices.setBasketListener(new AdapterServices.BasketListener() {
            @Override
            public void onBasket(String note) {
                // The comment is set before addToBasket so that the object handed to the basket
                // already carries the note.
                ActivityDetailsDialogue.this.basketProduct.setComment(note);
                addToBasket();
                Intent intent = new Intent(ActivityDetailsDialogue.this, ActivityBasketAnimation.class);
                startActivity(intent);
                finish();
            }
        });

        adapterServices.setProductid(basketProduct.getProductId());
        rcvServices.setAdapter(adapterServices);


    }

    private void addToBasket() {
        // The add runs off the UI thread, and nothing waits for it, so the animation screen can
        // start and this activity can finish before the product is in the basket.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BasketSingleton.getBasketSingleton().addBasketProducts(basketProduct);
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close image is handled. Clicks from any other view fall through and do
            // nothing.
            case R.id.img_close_activity:
                finish();
                break;
        }

    }
}
