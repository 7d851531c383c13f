/*
 * Pager adapter that serves the fragments held in detailed.fragments, so the page count and page
 * order follow that list exactly.
 */
package com.valnonor.sdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class FloatPagerAdapter extends FragmentPagerAdapter {
    final FloatDetailed detailed;

    FloatPagerAdapter(FloatDetailed floatDetailed, FragmentManager fm) {
        super(fm);
        this.detailed = floatDetailed;
    }

    @Override
    public int getCount() {
        return detailed.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so each index falls inside fragments.
        return detailed.fragments.get(position);
    }
}
