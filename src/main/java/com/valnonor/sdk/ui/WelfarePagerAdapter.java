/*
 * Serves pages straight from WelfareFragment.fragments: the count is the list's size and each
 * position maps to the entry at that index, so a position outside the list makes List.get throw.
 */
package com.valnonor.sdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WelfarePagerAdapter extends FragmentPagerAdapter {
	final WelfareFragment welfareFragment;

	WelfarePagerAdapter(WelfareFragment welfareFragment, FragmentManager paramFragmentManager) {
		super(paramFragmentManager);
		this.welfareFragment = welfareFragment;
	}

	public int getCount() {
		return this.welfareFragment.fragments.size();
	}

	public Fragment getItem(int paramInt) {
		return this.welfareFragment.fragments.get(paramInt);
	}
}
