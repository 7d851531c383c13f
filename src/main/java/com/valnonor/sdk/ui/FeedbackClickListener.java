/*
 * Opens the feedback page in a FloatWebActivity when the bound view is clicked, passing the page
 * address built by the fragment and a title as extras.
 */
package com.valnonor.sdk.ui;

import android.content.Intent;
import android.view.View;

import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.util.SdkConfig;

/**
 * 意见反馈 点击监听
 */
class FeedbackClickListener implements View.OnClickListener{
    final KefuFragment fragment;

    FeedbackClickListener(KefuFragment kefuFragment) {
        fragment = kefuFragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), FloatWebActivity.class);
        // The page address and title travel as the "url" and "title" extras.
        intent.putExtra("url", fragment.buildUrl(SdkConfig.FEEDBACK_URL));
        intent.putExtra("title", "问题反馈");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getActivity().startActivity(intent);
    }
}
