/*
 * Keeps the WelfareFragment header in step with swipes. When a page is selected, index 0 gets the
 * first-label styling and any other index gets the second, the same styling that
 * WelfareFragment.onClick applies to taps.
 */
package com.valnonor.sdk.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.valnonor.sdk.util.MResource;

class WelfarePageListener implements ViewPager.OnPageChangeListener {
    final WelfareFragment welfareFragment;

    WelfarePageListener(WelfareFragment welfareFragment) {
        this.welfareFragment = welfareFragment;
    }

    /**
     * The scroll callbacks are left empty; only onPageSelected reacts.
     */
    public void onPageScrollStateChanged(int paramInt) {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageSelected(int paramInt) {
        // Any index other than 0, for example 1, is styled as the second label.
        if (paramInt == 0) {
            this.welfareFragment.giftText.setBackgroundResource(MResource.getIdByName(this.welfareFragment.getActivity(), "drawable", "round_sever_top1"));
            this.welfareFragment.djqText.setBackgroundResource(MResource.getIdByName(this.welfareFragment.getActivity(), "drawable", "round_sever_top2"));
            this.welfareFragment.giftText.setTextColor(Color.parseColor("#ffffff"));
            this.welfareFragment.djqText.setTextColor(Color.parseColor("#FF6905"));
            // This calls setCurrentItem with the page that was just selected, mirroring the last
            // step of onClick.
            this.welfareFragment.viewPager.setCurrentItem(0);
        } else {
            this.welfareFragment.giftText.setBackgroundResource(MResource.getIdByName(this.welfareFragment.getActivity(), "drawable", "round_sever_top3"));
            this.welfareFragment.djqText.setBackgroundResource(MResource.getIdByName(this.welfareFragment.getActivity(), "drawable", "round_sever_top4"));
            this.welfareFragment.giftText.setTextColor(Color.parseColor("#FF6905"));
            this.welfareFragment.djqText.setTextColor(Color.parseColor("#ffffff"));
            this.welfareFragment.viewPager.setCurrentItem(1);
        }
    }
}
