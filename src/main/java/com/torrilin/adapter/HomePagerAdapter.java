/*
 * Supplies the home screen's tab fragments to a ViewPager. Position 0 returns a full list fragment
 * that is created once, kept in tab1 and reused. Positions 1 and 2 return a new fragment on every
 * call. getCount reports the tab count given to the constructor, and any position above 2 yields
 * null.
 */
package com.torrilin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrilin.common.BaseFragment;
import com.torrilin.fragment.home.FragmentFullList;
import com.torrilin.fragment.home.FragmentMyHanger;
import com.torrilin.fragment.home.FragmentQuickBuy;

public class HomePagerAdapter extends FragmentStatePagerAdapter
{
  
    FragmentFullList tab1;
 
    int mNumOfTabs;
    FragmentManager fm;

    public HomePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position)
    {
        BaseFragment f = null;
        switch (position) {
            case 0:
                // Because tab1 is cached, later calls after the pager has destroyed the page hand
                // back that same instance.
                if (tab1 == null) {
                    tab1 = new FragmentFullList();
                }
                f = tab1;
                break;
            case 1:
                f = new FragmentMyHanger();
                break;
            case 2:
                f = new FragmentQuickBuy();
                break;

        }
        return f;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
