/*
 * A Handler that, for every message whatever its contents, opens the FloatDetailed drawer from the
 * start edge and shows its top and bottom panels.
 */
package com.valnonor.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

class FloatDrawerHandler extends Handler{
    final FloatDetailed detailed;

    FloatDrawerHandler(FloatDetailed detailed) {
        this.detailed = detailed;
    }

    // 打开抽屉并显示两个面板
    @Override
    public void handleMessage(Message msg){
    	
    	detailed.drawerLayout.openDrawer(Gravity.START);
		
		detailed.topLayout.setVisibility(View.VISIBLE);
		
		detailed.bottomLayout.setVisibility(View.VISIBLE);
    }
}
