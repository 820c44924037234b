/*
 * Shows the wallet balance and starts an add-money flow from an amount the user types. Each time
 * the page becomes visible, the balance is requested and shown with two decimals. A positive
 * amount is posted with the type KNET, the stored userId and a fixed transaction id. A successful
 * reply clears the field and passes the parsed reply to AddToWalletActivity, which the host
 * activity starts for a result with request code 11.
 */
package com.torrilin.fragment.mywallet;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.torrilin.activity.AddToWalletActivity;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.databinding.FragmentWalletBinding;
import com.torrilin.models.wallet.WalletInfo;
import com.torrilin.models.wallet.WalletInit;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Locale;

public class WalletFragment extends Fragment {
    private AppCompatActivity activity;
    private FragmentWalletBinding walletBinding;
    /**
     * Reply from the last init request, passed on whole as an intent extra.
     */
    private WalletInit walletInit;

    public static WalletFragment newInstance(AppCompatActivity appCompatActivity) {
        WalletFragment walletFragment = new WalletFragment();
        walletFragment.activity = appCompatActivity;
        return walletFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates comes through the empty constructor, not newInstance.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        walletBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet, container, false);
        initViews();
        return walletBinding.getRoot();
    }

    private void initViews() {
        // The unit label is set in code and matches the suffix used for the balance.
        walletBinding.tvUnit.setText("KWD");
        walletBinding.tvAddToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is caught before parseDouble is called, and text that is not a
                // number, such as a lone ".", gets the same message. A negative amount matches none
                // of these branches and is silently ignored.
                try {
                    if (!TextUtils.isEmpty(walletBinding.etAmount.getText().toString().trim()) && Double.parseDouble(walletBinding.etAmount.getText().toString().trim()) > 0) {
                        addToWallet(walletBinding.etAmount.getText().toString().trim());
                    } else if (TextUtils.isEmpty(walletBinding.etAmount.getText().toString().trim())) {
                        Utility.showToast(activity, activity.getResources().getString(R.string.err_add_to_wallet));
                    } else if (!TextUtils.isEmpty(walletBinding.etAmount.getText().toString().trim()) && Double.parseDouble(walletBinding.etAmount.getText().toString().trim()) == 0) {
                        Utility.showToast(activity, activity.getResources().getString(R.string.err_amount_add_to_wallet));
                    }
                } catch (NumberFormatException e) {
                    Utility.showToast(activity, activity.getResources().getString(R.string.err_add_to_wallet));
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getWalletInfo();
        }
    }

    /**
     * Public, so code outside the fragment can refresh the balance too. It also runs whenever the
     * page becomes visible. The reply goes to OnParseGetWalletInfo, and network errors are
     * ignored.
     */
    public void getWalletInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object result) {
                Log.v("", "" + result.toString());
                try {
                    OnParseGetWalletInfo(result.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
            }
        }, hashMap, Request.Method.POST, "https://api.example/app/wsv2/wallet/info", true);
    }

    private void OnParseGetWalletInfo(String result) throws Exception {
        Gson gson = new Gson();
        WalletInfo walletInfo = gson.fromJson(result, WalletInfo.class);
        if (walletInfo.STATUS.equals("SUCCESS")) {
            // Parses the total and formats it to two decimals with US digits, then adds a space
            // string and KWD. Example: a total of "7.5" shows as 7.50 KWD. A total that is not a
            // number throws and ends in the Parse Error toast.
            walletBinding.tvWalletBalance.setText(String.format(Locale.US, "%.2f", Double.parseDouble(walletInfo.info.walletTotal)) + activity.getResources().getString(R.string.lbl_space_character) + "KWD");
        } else if (walletInfo.MESSAGE != null && !TextUtils.isEmpty(walletInfo.MESSAGE)) {
            Utility.showToast(activity, walletInfo.MESSAGE);
        }
    }

    private void addToWallet(String amount) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The amount is sent as typed, after trimming, with no rounding.
        hashMap.put("amount", amount);
        hashMap.put("type", "KNET");
        // userId comes from the default shared preferences. The string -1 is sent when none is
        // stored.
        hashMap.put("userId", PreferenceManager.getDefaultSharedPreferences(activity).getString("userId", "-1"));
        hashMap.put("transactionId", "0000");
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object result) {
                Log.v("", "" + result.toString());
                try {
                    OnParseAddToWallet(result.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
            }
        }, hashMap, Request.Method.POST, "https://api.example/app/wsv2/wallet/init", true);
    }

    private void OnParseAddToWallet(String result) throws Exception {
        Gson gson = new Gson();
        walletInit = gson.fromJson(result, WalletInit.class);
        if (walletInit.STATUS.equals("SUCCESS")) {
            // The field is cleared only on success, so a failed request keeps the typed amount for
            // another try.
            walletBinding.etAmount.setText("");
            Intent intent = new Intent(activity, AddToWalletActivity.class);
            intent.putExtra("walletInit", walletInit);
            // Started from the host activity rather than the fragment, so the result for code 11
            // goes to the activity's onActivityResult.
            activity.startActivityForResult(intent, 11);
        } else if (walletInit.MESSAGE != null && !TextUtils.isEmpty(walletInit.MESSAGE)) {
            Utility.showToast(activity, walletInit.MESSAGE);
        }
    }
}
