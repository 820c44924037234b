/*
 * Shows one past order as a screen: a list of its products, the delivery charge, discount, wallet
 * amount, the remaining payment with its method, and the order total. The order arrives as the
 * serializable intent extra "selectedOrder". initVariable reads it, and the other hooks guard on
 * it or dereference it. loadData builds the product list, parses the delivery charge, then fills
 * the totals. Tapping a product opens a dialog with its first service's name and price. Reorder
 * copies every product and service into basket objects, stores them on the application instance
 * and opens checkout.
 */
package com.torrilin.fragment.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.adapter.AdapterOrderdProducts;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.customviews.Dialogs.DialogSingleService;
import com.torrilin.models.OrderProducts;
import com.torrilin.ordermodel.OrderHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentOrderDetails extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle, txtReoder, tvTotal, txtTotalCost, txtTotalQuantity, txt_delevry_charge, txt_discount_amount,
            txt_wallet_amount, txt_payment_type;
    private ImageView ivClose;
    private RecyclerView rcvProducts;
    RecyclerView rcv_service;
    Dialog dialog;
    ImageView imgMenuClose;
    AdapterOrderdProducts adapter_orderd_products;
    Context context;
    OrderHistory.Order selectedOrder = null;
    private LinearLayout llWalletAmount, llPaymentType;
    private RelativeLayout rl_detail;
    /**
     * Parsed delivery charge. It stays 0 when the order has no charge string, and is shown as 0.00
     * KWD in that case.
     */
    double dCharge = 0d;

    ArrayList<BasketSingleton.BasketServices> basketServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_detail);
    }

    @Override
    public void initVariable() {
        // getExtras() is dereferenced directly, so the starting intent must carry extras, and the
        // value under "selectedOrder" must be an OrderHistory.Order.
        selectedOrder = (OrderHistory.Order) getIntent().getExtras().getSerializable("selectedOrder");
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tvOrderTitle);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rcvProducts = (RecyclerView) findViewById(R.id.rcv_products);
        txtReoder = (TextView) findViewById(R.id.btnReoder);
        tvTotal = links(R.id.tvTotal);
        txtTotalCost = links(R.id.txt_total_cost);
        txtTotalQuantity = links(R.id.txt_total_quantity);
        txt_delevry_charge = links(R.id.txt_delevry_charge);
        txt_discount_amount = links(R.id.txt_discount_amount);
        llWalletAmount = links(R.id.llWalletAmount);
        llPaymentType = links(R.id.llPaymentType);
        txt_wallet_amount = links(R.id.txt_wallet_amount);
        txt_payment_type = links(R.id.txt_payment_type);

        rl_detail = links(R.id.rl_detail);

        ivClose.setOnClickListener(this);
        txtReoder.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        if (selectedOrder != null)

            tvTitle.setText("ORDER " +selectedOrder.getOrderId());


    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
        if(selectedOrder == null){
            Log.v("","selectedOrder = null");
        }else {
            // The adapter is set up before the charge is parsed. setData runs last because it
            // reads dCharge.
            setProductAdapter();

            if (selectedOrder != null) {
                String deliverCharge = selectedOrder.getOrderDeliveryCharge();
                if (deliverCharge != null)
                    dCharge = Double.parseDouble(deliverCharge);

            }

            setData();
        }

    }

    private void setData() {
        rl_detail.setVisibility(View.VISIBLE);
        tvTotal.setText(getResources().getString(R.string.TOTAL));
        txtTotalQuantity.setText(selectedOrder.getTotalCartQuantity() + " ITEMS");
        // Locale.US forces a dot decimal separator whatever the device locale; for example a
        // charge of 1.5 is shown as "1.50 KWD". The discount on the next line is shown as
        // received, without this formatting.
        txt_delevry_charge.setText(String.format(Locale.US, "%.2f", dCharge) + " KWD");
        txt_discount_amount.setText(selectedOrder.getOrderDiscountAmount() + " KWD");

        txt_wallet_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(selectedOrder.getWalletAmount())) + " KWD");

        // Builds text shaped like "(2.00 KWD <payment-through label> <type>)", with the localized
        // space and label resources placed between the parts. Wallet and remaining amounts are
        // parsed without a catch, so they must be numeric strings.
        String paymentText = "(" + String.format(Locale.US, "%.2f", Double.parseDouble(selectedOrder.getRemaining_payment())) +
                getResources().getString(R.string.lbl_space_character) + "KWD" +
                getResources().getString(R.string.lbl_space_character) + getResources().getString(R.string.lbl_payment_through) +
                getResources().getString(R.string.lbl_space_character) +
                selectedOrder.getPaymentType() + ")";
        txt_payment_type.setText(paymentText);

        try {
            txtTotalCost.setText(" : " + String.format(Locale.US, "%.2f", Double.parseDouble(selectedOrder.getOrderTotal())) + " KWD");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Unparseable total: show it as received
            txtTotalCost.setText(" : " + selectedOrder.getOrderTotal() + " KWD");
        }
    }

    private void setProductAdapter() {
        rcvProducts.setLayoutManager(new LinearLayoutManager(this));
        // The products list is cast to ArrayList, so getOrderProducts must actually return an
        // ArrayList or this throws ClassCastException.
        adapter_orderd_products = new AdapterOrderdProducts(this, (ArrayList<OrderHistory.OrderProduct>) selectedOrder.getOrderProducts(), selectedOrder);
        adapter_orderd_products.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks at positions past the end of the product list are ignored, so
                // openServices only receives indices valid for getOrderProducts.
                if (position < selectedOrder.getOrderProducts().size())
                    openServices(position);
            }
        });
        rcvProducts.setAdapter(adapter_orderd_products);
    }

    /**
     * Only the product's first service is shown. An empty or missing service list throws inside
     * the try, which leaves name or price null, so no dialog appears.
     */
    private void openServices(int position) {


        String name = null;
        String price = null;
        try {
            name = selectedOrder.getOrderProducts().get(position).getOrderServices().get(0).getServiceName();
            price = selectedOrder.getOrderProducts().get(position).getOrderServices().get(0).getServicePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name != null && price != null) {

            DialogSingleService dialogSingleService = new DialogSingleService(FragmentOrderDetails.this, name, price);
            dialogSingleService.showDialog();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == ivClose){
            finish();
        }
        if (v == txtReoder) {
            onResorder();
        }
    }


    /**
     * Copies each ordered product into a new BasketProduct. Each product gets its own new services
     * list, so basket products never share a list. An order with no products yields an empty list.
     */
    private ArrayList<BasketSingleton.BasketProduct> convertToBasketProduct() {

        ArrayList<BasketSingleton.BasketProduct> arr_order_product = new ArrayList<>();
        ArrayList<BasketSingleton.BasketServices> arr_services = null;

        List<OrderHistory.OrderProduct> arr_Orderproducts = selectedOrder.getOrderProducts();
        for (int i = 0; i < arr_Orderproducts.size(); i++) {

            arr_services = new ArrayList<>();
            BasketSingleton.BasketProduct basketProduct_obj = new BasketSingleton.BasketProduct();
            basketProduct_obj.setProductName(arr_Orderproducts.get(i).getProductName());
            basketProduct_obj.setProductId(arr_Orderproducts.get(i).getProductID());
            basketProduct_obj.setMaterialId(arr_Orderproducts.get(i).getMaterialID());

            basketProduct_obj.setMaterialName(arr_Orderproducts.get(i).getMaterialName());
            basketProduct_obj.setProductPrice(arr_Orderproducts.get(i).getProductPrice());
            basketProduct_obj.setProductThumbImage(arr_Orderproducts.get(i).getProductThumbImage());




            // This copied comment is replaced by the empty string set a few lines below, so
            // reordered items start with no comment.
            basketProduct_obj.setComment(arr_Orderproducts.get(i).getComment());



            basketProduct_obj.setQuantity(arr_Orderproducts.get(i).getQuantity());

            basketProduct_obj.setComment("");

            // Copies id, name and price of every service in order. The service price comes from
            // the old order, not from current pricing.
            for (int k = 0; k < arr_Orderproducts.get(i).getOrderServices().size(); k++) {

                BasketSingleton.BasketServices basketService = new BasketSingleton.BasketServices();
                basketService.setServiceId(arr_Orderproducts.get(i).getOrderServices().get(k).getServiceID());
                basketService.setServiceName(arr_Orderproducts.get(i).getOrderServices().get(k).getServiceName());
                basketService.setServicePrice(arr_Orderproducts.get(i).getOrderServices().get(k).getServicePrice());
                arr_services.add(basketService);


            }

            basketProduct_obj.setBasketServices(arr_services);
            arr_order_product.add(basketProduct_obj);
        }
        return arr_order_product;
    }

    private void onResorder() {


        // convertToBasketProduct always returns a list, possibly empty, so this branch runs for
        // every reorder.
        ArrayList<BasketSingleton.BasketProduct>  basketProductArrayList=this.convertToBasketProduct();
        if(basketProductArrayList != null) {
            OrderProducts orderProducts = new OrderProducts();
            // The new checkout carries the old subtotal, a reorder flag and the original order id
            // as its parent.
            orderProducts.setOrderSubTotal(selectedOrder.getOrderSubTotal());
            orderProducts.setReoder(true);
            orderProducts.setParentOrderId(selectedOrder.getOrderId());
            orderProducts.setBasketProducts(basketProductArrayList);
            // The basket is stored on the shared application instance rather than in intent
            // extras, and it is in place before ActivityCheckoutNew starts.
            MyApplication.getInstance().setOrderProducts(orderProducts);
            startActivity(new Intent(this, ActivityCheckoutNew.class));
        }


    }
}
