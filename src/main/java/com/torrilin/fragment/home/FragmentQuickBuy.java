/*
 * Quick-buy screen. Its description text comes from app preferences: the Arabic text when the
 * current language is "ar", the English text otherwise, set again after view setup and on each
 * resume. A single button depends on the guest flag. Guests see a login label and are sent to the
 * landing screen. Signed-in users see a proceed-to-checkout label, and a tap adds the products to
 * the basket before the checkout screen opens.
 */
package com.torrilin.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.utils.Utility;

public class FragmentQuickBuy extends BaseFragment implements View.OnClickListener {
    /**
     * Stored in onAttach. AppPreference and the login intent both read it, so those paths need the
     * fragment to be attached first.
     */
    private Context context;
    private Button btn_chkout;
    private TextView txt_description, txt_sub_description;

    public FragmentQuickBuy() {
        super.setContentView(R.layout.fragment_quickbuy, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        btn_chkout = links(R.id.btn_chkout);
        txt_description = links(R.id.txt_description);
        txt_sub_description = links(R.id.txt_sub_description);
        btn_chkout.setOnClickListener(this);

    }

    @Override
    public void addAdapter() {
    }

    @Override
    public void postInitView() {
        super.postInitView();
        setQuickBuyContent();
    }

    private void setQuickBuyContent() {
        AppPreference appPreference = new AppPreference(context);


        if (Utility.getCurrentLang(getActivity()).equalsIgnoreCase("ar")) {
            txt_description.setText(appPreference.getQuickBuyAr());
        } else {
            txt_description.setText(appPreference.getQuickBuyEn());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setQuickBuyContent();
    }

    @Override
    public void loadData() {
        // Only the button label is chosen here. onClick reads the guest flag again, so a tap
        // follows the flag's current value.
        if (MyApplication.getInstance().getGuestLogin()) {
            btn_chkout.setText(getString(R.string.login));
        } else {
            btn_chkout.setText(getString(R.string.proced_checkout));
        }
    }


    @Override
    public void onClick(View view) {
        if (view == btn_chkout) {
            if (MyApplication.getInstance().getGuestLogin()) {
                onLogin();
            } else {
                onProccedToCheckout();
            }
        }
    }

    private void onLogin() {
        Intent intent = new Intent(context, ActivityLanding.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void onProccedToCheckout() {
        Utility.addProductsToBasket();
        startActivity(new Intent(getActivity(), ActivityCheckoutNew.class));
    }

    /**
     * Multiplies each basket product's parsed price by its parsed quantity and adds the results.
     * For example, "2.50" × "3" plus "1.00" × "1" gives 8.5. A non-numeric string throws
     * NumberFormatException.
     */
    private double getSubTotal() {
        double price = 0;
        for (int i = 0; i < BasketSingleton.getBasketSingleton().getBasketProducts().size(); i++) {
            int quantity = Integer.parseInt(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getQuantity());
            price += Double.parseDouble(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getProductPrice()) * quantity;
        }
        return price;
    }
}
