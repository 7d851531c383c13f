/*
 * Toggles FloatGoneDialog's never-remind flag on each click and swaps the image to match: img2 for
 * on, img1 for off.
 */
package com.valnonor.sdk.ui;

import android.view.View;

import com.valnonor.sdk.util.MResource;

class GoneImageToggleListener implements View.OnClickListener {
    final FloatGoneDialog dialog;

    GoneImageToggleListener(FloatGoneDialog floatGoneDialog) {
        this.dialog = floatGoneDialog;
    }

    @Override
    public void onClick(View view) {
        // FloatGoneDialog reads foreverGone only when hide is pressed, so toggling alone writes
        // nothing to the preferences.
        if (dialog.foreverGone) {
            dialog.goneImage.setImageResource(MResource.getIdByName(dialog.context, "drawable", "valnonor_gone_img1"));
            dialog.foreverGone = false;
        } else {
            dialog.goneImage.setImageResource(MResource.getIdByName(dialog.context, "drawable", "valnonor_gone_img2"));
            dialog.foreverGone = true;
        }
    }
}
