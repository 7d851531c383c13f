/*
 * Loads the signed-in user's summary from ApiClient on a worker thread and shows it in
 * MainFragment's header on the UI thread. doInBackground delegates to fetchMainInfo, which maps
 * any exception to null. onPostExecute casts the value and hands it to showMainInfo. A successful
 * response is also stored in fragment.result, which MainFragment.onClick reads to get the activity
 * post URL.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;

class LoadMainInfoTask extends AsyncTask {
    final MainFragment fragment;

    LoadMainInfoTask(final MainFragment fragment) {
        this.fragment = fragment;
    }

    protected MainfragmentResult fetchMainInfo(final Void... params) {
        MainfragmentResult result = null;
        try {
            // Any failure, including a thrown network error, ends up as a null result.
            result = ApiClient.getInstance(this.fragment.getActivity()).getMainInfo();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected void showMainInfo(final MainfragmentResult result) {
        super.onPostExecute(result);
        // Nothing is shown unless the fragment is still attached, a response arrived, and its
        // getA() value equals the string "1". Otherwise the header keeps its current contents and
        // fragment.result is left unchanged.
        if (this.fragment.getActivity() == null || result == null || !result.getA().equals("1")) {
            return;
        }
        // Stored before the views are filled, so later clicks on the activity views can read the
        // post URL from it.
        this.fragment.result = result;
        this.fragment.userNameText.setText("\u73a9\u5bb6" + this.fragment.result.getC().getUinfo().getNicename());
        // An empty avatar string skips the Glide load, leaving the layout's default image.
        // Otherwise the image is fetched with a circle crop straight into avatarImage.
        if (!this.fragment.result.getC().getUinfo().getAvatar().equals("")) {
            Glide.with(this.fragment.getContext()).load(this.fragment.result.getC().getUinfo().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.fragment.avatarImage);
        }
        this.fragment.ttbText.setText("\u5e73\u53f0\u5e01 \uff1a" + this.fragment.result.getC().getUinfo().getMoney() + "\u4e2a");
        this.fragment.fanLiContent.setText(this.fragment.result.getC().getGinfo().getFanli());
        this.fragment.activityTextView.setText(this.fragment.result.getC().getPost().getT_desc());
        // When getId_card() is "1", the verification icon switches drawable and stops being
        // clickable. As a result VerifyClickListener no longer opens the dialog from it.
        if (this.fragment.result.getC().getUinfo().getId_card().equals("1")) {
            this.fragment.verifyIcon.setImageResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "main_authentication_img2"));
            this.fragment.verifyIcon.setClickable(false);
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return this.fetchMainInfo((Void[])params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        this.showMainInfo((MainfragmentResult)result);
    }
}
