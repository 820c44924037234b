/*
 * Lists the products held by BasketSingleton and lets the user switch a multi-select edit mode on
 * and off from the delete frame; outside that mode, tapping a row opens that product's services
 * dialog. The adapter owns the edit flag and the selected positions. This activity flips them,
 * redraws the list and keeps the Edit/Done labels and the delete frame in step through
 * setDeleteDoneMode. Back and the close icon both go to ActivityHomePage instead of the previous
 * screen. The minimum order amount read from preferences is handed to the adapter when loadData
 * builds it.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterBasketProducts;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.customviews.Dialogs.Dialog_Basket_Product_Services;

import java.util.ArrayList;

public class ActivityBasketNew extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlCustomCommonToolbar;
    private ImageView imgMenuClose;
    private TextView txtHeaderText;
    private TextView txtEdit;
    private TextView txtDone;
    AdapterBasketProducts adapterBasketProducts;
    public ArrayList<BasketSingleton.BasketProduct> basketProducts;
    private RecyclerView rcvBaskets;
    /**
     * Read once in initVariable and passed only to the adapter; a change to the preference while
     * this screen is open is not picked up.
     */
    private Double mimiumOrderAmount;
    LinearLayout lnrEmpty, lnrContent;
    private FrameLayout frm_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket_new);

    }

    @Override
    public void initVariable() {
        mimiumOrderAmount = Double.valueOf(new AppPreference(this).getMinOrderAmount());
    }

    @Override
    public void initView() {

        this.rlCustomCommonToolbar = links(R.id.rl_custom_common_toolbar);
        this.imgMenuClose = links(R.id.img_menu_close);
        this.txtHeaderText = links(R.id.txt_header_titlebar);
        rcvBaskets = links(R.id.rcv_baskets);
        lnrEmpty = links(R.id.lnr_empty);
        lnrContent = links(R.id.lnr_content);

        this.rlCustomCommonToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_gray));
        this.txtHeaderText.setText(getResources().getString(R.string.basket));

        txtEdit = links(R.id.img_delete);
        txtDone = links(R.id.img_done);
        frm_delete = links(R.id.frm_delete);

        this.imgMenuClose.setOnClickListener(this);
        frm_delete.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        setContentVisible(true);
    }

    /**
     * true shows the list and the delete frame and hides the empty-state layout; false does the
     * reverse.
     */
    public void setContentVisible(boolean isVisible) {
        if (isVisible) {
            lnrEmpty.setVisibility(View.GONE);
            lnrContent.setVisibility(View.VISIBLE);
            frm_delete.setVisibility(View.VISIBLE);
        } else {
            lnrEmpty.setVisibility(View.VISIBLE);
            lnrContent.setVisibility(View.GONE);
            frm_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
        setBasketAdapterNew();
    }

    @Override
    public void onBackPressed() {
        moveToHome();
    }

    private void moveToHome() {
        Intent intent = new Intent(this, ActivityHomePage.class);
        // CLEAR_TOP closes every activity above an existing home page in the task, so pressing
        // back from home does not return to the basket.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void getBasketProducts() {
        // A copy of the singleton's list, so the adapter removes each product from both.
        basketProducts = BasketSingleton.getBasketSingleton().getBasketProducts();
    }

    private void setBasketAdapterNew() {

        getBasketProducts();
        rcvBaskets.setLayoutManager(new AppLinearLayoutManager(this));
        // A new adapter is built on each loadData call, so edit mode and selections start cleared.
        // setDeleteDoneMode then syncs the labels and hides the delete frame if the list is empty.
        adapterBasketProducts = new AdapterBasketProducts(this, basketProducts, mimiumOrderAmount);
        adapterBasketProducts.isEditMode = false;
        setDeleteDoneMode();
        adapterBasketProducts.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside the adapter's list are ignored.
                if (position < adapterBasketProducts.getProductDetails().size()) {

                    if (adapterBasketProducts.isEditMode) {
                        if (!adapterBasketProducts.selectedItems.contains(position)) {
                            adapterBasketProducts.selectedItems.add(position);
                        } else if (adapterBasketProducts.selectedItems.contains(position)) {
                            // Boxing makes remove drop the entry equal to position rather than the
                            // entry at that index: with selections [3, 5], tapping row 3 leaves
                            // [5].
                            adapterBasketProducts.selectedItems.remove(new Integer(position));
                        }
                        adapterBasketProducts.notifyDataSetChanged();
                    } else {
                        Dialog_Basket_Product_Services dialog_product_services = new Dialog_Basket_Product_Services(ActivityBasketNew.this);
                        // The dialog shows the services of the product at the tapped row, read
                        // from the singleton's list.
                        dialog_product_services.setBasketServices(BasketSingleton.getBasketSingleton().getBasketProducts().get(position).getBasketServices());
                        dialog_product_services.showDialog();
                    }
                }

            }
        });
        rcvBaskets.setItemAnimator(new DefaultItemAnimator());
        rcvBaskets.setAdapter(adapterBasketProducts);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_menu_close:
                moveToHome();
                break;

            case R.id.frm_delete:
                onDelete();
                break;
        }
    }

    private void onDelete() {
        // Each tap on the delete frame flips the mode; leaving edit mode clears the selections so
        // the next edit session starts with none ticked.
        adapterBasketProducts.isEditMode = !adapterBasketProducts.isEditMode;
        if (!adapterBasketProducts.isEditMode) {
            adapterBasketProducts.selectedItems.clear();
        }
        adapterBasketProducts.notifyDataSetChanged();
        setDeleteDoneMode();
    }


    /**
     * The null check lets this run before the adapter exists. The frame holding the Edit/Done
     * toggle is hidden whenever the adapter has no products, so an empty basket offers no edit
     * toggle.
     */
    public void setDeleteDoneMode() {
        if (adapterBasketProducts != null) {
            if (adapterBasketProducts.isEditMode) {
                txtEdit.setVisibility(View.GONE);
                txtDone.setVisibility(View.VISIBLE);
            } else {
                txtEdit.setVisibility(View.VISIBLE);
                txtDone.setVisibility(View.GONE);
            }
            if (adapterBasketProducts.productDetails.size() == 0) {
                frm_delete.setVisibility(View.GONE);
            } else {
                frm_delete.setVisibility(View.VISIBLE);
            }
        }


    }
}
