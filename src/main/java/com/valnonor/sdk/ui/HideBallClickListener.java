/*
 * Handles a tap on the float ball's hide control: it asks through FloatGoneDialog first, and hides
 * the ball at once only after the choice has been stored.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;

class HideBallClickListener implements View.OnClickListener{
    final FloatDetailed detailed;

    HideBallClickListener(FloatDetailed detailed) {
        this.detailed = detailed;
    }

    @Override
    public void onClick(View v) {
    	// The flag reads false when it is unset, so the dialog keeps showing until true is stored
    	// under "forevergone".
    	if(!detailed.redPointPrefs.getBoolean("forevergone", false)){
            new FloatGoneDialog(detailed).show();
    	}else{
    		Toast.makeText(detailed, "已隐藏悬浮球", Toast.LENGTH_SHORT).show();
    		ValnonorSDKAppService.isShowFloat = false;
    	}
    }
}
