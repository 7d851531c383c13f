/*
 * Handles taps on the charge screen's back button and its menu icon, matching each view against
 * ids looked up by name at click time. Back sets the orientation to follow the sensor and pops the
 * activity's view stack. The menu icon fills the shared menu list and shows the popup.
 */
package com.valnonor.sdk.ui;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.valnonor.sdk.util.MResource;

class ChargeClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    ChargeClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MResource.getIdByName(activity,  "id", "tv_back")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (!activity.isTop()) {
                activity.popViewFromStack();
            } else {
                activity.popViewFromStack();
            }
            return;
        }
        if (view.getId() == MResource.getIdByName(activity, "id", "iv_ingame")) {
            // The three entries are added only while the list is empty, so repeated taps don't
            // duplicate them; these labels must equal the strings ChargeMenuItemClickListener
            // compares against.
            if (activity.menuItems.size() <= 0) {
                activity.menuItems.add("充值记录");
                activity.menuItems.add("联系客服");
                activity.menuItems.add("充值说明");
            }
            activity.showMenu(view);
        }
    }
}
