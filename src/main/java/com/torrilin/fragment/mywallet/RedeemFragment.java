/*
 * Redeems a gift card code that the user types in. A tap on the redeem button trims the entered
 * text and, when it is not empty, posts it as vCode. The response is parsed as WalletInfo: the
 * input is always cleared, and on success the home activity is asked to show wallet page 0.
 * Otherwise the server's message is shown.
 */
package com.torrilin.fragment.mywallet;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.databinding.FragmentRedeemBinding;
import com.torrilin.models.wallet.WalletInfo;
import com.torrilin.utils.Utility;

import java.util.HashMap;

public class RedeemFragment extends Fragment {

    private FragmentRedeemBinding redeemBinding;
    private AppCompatActivity activity;
    /**
     * Stores the activity in a plain field. onAttach sets it again from getActivity.
     */
    public static RedeemFragment newInstance(AppCompatActivity appCompatActivity) {
        RedeemFragment fragment = new RedeemFragment();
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
        redeemBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_redeem,container,false);
        initViews();
        return redeemBinding.getRoot();
    }

    /*
    * init controls
    * */
    private void initViews(){
        redeemBinding.tvRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and shows the err_redeem toast instead of sending a request.
                if (!TextUtils.isEmpty(redeemBinding.etEnterInviteCode.getText().toString().trim()))
                    redeemGiftCard(redeemBinding.etEnterInviteCode.getText().toString().trim());
                else
                    Utility.showToast(activity, activity.getResources().getString(R.string.err_redeem));
            }
        });
    }

    /*
    * Redeem Used Gift Card
    * */
    private void redeemGiftCard(String giftCard) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The trimmed code is the only field sent.
        params.put("vCode", giftCard);

        new NetworkManager().JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                // The raw response is written to the verbose log before parsing.
                Log.v("", "" + response.toString());
                try {
                    OnParseRedeemGiftCard(response.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            // Network errors are handled by an empty method, so the entered code stays in the
            // field.
            @Override
            public void onNetworkError(String requested, String msg) {
            }
        }, params, Request.Method.POST, "https://api.example/app/wsv2/gift/redeemGiftCard", true);
    }

    /**
     * The entry field is cleared before STATUS is checked, so it empties on both success and
     * failure. A null STATUS throws after the clear, and the caller shows "Parse Error".
     */
    private void OnParseRedeemGiftCard(String response) throws Exception {
        Gson gson = new Gson();
        WalletInfo info = gson.fromJson(response, WalletInfo.class);
        redeemBinding.etEnterInviteCode.setText("");
        // Success casts activity to ActivityHomePage and calls setWalletFragment(0), which needs
        // that activity as the host.
        if (info.STATUS.equals("SUCCESS")) {
            ((ActivityHomePage) activity).setWalletFragment(0);
        } else {
            // A failure without a message leaves the cleared field with no feedback.
            if (info.MESSAGE != null && !TextUtils.isEmpty(info.MESSAGE)){
                Utility.showToast(activity, info.MESSAGE);
            }
        }

    }
}
