/*
 * Hosts the wallet screen as a ViewPager with five pages (wallet, rewards, statement, gift card
 * and redeem) linked to a TabLayout of custom icon tabs. It also keeps the home activity's toolbar
 * title in step with the selected page. onCreateView calls initViews, which builds the pager, then
 * lets the tab layout create one tab per page, and only then attaches the custom tab views,
 * because getTabAt(n) has a tab only after that linking. The tab indexes, the page order in
 * setupViewPager and the title cases in onPageSelected must all follow the same order. Other code
 * uses setFragment to switch pages and setFragmentData to refresh the wallet page after a payment.
 */
package com.torrilin.fragment.mywallet;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.ViewPagerAdapter;
import com.torrilin.databinding.FragmentMyWalletBinding;
import com.torrilin.utils.Utility;

public class MyWalletFragment extends Fragment {
    /**
     * Public, and read by setFragment to move the pager. It is null until onCreateView has run.
     */
    public FragmentMyWalletBinding myWalletBinding;

    private AppCompatActivity mActivity;

    public static final String TAG="MyWalletFragment";
    /**
     * The wallet page placed in the pager, kept so that setFragmentData can ask it to reload.
     */
    private WalletFragment walletFragment;

    public MyWalletFragment() {
        // Required empty public constructor
    }

    public static MyWalletFragment newInstance(AppCompatActivity activity) {
        MyWalletFragment myWalletFragment = new MyWalletFragment();
        myWalletFragment.mActivity = activity;
        return myWalletFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates comes through the empty constructor, not newInstance.
        mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myWalletBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_wallet, container, false);
        initViews();
        return myWalletBinding.getRoot();
    }

    private void initViews() {
        // Sets the resize mode on the activity's own window, so it stays in force for the activity
        // after this fragment is gone.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setupViewPager(myWalletBinding.viewpager);
        // Creates one tab per adapter page, titled from the adapter. setupTabIcons and the tab
        // selection after it depend on these five tabs existing.
        myWalletBinding.tabs.setupWithViewPager(myWalletBinding.viewpager);
        // Replaces each tab's view with an icon text view. The first custom view is then marked
        // selected so that its selector drawable shows the selected look at the start.
        setupTabIcons();

        //set first tab selected
        myWalletBinding.tabs.getTabAt(0).getCustomView().setSelected(true);
    }

    @Override
    public void onResume() {
        // Casts the host to ActivityHomePage to switch to the second toolbar, set the wallet title
        // and hide the edit text. Any other host activity would throw ClassCastException here.
        super.onResume();

        //setting the title
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.txt_wallet));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
    }

    /**
     * Utility method, setup tab items
     */
    private void setupTabIcons() {
        // custom_tab must inflate to a TextView, because the result is cast. The selector drawable
        // sits above the text. Tab indexes 0 to 4 follow the page order in setupViewPager.
        TextView tabWallet = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabWallet.setText(getContext().getResources().getString(R.string.tab_wallet));
        tabWallet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_wallet_selector, 0, 0);
        myWalletBinding.tabs.getTabAt(0).setCustomView(tabWallet);

        TextView tabRewards = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabRewards.setText(getContext().getResources().getString(R.string.tab_rewards));
        tabRewards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_rewards_selector, 0, 0);
        myWalletBinding.tabs.getTabAt(1).setCustomView(tabRewards);

        TextView tabStatement = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabStatement.setText(getContext().getResources().getString(R.string.tab_statement));
        tabStatement.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_statement_selector, 0, 0);
        myWalletBinding.tabs.getTabAt(2).setCustomView(tabStatement);

        TextView tabGiftCard = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabGiftCard.setText(getContext().getResources().getString(R.string.tab_gift_card));
        tabGiftCard.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_gift_card_selector, 0, 0);
        myWalletBinding.tabs.getTabAt(3).setCustomView(tabGiftCard);

        TextView tabRedeem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabRedeem.setText(getContext().getResources().getString(R.string.tab_redeem));
        tabRedeem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_redeem_selector, 0, 0);
        myWalletBinding.tabs.getTabAt(4).setCustomView(tabRedeem);
    }

    /**
     * Utility method, setup pager items
     */
    private void setupViewPager(ViewPager viewPager) {
        final Fragment mWalletFragment = new WalletFragment();
        // This instance is the one added as page 0 and kept in walletFragment for setFragmentData.
        walletFragment= WalletFragment.newInstance(mActivity);
        // Uses this fragment's own fragment manager, so the pages go with it and a wallet opened
        // again gets pages of its own.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(walletFragment, getContext().getResources().getString(R.string.tab_wallet));

        final Fragment mRewardFragment = new RewardsFragment();
        adapter.addFragment(RewardsFragment.newInstance(mActivity), getContext().getResources().getString(R.string.tab_rewards));

        final Fragment mStatmentsFragment = new StatementFragment();
        adapter.addFragment(StatementFragment.newInstance(mActivity), getContext().getResources().getString(R.string.tab_statement));

        final Fragment mGiftCardFragment = new GiftCardFragment();
        adapter.addFragment(GiftCardFragment.newInstance(mActivity), getContext().getResources().getString(R.string.tab_gift_card));

        final Fragment mRedeemFragment = new RedeemFragment();
        adapter.addFragment(RedeemFragment.newInstance(mActivity), getContext().getResources().getString(R.string.tab_redeem));

        viewPager.setAdapter(adapter);

        // Keeps one page on each side of the current page. For example, on page 3 the pages at 2
        // and 4 are kept, and pages farther away may have their views rebuilt, which runs their
        // onCreateView again.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Maps the page index to the toolbar title in the same 0 to 4 order as the adapter.
            // Any other index leaves the title unchanged.
            @Override
            public void onPageSelected(int i) {
                //change the title
                if (i == 0) {
                    ((ActivityHomePage) MyWalletFragment.this.getActivity()).tvTitle.setText(MyWalletFragment.this.getString(R.string.txt_wallet));
                } else if (i == 1) {
                    ((ActivityHomePage) MyWalletFragment.this.getActivity()).tvTitle.setText(MyWalletFragment.this.getString(R.string.txt_rewards));
                } else if (i == 2) {
                    ((ActivityHomePage) MyWalletFragment.this.getActivity()).tvTitle.setText(MyWalletFragment.this.getString(R.string.txt_statement));
                } else if (i == 3) {
                    ((ActivityHomePage) MyWalletFragment.this.getActivity()).tvTitle.setText(MyWalletFragment.this.getString(R.string.txt_gift_card));
                } else if (i == 4) {
                    ((ActivityHomePage) MyWalletFragment.this.getActivity()).tvTitle.setText(MyWalletFragment.this.getString(R.string.txt_redeem));
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * position is a page index from 0 to 4. This needs myWalletBinding, so it works only after
     * onCreateView.
     */
    public void setFragment(int position) {
        myWalletBinding.viewpager.setCurrentItem(position);
    }

    /**
     * The intent is expected to carry a paymentStatus extra. Any value other than "KNET_FAIL"
     * reloads the wallet page, while that value shows the error toast instead.
     */
    public void setFragmentData(Intent intent){
        if (!intent.getStringExtra("paymentStatus").equals("KNET_FAIL")) {
            walletFragment.getWalletInfo();
        } else {
            Utility.showToast(mActivity, mActivity.getResources().getString(R.string.err_knet_add_to_wallet));
        }
    }
}
