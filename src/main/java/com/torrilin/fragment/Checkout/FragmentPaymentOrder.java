/*
 * Shows the payment step of checkout. Taps on the cash-on-delivery row and on the forward arrow
 * both record "Cash on Delivery" as the payment mode on the order held by PaymentOrderSingleton,
 * then open the confirmation activity. Back hides the keyboard and finishes the activity.
 */
package com.torrilin.fragment.Checkout;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityConfirmation;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.PaymentOrderSingleton;

public class FragmentPaymentOrder extends BaseFragment implements View.OnClickListener {


    private TextView txtBackward;
    private TextView txtDeliveryButton;
    private TextView txtForward;
    private ImageView cbMasterCard;
    private ImageView imgIconMasterCard;
    private TextView txtTitleMasterCard;
    private RelativeLayout rlvCreditCard;
    private RelativeLayout rlvKnet;
    private RelativeLayout rlvCod;
    private EditText edtVoucher;
    private ImageView imgVoucher;

    public FragmentPaymentOrder() {
        setContentView(R.layout.fragment_payment__order);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        // The back and forward controls are looked up as TextViews even though their ids start
        // with img.
        txtBackward = links(R.id.img_backward);
        txtDeliveryButton = links(R.id.txt_delivery_button);
        txtForward = links(R.id.img_forward);
        cbMasterCard = links(R.id.cb_master_card);
        imgIconMasterCard = links(R.id.img_icon_master_card);
        txtTitleMasterCard = links(R.id.txt_title_master_card);
        rlvCreditCard = links(R.id.rlv_credit_card);
        rlvKnet = links(R.id.rlv_knet);
        rlvCod = links(R.id.rlv_cod);
        edtVoucher = links(R.id.edt_voucher);
        imgVoucher = links(R.id.img_voucher);

        rlvCreditCard.setOnClickListener(this);
        rlvKnet.setOnClickListener(this);
        rlvCod.setOnClickListener(this);
        txtBackward.setOnClickListener(this);
        txtForward.setOnClickListener(this);
        imgVoucher.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        if (v == rlvCod) {
            // The mode is written to the shared order before the confirmation activity starts.
            PaymentOrderSingleton.getOrder().setPaymentMode("Cash on Delivery");
            startActivity(new Intent(getActivity(), ActivityConfirmation.class));
        }

        if (v == txtBackward) {
            OnBackward();
        }
        if (v == txtForward) {
            OnForward();
        }
    }

    /**
     * Closes the keyboard tied to the voucher field first, so it does not stay open over the
     * previous screen.
     */
    private void OnBackward() {

        hideKeyboard(edtVoucher);
        getActivity().finish();
    }

    /**
     * Does the same as tapping the cash-on-delivery row, but first hides the voucher keyboard.
     */
    private void OnForward() {
        hideKeyboard(edtVoucher);
        PaymentOrderSingleton.getOrder().setPaymentMode("Cash on Delivery");
        startActivity(new Intent(getActivity(), ActivityConfirmation.class));
    }
}
