/*
 * Row action for gifts. A claimed gift's code is copied to the clipboard and its usage dialog is
 * shown. An unclaimed gift with stock left is claimed through GiftFragment.receiveGift.
 */
package com.valnonor.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

class GiftCopyListener implements GiftItemListener {
    final GiftFragment fragment;

    GiftCopyListener(GiftFragment giftFragment) {
        this.fragment = giftFragment;
    }

    @Override
    public void onItemAction(int position) {
        if (fragment.gifts.get(position).getGetstatus().equals("1")){//已领取礼包
            ClipboardManager clipboard = (ClipboardManager)fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text", fragment.gifts.get(position).getCode());
            clipboard.setPrimaryClip(clipData);

            Toast.makeText(fragment.getActivity(), "复制成功，请尽早使用",
                    Toast.LENGTH_SHORT).show();

            // setInstructions must come before show, because UsageDialog writes the text during
            // its onCreate.
            UsageDialog dialog = new UsageDialog(fragment.getActivity());
            dialog.setInstructions(fragment.gifts.get(position).getInstructions());
            dialog.show();
        }else{
            // A percentage of "0" marks the gift as sold out, so clicking it does nothing.
            if (!fragment.gifts.get(position).getPercentage().equals("0")) {
                fragment.receiveGift(fragment.gifts.get(position).getId());
            }
        }
    }
}
