/*
 * Supplies a ViewPager with three tabs whose titles come from a fixed comma-separated string. Each
 * tab's page is an ActionTabFragment built from the shared ActionSet and the tab's position.
 */
package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvazo.applite.android.fragments.ActionTabFragment;
import com.talvazo.applite.android.model.ActionSet;

public class TabsPagerAdapter extends FragmentPagerAdapter
{
    private Context context;
    private ActionSet actionSet;
    private String [] titles;

    public TabsPagerAdapter(FragmentManager fm, Context context, ActionSet actionSet) {
        super(fm);
        this.context = context;
        // Splitting gives three titles, which fixes getCount at 3 and valid positions at 0 to 2.
        this.titles = "TAB 1,TAB 2,TAB 3".split(",");
        this.actionSet = actionSet;
    }

    // Fragment for the tab at the given position
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        Fragment frag = ActionTabFragment.newInstance(position, actionSet);
        return frag;
    }

    // Number of tabs
    @Override
    public int getCount() {
        return titles.length;
    }

    // Title of the tab at the given position
    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }
}
