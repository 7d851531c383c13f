package com.valnonor.sdk.ui;

import android.view.View;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;

class FloatBallClickListener implements View.OnClickListener{
    final FloatDetailed outer;

    FloatBallClickListener(FloatDetailed outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
    	// While "forevergone" is unset, the dialog is shown. Once it is set, a click only shows a
    	// toast and marks the ball as not shown.
    	if(!outer.redPointPrefs.getBoolean("forevergone", false)){
            FloatGoneDialog FloatGone = new FloatGoneDialog(outer);
            FloatGone.show();
    	}else if(outer.redPointPrefs.getBoolean("forevergone", false))
    	{
    		Toast.makeText(outer, "已隐藏悬浮球", Toast.LENGTH_SHORT).show();
    		ValnonorSDKAppService.isShowFloat = false;
    	}
    }
}
