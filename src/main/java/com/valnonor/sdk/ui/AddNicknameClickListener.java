/*
 * Shows a dialog with one text field when clicked; its confirm button hands the field to
 * NicknameConfirmListener, which validates the nickname and asks TrumpetActivity to add it, while
 * the cancel button only closes the dialog.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

// 添加小号点击事件监听器
class AddNicknameClickListener implements View.OnClickListener {
    // 持有外部TrumpetActivity实例的引用，用于访问方法和视图
    final TrumpetActivity activity;

    // 构造函数，传入TrumpetActivity实例
    AddNicknameClickListener(TrumpetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // 创建输入小号昵称的对话框
        EditText input = new EditText(this.activity);
        // The EditText is created anew on each click, so every dialog starts empty, and the
        // confirm listener gets this listener so it can reach the activity.
        AlertDialog dialog = (new AlertDialog.Builder(this.activity))
                .setTitle("添加小号")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new NicknameConfirmListener(this, input))
                .create();
        dialog.show();
    }
}
