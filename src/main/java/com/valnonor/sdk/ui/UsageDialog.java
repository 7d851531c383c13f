/*
 * Dialog that shows a gift's usage instructions, with a confirm button that dismisses it. onCreate
 * inflates the layout and calls initViews, which writes the prefix and the instructions into the
 * text view. setInstructions therefore has to be called before the dialog is first shown.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

public class UsageDialog extends AlertDialog implements View.OnClickListener {

    private TextView contentText;
    private TextView sureButton;
    private View contentView;

    private Context context;

    public UsageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void initViews(){
        contentText = (TextView) findViewById(MResource.getIdByName(context, "id", "dialog_text"));
        sureButton = (TextView) findViewById(MResource.getIdByName(context, "id", "dialog_sure"));
        sureButton.setOnClickListener(new DismissClickListener(this));
        // A null instructions value shows as the text "null" after the prefix, by Java string
        // concatenation.
        contentText.setText("使用说明:" + instructions);
    }

    private String instructions;

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * Left empty; the confirm button dismisses the dialog through DismissClickListener instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_gift_get"), null);
        setContentView(contentView);
        initViews();
    }
}
