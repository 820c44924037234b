/*
 * Shows the user's reward balance and lets them turn it into wallet money in two server steps.
 * Each time the page becomes visible to the user, a reward info request runs, and its parsed reply
 * is kept in rewardInfo and shown as the balance. The convert button sends that total to the init
 * endpoint. A successful reply shows the returned amount, keeps the reply in rewardInit and
 * unlocks the add-to-wallet button. The add button then sends the same total to the redeem
 * endpoint, and a successful reply shows the new balance and locks the button again, so a convert
 * must come before each add.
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
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.databinding.FragmentRewardsBinding;
import com.torrilin.models.reward.RewardInfo;
import com.torrilin.models.reward.RewardInit;
import com.torrilin.models.reward.RewardToWallet;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Locale;

public class RewardsFragment extends Fragment {
    /**
     * Host activity, used as the Context for requests, toasts and resources.
     */
    private AppCompatActivity activity;
    private FragmentRewardsBinding rewardsBinding;
    /**
     * Last reply from the info request. Its rewardTotal is the amount sent by both the convert
     * step and the add step. It is null until the first reply arrives.
     */
    private RewardInfo rewardInfo;
    /**
     * Last reply from the init request. The add button acts only while this holds a SUCCESS
     * status.
     */
    private RewardInit rewardInit;

    /**
     * The activity is set here and again in onAttach, which also covers a fragment recreated by
     * the system without this factory.
     */
    public static RewardsFragment newInstance(AppCompatActivity appCompatActivity) {
        RewardsFragment rewardsFragment = new RewardsFragment();
        rewardsFragment.activity = appCompatActivity;
        return rewardsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates comes through the empty constructor, not newInstance.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rewardsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_rewards, container, false);
        initViews();
        return rewardsBinding.getRoot();
    }

    private void initViews() {
        // The add button starts locked. Only a successful convert reply in OnParseConvertReward
        // unlocks it.
        rewardsBinding.tvAddToWallet.setEnabled(false);
        rewardsBinding.tvAddToWallet.setClickable(false);
        rewardsBinding.tvConvertRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Conversion needs a successful info reply, a positive total and a positive number
                // in the shown balance. Both values go through parseDouble, which throws
                // NumberFormatException on text that is not a number. Example: a total of "12"
                // shown as "12" passes and is sent. A total of "0" falls to the error toast.
                if (rewardInfo != null && rewardInfo.STATUS.equals("SUCCESS") && Double.parseDouble(rewardInfo.info.rewardTotal) > 0 && Double.parseDouble(rewardsBinding.tvRewardBalance.getText().toString().trim()) > 0) {
                    convertRewards(rewardInfo.info.rewardTotal);
                } else {
                    Utility.showToast(activity, activity.getResources().getString(R.string.err_reward_to_wallet));
                }
            }
        });

        rewardsBinding.tvAddToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardInit != null && rewardInit.STATUS.equals("SUCCESS")) {
                    // Sends the total from the info reply, not the amount returned by init.
                    addRewardToWallet(rewardInfo.info.rewardTotal);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The balance is requested again on every switch to visible, not only the first.
        if (isVisibleToUser) {
            getRewardInfo();
        }
    }

    /**
     * Posts an empty parameter map, and the reply is parsed by OnParseGetgetRewardInfo. Network
     * errors are ignored, so the last shown balance stays.
     */
    private void getRewardInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object result) {
                Log.v("", "" + result.toString());
                try {
                    OnParseGetgetRewardInfo(result.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
            }
        }, hashMap, Request.Method.POST, "https://api.example/app/wsv2/reward/info", true);
    }

    private void OnParseGetgetRewardInfo(String result) throws Exception {
        Gson gson = new Gson();
        // The field is replaced even when STATUS is not SUCCESS. A failed reply therefore makes
        // the next convert check fail.
        rewardInfo = gson.fromJson(result, RewardInfo.class);
        if (rewardInfo.STATUS.equals("SUCCESS")) {
            rewardsBinding.tvRewardBalance.setText(rewardInfo.info.rewardTotal);
        }
    }

    /**
     * Starts the conversion of the given total. The reply is handled by OnParseConvertReward.
     */
    private void convertRewards(String reward) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("reward", reward);
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object result) {
                Log.v("", "" + result.toString());
                try {
                    OnParseConvertReward(result.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
            }
        }, hashMap, Request.Method.POST, "https://api.example/app/wsv2/reward/init", true);
    }

    private void OnParseConvertReward(String result) throws Exception {
        Gson gson = new Gson();
        rewardInit = gson.fromJson(result, RewardInit.class);
        if (rewardInit.STATUS.equals("SUCCESS")) {
            // The amount is turned into a String and parsed back so it can be formatted to two
            // decimals with US digits, then a space string and KWD are appended. Example: an
            // amount of 3.5 shows as 3.50 KWD.
            rewardsBinding.tvRewardMoney.setText(String.format(Locale.US, "%.2f", Double.parseDouble(String.valueOf(rewardInit.rewardInitModel.amount))) + activity.getResources().getString(R.string.lbl_space_character) + "KWD");
            // Unlocking the button here is the only way the redeem step becomes reachable.
            rewardsBinding.tvAddToWallet.setEnabled(true);
            rewardsBinding.tvAddToWallet.setClickable(true);
        } else if (rewardInit.MESSAGE != null && !TextUtils.isEmpty(rewardInit.MESSAGE)) {
            Utility.showToast(activity, rewardInit.MESSAGE);
        }
    }

    /**
     * Final redeem step with the same total as the convert step. The reply goes to
     * OnParseAddRewardToWallet.
     */
    private void addRewardToWallet(String reward) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("reward", reward);
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object result) {
                Log.v("", "" + result.toString());
                try {
                    OnParseAddRewardToWallet(result.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
            }
        }, hashMap, Request.Method.POST, "https://api.example/app/wsv2/reward/redeem", true);
    }

    private void OnParseAddRewardToWallet(String result) throws Exception {
        Gson gson = new Gson();
        RewardToWallet rewardToWallet = gson.fromJson(result, RewardToWallet.class);
        if (rewardToWallet.STATUS.equals("SUCCESS")) {
            // Clears the converted amount, then shows the reward total the server returns and
            // toasts the new wallet total after a success label.
            rewardsBinding.tvRewardMoney.setText("");
            rewardsBinding.tvRewardBalance.setText(rewardToWallet.rewardToWalletModel.rewardTotal);
            Utility.showToast(activity, activity.getResources().getString(R.string.lbl_success_reward) + activity.getResources().getString(R.string.lbl_space_character) + rewardToWallet.rewardToWalletModel.walletTotal);
            // Relocking means another add needs a new successful convert first.
            rewardsBinding.tvAddToWallet.setEnabled(false);
            rewardsBinding.tvAddToWallet.setClickable(false);
        } else if (rewardToWallet.MESSAGE != null && !TextUtils.isEmpty(rewardToWallet.MESSAGE)) {
            Utility.showToast(activity, rewardToWallet.MESSAGE);
        }
    }
}
