/*
 * Lists wallet statement entries and lets the user filter them by type through a popup placed
 * above the sort button. Creating the view requests all entries, sets up the list around an
 * ArrayList that the adapter reads, and builds the popup once. Each filter choice dismisses the
 * popup and posts a new statement request with a type and a redeem flag. The reply replaces the
 * list contents in place and notifies the adapter. The isShowing flag and the disabled button keep
 * the popup from opening twice, and pausing dismisses it and removes the item decoration.
 */
package com.torrilin.fragment.mywallet;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.adapter.WalletStatementAdapter;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.databinding.FragmentStatementBinding;
import com.torrilin.databinding.PopupWindowSortBinding;
import com.torrilin.models.walletstatement.Statement;
import com.torrilin.models.walletstatement.WalletStatement;
import com.torrilin.utils.ItemOffsetDecoration;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class StatementFragment extends Fragment {
    private AppCompatActivity activity;
    private FragmentStatementBinding statementBinding;
    private WalletStatementAdapter statementAdapter;
    /**
     * The list handed to the adapter. It is cleared and refilled but never reassigned after
     * initViews, so the adapter keeps reading the same object.
     */
    private ArrayList<Statement> statementArrayList;
    /**
     * Kept so that onPause can remove the same decoration instance it added.
     */
    private ItemOffsetDecoration itemDecoration;
    private PopupWindowSortBinding sortBinding;
    private PopupWindow popupWindow;
    /**
     * True from the moment the popup opens until its dismiss listener runs.
     */
    private boolean isShowing = false;
    /**
     * Values sent as the redeem parameter. Only the redeem option in the popup sends YES.
     */
    private String REDEEM_YES = "YES", REDEEM_NO = "NO";

    public static StatementFragment newInstance(AppCompatActivity appCompatActivity) {
        StatementFragment statementFragment = new StatementFragment();
        statementFragment.activity = appCompatActivity;
        return statementFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates comes through the empty constructor, not newInstance.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statementBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_statement, container, false);
        initViews();
        return statementBinding.getRoot();
    }

    private void initViews() {
        // Created before the first request, so the reply always has a list to fill.
        statementArrayList = new ArrayList<>();
        getStatementData("all", REDEEM_NO);

        itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.wallet_gift_card_offset);
        statementBinding.rvStatement.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        statementBinding.rvStatement.setLayoutManager(linearLayoutManager);
        statementAdapter = new WalletStatementAdapter(getActivity(), statementArrayList);
        statementBinding.rvStatement.setAdapter(statementAdapter);

        sortBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.popup_window_sort, null, false);
        View view = sortBinding.getRoot();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touch lets a touch outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The button is re-enabled after a 200 ms delay. A touch that dismisses the popup
                // by landing on the button therefore finds it still disabled and does not reopen
                // it at once.
                isShowing = false;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statementBinding.fabSort.setEnabled(true);
                    }
                }, 200);
            }
        });

        statementBinding.fabSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSortPopupWindow();
            }
        });

        // Tints the button's icon with the primary color and its background white, wrapping each
        // drawable before tinting.
        DrawableCompat.setTintList(DrawableCompat.wrap(statementBinding.fabSort.getDrawable()), activity.getResources().getColorStateList(R.color.colorPrimary));
        DrawableCompat.setTintList(DrawableCompat.wrap(statementBinding.fabSort.getBackground()), activity.getResources().getColorStateList(R.color.white));
    }

    /**
     * Posts the type and redeem filters, and the reply is parsed by OnParseGetWalletStatement.
     * Network errors are ignored, so the current list stays on screen.
     */
    private void getStatementData(String type, String isRedeem) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        hashMap.put("redeem", isRedeem);
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(activity, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object result) {
                Log.v("", "" + result.toString());
                try {
                    OnParseGetWalletStatement(result.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
            }
        }, hashMap, Request.Method.POST, "https://api.example/app/wsv2/wallet/statement", true);
    }

    private void OnParseGetWalletStatement(String result) throws Exception {
        Gson gson = new Gson();
        WalletStatement walletStatement = gson.fromJson(result, WalletStatement.class);
        if (walletStatement.STATUS.equals("SUCCESS")) {
            // The list is cleared and the adapter told at once, then the list is refilled and the
            // adapter told again. The same list object is kept because the adapter holds it.
            if (statementArrayList != null) {
                statementArrayList.clear();
            }
            if (statementAdapter != null) {
                statementAdapter.notifyDataSetChanged();
            }
            // A null statements field throws here and ends in the Parse Error toast. A failed
            // status leaves the old entries in place.
            statementArrayList.addAll(walletStatement.info.statements);
            statementAdapter.notifyDataSetChanged();
        } else if (walletStatement.MESSAGE != null && !TextUtils.isEmpty(walletStatement.MESSAGE)) {
            Utility.showToast(activity, walletStatement.MESSAGE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the decoration added in initViews. Dismissing an open popup also runs the
        // dismiss listener, which resets isShowing and re-enables the button.
        statementBinding.rvStatement.removeItemDecoration(itemDecoration);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Buffer filled by locateView. openSortPopupWindow reads the button's screen position from it.
     */
    int[] loc_int = new int[2];

    /**
     * Returns the view's on-screen bounds, or null when v is null and getLocationOnScreen throws.
     * Example: a 56 by 56 view at screen position (900, 1600) gives left 900, top 1600, right 956,
     * bottom 1656.
     */
    public Rect locateView(View v) {
        Rect loc = null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return loc;
        }
        loc = new Rect();
        loc.left = loc_int[0];
        loc.top = loc_int[1];
        loc.right = loc.left + v.getWidth();
        loc.bottom = loc.top + v.getHeight();
        return loc;
    }

    private void openSortPopupWindow() {
        // Called to fill loc_int with the sort button's screen position.
        locateView(statementBinding.fabSort);
        if (!isShowing) {
            statementBinding.fabSort.setEnabled(false);
            isShowing = true;
            popupWindow.setAnimationStyle(R.style.AnimationsPopup);
            // Measuring with UNSPECIFIED sizes gives the popup's natural width and height before
            // it is shown, which the offsets below need.
            sortBinding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int popupX, popupY;
            // The popup's bottom-right corner is placed at the button's top-left, so the popup
            // opens above and to the left of it. Below Lollipop both coordinates move by scale_6dp
            // toward the button. Example: a button at (900, 1600) and a 300 by 400 popup give
            // (600, 1200) on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupX = loc_int[0] - sortBinding.getRoot().getMeasuredWidth();
                popupY = loc_int[1] - sortBinding.getRoot().getMeasuredHeight();
            } else {
                popupX = loc_int[0] - sortBinding.getRoot().getMeasuredWidth() + activity.getResources().getDimensionPixelOffset(R.dimen.scale_6dp);
                popupY = loc_int[1] - sortBinding.getRoot().getMeasuredHeight() + activity.getResources().getDimensionPixelOffset(R.dimen.scale_6dp);
            }
            popupWindow.showAtLocation(statementBinding.fabSort, Gravity.NO_GRAVITY, popupX, popupY);

            // The option listeners are set again on each opening. Each one dismisses first and
            // then requests its own type.
            sortBinding.tvWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    getStatementData("Payment", REDEEM_NO);
                }
            });

            sortBinding.tvRewards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    getStatementData("Reward", REDEEM_NO);
                }
            });

            sortBinding.tvBuyCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    getStatementData("KNET", REDEEM_NO);
                }
            });

            sortBinding.tvGiftCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    getStatementData("Gift", REDEEM_NO);
                }
            });

            sortBinding.tvRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Uses the same Gift type as the gift card option and differs only in sending
                    // redeem YES.
                    getStatementData("Gift", REDEEM_YES);
                }
            });

            sortBinding.tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Returns to the same all, NO request that is made when the view is created.
                    getStatementData("all", REDEEM_NO);
                }
            });
        }
    }
}
