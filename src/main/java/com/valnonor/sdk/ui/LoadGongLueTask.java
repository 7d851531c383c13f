/*
 * Fetches a list of guide entries off the UI thread and fills up to three fixed rows of the
 * MainFragment with them. doInBackground forwards to fetchGongLue, which asks ApiClient for the
 * list and turns any exception into a null result. onPostExecute then hands the result to
 * showGongLue on the UI thread. The task writes straight into the fragment's package-visible
 * widgets and its gongLueList, which MainFragment.onClick later reads by index to open each row's
 * URL. MainFragment.initViews must therefore have run before the task is executed.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.view.View;

import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;

class LoadGongLueTask extends AsyncTask {
    /**
     * Owning fragment. Its activity is needed for the API client and the resource lookups, and its
     * widgets and gongLueList are written by showGongLue.
     */
    final MainFragment fragment;

    LoadGongLueTask(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the worker thread. The two string arguments are passed unchanged to getGongLueList.
     * Any exception is printed and null is returned instead of being thrown, and showGongLue
     * treats null as nothing to show.
     */
    protected GongLueResult fetchGongLue(final Void... params) {
        GongLueResult result = null;
        try {
            result = ApiClient.getInstance(this.fragment.getActivity()).getGongLueList("3", "1");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected void showGongLue(final GongLueResult gongLueResult) {
        super.onPostExecute(gongLueResult);
        // A null result, or a fragment no longer attached to an activity, leaves all three rows as
        // inflated; the drawable lookups below need the activity.
        if (gongLueResult == null || this.fragment.getActivity() == null) {
            return;
        }
        // Entries are appended rather than replacing what is there, so gongLueList keeps the
        // entries of every run of this task. MainFragment.onClick opens list positions 0 to 2 for
        // rows one to three.
        this.fragment.gongLueList.addAll(gongLueResult.getLists());
        int count;
        // count is the list size capped at 3. For example, 5 entries give 3, 2 entries give 2, and
        // an empty list gives 0, which selects the case that hides every row.
        if (this.fragment.gongLueList.size() <= 3) {
            count = this.fragment.gongLueList.size();
        }
        else {
            count = 3;
        }
        // Each case fills as many rows as count and hides the rows after them. A row whose entry
        // tag equals the tag literal gets the red background and that text on its tag view;
        // otherwise the tag view keeps its layout default.
        switch (count) {
            case 1: {
                this.fragment.gongLueText1.setText(gongLueResult.getLists().get(0).getPost_title());
                if (gongLueResult.getLists().get(0).getTag().equals("\u6d3b\u52a8")) {
                    this.fragment.gongLueTag1.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
                    this.fragment.gongLueTag1.setText("\u6d3b\u52a8");
                }
                // With a single entry, rows two and three are hidden and row one keeps its
                // inflated visibility.
                this.fragment.gongLueLayout2.setVisibility(View.GONE);
                this.fragment.gongLueLayout3.setVisibility(View.GONE);
                break;
            }
            case 2: {
                this.fragment.gongLueText1.setText(gongLueResult.getLists().get(0).getPost_title());
                if (gongLueResult.getLists().get(0).getTag().equals("\u6d3b\u52a8")) {
                    this.fragment.gongLueTag1.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
                    this.fragment.gongLueTag1.setText("\u6d3b\u52a8");
                }
                if (gongLueResult.getLists().get(1).getTag().equals("\u6d3b\u52a8")) {
                    this.fragment.gongLueTag2.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
                    this.fragment.gongLueTag2.setText("\u6d3b\u52a8");
                }
                this.fragment.gongLueText2.setText(gongLueResult.getLists().get(1).getPost_title());
                // With two entries only row three is hidden.
                this.fragment.gongLueLayout3.setVisibility(View.GONE);
                break;
            }
            case 3: {
                this.fragment.gongLueText1.setText(gongLueResult.getLists().get(0).getPost_title());
                this.fragment.gongLueText2.setText(gongLueResult.getLists().get(1).getPost_title());
                this.fragment.gongLueText3.setText(gongLueResult.getLists().get(2).getPost_title());
                if (gongLueResult.getLists().get(0).getTag().equals("\u6d3b\u52a8")) {
                    this.fragment.gongLueTag1.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
                    this.fragment.gongLueTag1.setText("\u6d3b\u52a8");
                }
                if (gongLueResult.getLists().get(1).getTag().equals("\u6d3b\u52a8")) {
                    this.fragment.gongLueTag2.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
                    this.fragment.gongLueTag2.setText("\u6d3b\u52a8");
                }
                if (gongLueResult.getLists().get(2).getTag().equals("\u6d3b\u52a8")) {
                    this.fragment.gongLueTag3.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
                    this.fragment.gongLueTag3.setText("\u6d3b\u52a8");
                }
                break;
            }
            // No entries at all: all three rows are hidden.
            case 0: {
                this.fragment.gongLueLayout1.setVisibility(View.GONE);
                this.fragment.gongLueLayout2.setVisibility(View.GONE);
                this.fragment.gongLueLayout3.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // Bridges the raw AsyncTask signature to the typed fetch; this runs on a worker thread.
        return this.fetchGongLue((Void[])params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        // Runs on the UI thread after doInBackground returns, which is why every view update is
        // made inside showGongLue.
        this.showGongLue((GongLueResult)result);
    }
}
