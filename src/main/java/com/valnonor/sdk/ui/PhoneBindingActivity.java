/*
 * Wires the two input fields into a BindingInfo, the send link to SendCodeTask and the submit
 * button to BindPhoneTask, each task getting this activity. BindingInfo turns the typed text into
 * the request bodies: the identify body holds only the phone, and the binding body adds the code
 * and the device IMEI. Submitting opens a progress dialog before its task starts; sending a code
 * does not. onCreate also stores the activity in a static field.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to the player's account: the server sends an SMS code to the number, and
 * the number goes back with that code.
 */
public class PhoneBindingActivity extends Activity {
    /**
     * Set in onCreate, so it holds the screen created most recently.
     */
    static Context context;
    BindingInfo bindingInfo;
    TextView sendCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(MResource.getIdByName(getApplication(), "layout", "valnonor_phone_binding"));
        bindingInfo = new BindingInfo((EditText) findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_bind_phone")),
                (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_bind_code")));
        sendCodeView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_bind_send"));
        // Each tap starts a new task; no progress dialog opens for this request.
        sendCodeView.setOnClickListener(view -> new SendCodeTask(this).execute(new Void[0]));
        findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_bind_submit")).setOnClickListener(view -> {
            // The dialog opens before the task starts, so it covers the whole binding request.
            DialogHelper.show(this, "正在绑定...");
            new BindPhoneTask(this).execute(new Void[0]);
        });
    }

    /** The number and code as typed, in the shape of the two requests. */
    static class BindingInfo {
        final EditText phoneView;
        final EditText codeView;

        BindingInfo(EditText phoneView, EditText codeView) {
            this.phoneView = phoneView;
            this.codeView = codeView;
        }

        JSONObject buildIdentifyJson() {
            JSONObject json = new JSONObject();
            try {
                // Trimmed, so "  13800000000 " is sent as "13800000000"; spaces inside the number
                // stay.
                json.put("phone", phoneView.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        JSONObject buildVisitorBindingJson(Context context) {
            // Built from the identify body, so both requests carry the same trimmed phone.
            JSONObject json = buildIdentifyJson();
            try {
                json.put("code", codeView.getText().toString().trim());
                // The IMEI is read from DeviceInfo for the context passed in, not from the input
                // fields.
                json.put("imei", DeviceInfo.getInstance(context).getString("imei"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
