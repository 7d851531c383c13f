/*
 * Validates the nickname typed into the add dialog when the confirm button is pressed, and passes
 * it to TrumpetActivity.addTrumpet only when it is usable.
 */
package com.valnonor.sdk.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

// 昵称确认监听器
class NicknameConfirmListener implements DialogInterface.OnClickListener {
    // 持有外部AddNicknameClickListener实例的引用，用于访问方法和视图
    final AddNicknameClickListener parent;
    // 昵称输入框
    final EditText input;

    // 构造函数，传入AddNicknameClickListener实例和昵称输入框
    NicknameConfirmListener(AddNicknameClickListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    // 点击确定按钮，提交添加小号的请求
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Spaces at both ends are trimmed before the checks, so "  ab " becomes "ab" (length 2),
        // and a field holding only spaces counts as empty.
        String nickname = this.input.getText().toString().trim();

        // 检查昵称是否为空
        if (nickname.equals("")) {
            // 昵称不能为空
            Toast.makeText(this.parent.activity.getApplication(), "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // 检查昵称长度是否超过8位
            if (nickname.length() > 8) {
                // Reached for trimmed names of more than 8 characters, so at most 8 characters are
                // accepted.
                Toast.makeText(this.parent.activity.getApplication(), "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
            } else {
                // Reached only for a trimmed nickname of 1 to 8 characters.
                this.parent.activity.addTrumpet(nickname);
            }
        }

    }
}
