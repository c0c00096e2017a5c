/*
 * Supplies the two tabs of a view pager: position 0 holds the all-songs list and position 1 the
 * checked-songs playlist, each with a title from string resources. Titles are resolved once in the
 * constructor from the given context.
 */
package com.teltelix.whitenoise.Ui.main.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.teltelix.whitenoise.R;

public class FragmentPagerAdapterCustom extends FragmentPagerAdapter {
    private  final String TITLE_LULLABIES;
    private final String TITLE_PLAYLIST;


    public FragmentPagerAdapterCustom(FragmentManager fm, Context mContext) {
        super(fm);
        TITLE_LULLABIES = mContext.getString(R.string.lullabies__tab_name);
        TITLE_PLAYLIST = mContext.getString(R.string.playlist__tab_name);


    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FirstPageFragment();
            case 1:
                return new ThirdPageFragment();
        }

        // Any position other than 0 or 1 yields null; getCount limits the pager to those two.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return TITLE_LULLABIES;
            case 1:
                return TITLE_PLAYLIST;
        }
        // Fallback title for positions outside the two tabs.
        return " ";
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged makes the pager redo each page
        // instead of keeping it in place.
        return POSITION_NONE;
    }
}
