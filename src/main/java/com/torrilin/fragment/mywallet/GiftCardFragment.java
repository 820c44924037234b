/*
 * Lists gift cards from the server in a two-column grid, buys the card the user taps, and shows
 * the bought card's amount, validity date and code in a dialog that can share the code.
 * onCreateView calls initViews, which creates the card list, starts the list request, and gives
 * the same list object to the adapter, so the response handler only has to refill that list and
 * notify the adapter. A tap looks up the card at the tapped position in that list and posts it to
 * the buy request. On success, the buy response opens the dialog. The activity field, set in
 * newInstance and again in onAttach, is the context for the requests, toasts and dialog.
 */
package com.torrilin.fragment.mywallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.adapter.WalletGiftCardAdapter;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.databinding.DialogShareGiftCardBinding;
import com.torrilin.databinding.FragmentGiftCardBinding;
import com.torrilin.models.walletgiftcard.BuyGiftCard;
import com.torrilin.models.walletgiftcard.GiftCard;
import com.torrilin.models.walletgiftcard.GiftCardModel;
import com.torrilin.utils.ItemOffsetDecoration;
import com.torrilin.utils.RecyclerItemClickListener;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GiftCardFragment extends Fragment {

    /**
     * Inflated in onCreateView. onPause also reads it, so onPause relies on the view having been
     * created.
     */
    private FragmentGiftCardBinding giftCardBinding;
    private AppCompatActivity activity;
    private WalletGiftCardAdapter giftCardAdapter;
    /**
     * Shared by reference with giftCardAdapter. The parser refills it in place with clear and
     * addAll instead of replacing it, so the adapter keeps seeing the current cards.
     */
    private ArrayList<GiftCard> giftCardArrayList;
    /**
     * Kept as a field so onPause can remove the same instance that initViews added.
     */
    private ItemOffsetDecoration itemDecoration;

    /**
     * The activity is held in a plain field, not in arguments; onAttach sets it again for a
     * fragment rebuilt by the system after process death.
     */
    public static GiftCardFragment newInstance(AppCompatActivity appCompatActivity) {
        GiftCardFragment fragment = new GiftCardFragment();
        fragment.activity = appCompatActivity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates comes through the empty constructor, not newInstance.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        giftCardBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_gift_card, container, false);
        initViews();
        return giftCardBinding.getRoot();
    }

    /*
     * init controls and data
     * */
    private void initViews() {
        // Must exist before getGiftCardData and before the adapter is built, because the adapter
        // receives this exact object and the response handler writes into it.
        giftCardArrayList = new ArrayList<>();

        //Get Gift Cards
        getGiftCardData();

        //Add Item Decoration
        itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.wallet_gift_card_offset);
        // The offset comes from R.dimen.wallet_gift_card_offset. This instance is taken off the
        // RecyclerView again in onPause.
        giftCardBinding.rvGiftCard.addItemDecoration(itemDecoration);

        //Add Layout Manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        giftCardBinding.rvGiftCard.setLayoutManager(gridLayoutManager);

        // The adapter holds giftCardArrayList itself, so clearing or adding to that list changes
        // what the grid shows once it is notified.
        giftCardAdapter = new WalletGiftCardAdapter(getActivity(), giftCardArrayList);
        giftCardBinding.rvGiftCard.setAdapter(giftCardAdapter);

        // The tapped position indexes giftCardArrayList directly. Because the adapter shows that
        // same list, position n is the nth card on screen.
        giftCardBinding.rvGiftCard.addOnItemTouchListener(new RecyclerItemClickListener(activity) {
            @Override
            public void onItemClick(View view, int position) {
                buyGiftCard(giftCardArrayList.get(position));
            }
        });
    }


    /*
    * Get Gift Card Data
    * */
    private void getGiftCardData() {
        // The list request sends no fields, so the map stays empty.
        HashMap<String, String> params = new HashMap<String, String>();

        new NetworkManager().JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                // The whole response is written to the verbose log before it is parsed.
                Log.v("", "" + response.toString());
                // Any exception thrown while parsing, including a null STATUS or a null card list,
                // ends here and shows a "Parse Error" toast.
                try {
                    OnParseGetGiftCard(response.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            // Network errors are handled by an empty method here, so the grid simply keeps its
            // current cards.
            @Override
            public void onNetworkError(String requested, String msg) {
            }
        }, params, Request.Method.POST, "https://api.example/app/wsv2/gift/giftCardList", true);
    }


    /**
     * Gson maps the JSON onto GiftCardModel. Only a STATUS equal to "SUCCESS" replaces the cards.
     * Any other status leaves the list as it is and shows MESSAGE when the server sent one. A null
     * STATUS throws, and the caller turns that into a toast.
     */
    private void OnParseGetGiftCard(String response) throws Exception {
        Gson gson = new Gson();
        GiftCardModel giftCardModel = gson.fromJson(response, GiftCardModel.class);
        if (giftCardModel.STATUS.equals("SUCCESS")) {
            if (giftCardArrayList != null) {
                // The old cards are dropped before the new ones are added, so a second response
                // replaces the list rather than adding to it.
                giftCardArrayList.clear();
            }
            if (giftCardAdapter != null) {
                giftCardAdapter.notifyDataSetChanged();
            }
            // If info.giftCards is null, addAll throws and the list stays empty after the clear
            // above.
            giftCardArrayList.addAll(giftCardModel.info.giftCards);
            giftCardAdapter.notifyDataSetChanged();

        } else {
            // A failure with a null or empty MESSAGE shows nothing to the user.
            if (giftCardModel.MESSAGE != null && !TextUtils.isEmpty(giftCardModel.MESSAGE))
                Utility.showToast(activity, giftCardModel.MESSAGE);
        }

    }

    @Override
    public void onPause() {
        // Only the item decoration is undone here. The adapter and the list stay as they are.
        super.onPause();

        //Remove item decor on pause
        giftCardBinding.rvGiftCard.removeItemDecoration(itemDecoration);
    }

    //* Description : Open Gift Card Dialog
    private void openGiftCardDialog(BuyGiftCard.Info info) {
        // Builds the dialog from the buy response. The texts are filled in after show(), so an
        // exception while formatting leaves the dialog open and reaches the caller's "Parse Error"
        // toast.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        DialogShareGiftCardBinding dialogShareGiftCardBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_share_gift_card, null, false);
        dialog.setContentView(dialogShareGiftCardBinding.getRoot());
        dialog.show();

        // dAmount arrives as a string and is shown with two decimals, for example "12.5" becomes
        // "12.50". Locale.US keeps the '.' separator on every device locale. A value that is not a
        // number throws NumberFormatException.
        dialogShareGiftCardBinding.tvAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(info.dAmount)));
        dialogShareGiftCardBinding.tvDate.setText(Utility.getGiftCardDate(info.dValidThrough));
        dialogShareGiftCardBinding.tvGenerateCode.setText(info.vCode);


        // The dialog is 90% of the device width, for example 1080 px wide gives 972 px. The cast
        // truncates the fraction.
        int dialogWidth = (int) (Utility.getDeviceWidth(activity) * 0.9);

        // Fixes the width and lets the height follow the content.
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialogShareGiftCardBinding.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the share label, then the space string, then the gift card
                // code.
                String shareBody = activity.getResources().getString(R.string.lbl_hanger_share_code) + activity.getResources().getString(R.string.lbl_space_character) + info.vCode;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                // Sends a plain-text ACTION_SEND intent started from this fragment, so the system
                // picks or offers the app that receives it.
                startActivity(sendIntent);
            }
        });
    }


    /*
    * Buy Code
    * */
    private void buyGiftCard(GiftCard giftCard) {
        // The buy request sends the tapped card's id, validity date and amount exactly as they
        // came in the list response.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("iGiftCardID", giftCard.iGiftCardID);
        params.put("dValidThrough", giftCard.dValidThrough);
        params.put("dAmount", giftCard.dAmount);

        new NetworkManager().JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                // response carries the redeemable gift card code, so it is not logged
                try {
                    OnParseBuyGiftCard(response.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onNetworkError(String requested, String msg) {
            }
        }, params, Request.Method.POST, "https://api.example/app/wsv2/gift/buyGiftCard", true);
    }

    /**
     * Only a STATUS of "SUCCESS" opens the dialog, which is built from the info object. Other
     * statuses show MESSAGE when it is not empty.
     */
    private void OnParseBuyGiftCard(String response) throws Exception {
        Gson gson = new Gson();
        BuyGiftCard buyGiftCard = gson.fromJson(response, BuyGiftCard.class);
        if (buyGiftCard.STATUS.equals("SUCCESS")) {
            openGiftCardDialog(buyGiftCard.info);

        } else {
            if (buyGiftCard.MESSAGE != null && !TextUtils.isEmpty(buyGiftCard.MESSAGE))
                Utility.showToast(activity, buyGiftCard.MESSAGE);
        }

    }
}
