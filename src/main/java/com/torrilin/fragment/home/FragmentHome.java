/*
 * Hosts a three-page ViewPager whose three tab labels stay in sync both ways: tapping a label
 * switches the page, and each page change marks only the matching label as selected. initView
 * builds the pager only while isAlreadyLoaded is false and reuses an existing adapter. onResume
 * clears ActivityHomePage.IS_REDIRECTED and shows the first toolbar over the second.
 */
package com.torrilin.fragment.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.HomePagerAdapter;
import com.torrilin.common.BaseFragment;

public class FragmentHome extends BaseFragment implements View.OnClickListener {


    public static final String TAG = "FragmentHome";
    private TextView txtNavFulllist, txtNavMyhanger, txtNavQuickbuy;
    private ViewPager viewPagerHome;
    private HomePagerAdapter homePagerAdapter;

    public FragmentHome() {
        setContentView(R.layout.fragment_home, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This casts without an instanceof check, so the host must be an ActivityHomePage.
        ActivityHomePage.IS_REDIRECTED = false;
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initVariable() {


    }

    @Override
    public void initView() {

        if (!isAlreadyLoaded) {
            txtNavFulllist = links(R.id.txt_nav_fulllist);
            txtNavMyhanger = links(R.id.txt_nav_myhanger);
            txtNavQuickbuy = links(R.id.txt_nav_quickbuy);
            txtNavFulllist.setOnClickListener(this);
            txtNavMyhanger.setOnClickListener(this);
            txtNavQuickbuy.setOnClickListener(this);

            viewPagerHome = links(R.id.viewpager_home);
            // The adapter is reused when the views are rebuilt; it is built on the child fragment
            // manager, so the pages are nested in this fragment.
            if (homePagerAdapter == null)
                homePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), 3);
            viewPagerHome.setAdapter(homePagerAdapter);
            try {
                // An offscreen limit of 3 with three pages keeps every page loaded while the user
                // swipes.
                viewPagerHome.setOffscreenPageLimit(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtNavFulllist.setSelected(true);
            viewPagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // For positions 0 to 2, exactly one label is marked selected.
                    txtNavFulllist.setSelected(position == 0);
                    txtNavMyhanger.setSelected(position == 1);
                    txtNavQuickbuy.setSelected(position == 2);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {


    }


    @Override
    public void onClick(View v) {
        // Tab ids map to pages 0, 1 and 2, the same order onPageSelected uses to mark the labels.
        switch (v.getId()) {
            case R.id.txt_nav_fulllist:
                viewPagerHome.setCurrentItem(0);
                break;

            case R.id.txt_nav_myhanger:
                viewPagerHome.setCurrentItem(1);
                break;

            case R.id.txt_nav_quickbuy:
                viewPagerHome.setCurrentItem(2);
                break;

        }
    }

}
