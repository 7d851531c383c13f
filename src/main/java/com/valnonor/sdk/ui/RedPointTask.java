/*
 * Fetches unread counts and shows a red dot on each FloatDetailed tab whose server count exceeds
 * the count last stored in redPointPrefs. loadRedPoint calls ApiClient.getRedSpot off the main
 * thread. showRedPoint keeps the result on detailed and compares each section. A missing result, c
 * or transaction sets redPointLoadFailed instead.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.view.View;

import com.valnonor.sdk.domain.RedSpotResult;
import com.valnonor.sdk.util.ApiClient;

class RedPointTask extends AsyncTask<Void, Void, RedSpotResult> {
    final FloatDetailed detailed;

    RedPointTask(FloatDetailed floatDetailed) {
        this.detailed = floatDetailed;
    }

    @Override
    protected RedSpotResult doInBackground(Void... params) {
        return loadRedPoint(params);
    }

    @Override
    protected void onPostExecute(RedSpotResult result) {
        showRedPoint(result);
    }

    protected RedSpotResult loadRedPoint(Void... params) {
        return ApiClient.getInstance(detailed).getRedSpot();
    }

    protected void showRedPoint(RedSpotResult result) {
        super.onPostExecute(result);
        if (result != null && result.getC() != null && result.getC().getTransaction() != null) {
            detailed.redSpotResult = result;
            // Missing keys default to -1, so on first use any server count of 0 or more shows its
            // dot.
            int open = detailed.redPointPrefs.getInt("open", -1);
            int future = detailed.redPointPrefs.getInt("future", -1);
            int total = detailed.redPointPrefs.getInt("total", -1);
            int cardLog = detailed.redPointPrefs.getInt("log", -1);
            int deallog = detailed.redPointPrefs.getInt("deallog", -1);
            int mainlog = detailed.redPointPrefs.getInt("mainlog", -1);
            // For example, a stored open of 3 against a server open of 5 shows the server dot.
            // Dots are only made visible here and never hidden.
            if (open < detailed.redSpotResult.getC().getServer().getOpen() || future < detailed.redSpotResult.getC().getServer().getFuture()) {
                detailed.serverRedPoint.setVisibility(View.VISIBLE);
            }
            if (total < detailed.redSpotResult.getC().getCard().getTotal() || cardLog < detailed.redSpotResult.getC().getCard().getLog()) {
                detailed.cardRedPoint.setVisibility(View.VISIBLE);
            }
            if (deallog < detailed.redSpotResult.getC().getTransaction().getLog()) {
                detailed.transactionRedPoint.setVisibility(View.VISIBLE);
            }
            if (mainlog < detailed.redSpotResult.getC().getPosts().getLog()) {
                detailed.postsRedPoint.setVisibility(View.VISIBLE);
            }
        } else {
            detailed.redPointLoadFailed = true;
        }
    }
}
