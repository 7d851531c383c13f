/*
 * Shows a two-label header above a ViewPager whose pages come from the fragments list. Tapping a
 * label swaps both labels' background drawables and text colours and moves the pager to page 0 or
 * 1. WelfarePageListener applies the same styling when the user swipes. Layout, view ids and
 * drawables are all looked up by name at run time through MResource.
 */
package com.valnonor.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	TextView giftText;
	TextView djqText;
	ViewPager viewPager;
	/**
	 * Backing list for WelfarePagerAdapter, whose page count is this list's size; initViews fills
	 * it before the adapter is attached.
	 */
	List<Fragment> fragments;
	private FragmentPagerAdapter pagerAdapter;


	private void initViews() {
		// rootView has to be inflated already; onCreateView assigns it just before calling this
		// method.
		this.giftText = ((TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "gift_text")));
		this.djqText = ((TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "djq_text")));
		this.giftText.setOnClickListener(this);
		this.djqText.setOnClickListener(this);
		this.fragments = new ArrayList();
		this.viewPager = ((ViewPager) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "wel_viewpager")));
		// A single page, a GiftFragment, is added here.
		this.fragments.add(new GiftFragment());
		// The child fragment manager is used because the pages live inside this fragment.
		this.pagerAdapter = new WelfarePagerAdapter(this, getChildFragmentManager());
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(new WelfarePageListener(this));
	}

	/**
	 * The two checks run independently, and each matches one label by comparing view ids.
	 */
	public void onClick(View paramView) {
		if (paramView.getId() == this.giftText.getId()) {
			// First label selected: drawables top1 and top2, white text on this label and #FF6905
			// on the other, pager on page 0.
			this.giftText.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top1"));
			this.djqText.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top2"));
			this.giftText.setTextColor(Color.parseColor("#ffffff"));
			this.djqText.setTextColor(Color.parseColor("#FF6905"));
			this.viewPager.setCurrentItem(0);
		}
		if (this.djqText.getId() == paramView.getId()) {
			// Second label selected: drawables top3 and top4 with the colours reversed, pager on
			// page 1.
			this.giftText.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top3"));
			this.djqText.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top4"));
			this.giftText.setTextColor(Color.parseColor("#FF6905"));
			this.djqText.setTextColor(Color.parseColor("#ffffff"));
			this.viewPager.setCurrentItem(1);
		}
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		// The view is inflated without attaching it, because the container attaches the returned
		// view itself.
		this.rootView = paramLayoutInflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_welfare"), paramViewGroup, false);
		initViews();
		return this.rootView;
	}
}
