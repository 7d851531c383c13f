/*
 * Shows the stop_dialog layout in a plain AlertDialog with no buttons or click handling. The
 * layout is inflated when the dialog is first created.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valnonor.sdk.util.MResource;

public class StopDialog extends AlertDialog{

    private Context context;

    private View contentView;


    public StopDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root element's layout parameters from the XML.
        contentView = inflater.inflate(
                MResource.getIdByName(context, "layout",
                        "stop_dialog"), null);
        setContentView(contentView);
    }


}
