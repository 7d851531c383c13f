/*
 * Click handler that closes the end-side drawer of the main fragment, reached through the
 * fragment's floatDetailed.
 */
package com.valnonor.sdk.ui;

import android.view.Gravity;
import android.view.View;

class GongLueDrawerClickListener implements View.OnClickListener {
    final GongLueFragment fragment;

    GongLueDrawerClickListener(GongLueFragment gongLueFragment) {
        this.fragment = gongLueFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.floatDetailed.mainFragment.drawerLayout.closeDrawer(Gravity.END);
    }
}
