/*
 * Routes a tap in the charge menu popup to one of three pages, chosen by comparing the tapped
 * label with fixed strings. The popup is dismissed first. Then the chosen page's content view is
 * pushed onto the activity's view stack and wired to the activity's shared click listener.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

import com.valnonor.sdk.view.ChargeHelpView;
import com.valnonor.sdk.view.ChargeRecordView;
import com.valnonor.sdk.view.CustomerServiceView;

class ChargeMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChargeActivity activity;

    ChargeMenuItemClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String itemName = activity.menuItems.get(position);
        activity.menuPopup.dismiss();

        ChargeRecordView recordPage;
        CustomerServiceView servicePage;
        ChargeHelpView helpPage;

        // Matching is on label text, so these strings must stay equal to the ones
        // ChargeClickListener puts in menuItems; a label that matches none of them only closes the
        // popup.
        if ("充值记录".equals(itemName)) {
            recordPage = new ChargeRecordView(activity);
            activity.pushView2Stack(recordPage.getContentView());
            recordPage.setClickListener(activity.clickListener);
            return;
        }

        if ("联系客服".equals(itemName)) {
            servicePage = new CustomerServiceView(activity);
            activity.pushView2Stack(servicePage.getContentView());
            servicePage.setClickListener(activity.clickListener);
            return;
        }

        if ("充值说明".equals(itemName)) {
            helpPage = new ChargeHelpView(activity);
            activity.pushView2Stack(helpPage.getContentView());
            helpPage.setClickListener(activity.clickListener);
        }
    }
}
