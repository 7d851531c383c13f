/*
 * Plays the host game against the SDK: onCreate fetches the SDK singleton and asks for a portrait
 * login at once, so merely building the activity starts the login screen. buy is package-private
 * so code in the same package can call it; it asks for a payment of 6 for role-1 on server-1 with
 * empty extra info. Both sets of listeners only print what comes back.
 */
package com.valnonor.example;

import android.app.Activity;
import android.os.Bundle;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.PaymentListener;

/**
 * The game's part only: it gets the SDK, asks it for a login, then for a payment, and prints
 * what the SDK hands back.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first call builds the singleton, which also reads the game ids from the manifest
        // meta-data; later calls return the same object.
        ValnonorSDKManager sdk = ValnonorSDKManager.getInstance(this);
        System.out.println("game: SDK ready");
        sdk.showLogin(this, false, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack callBack) {
                System.out.println("game: login success, username=" + callBack.username
                        + " logintime=" + callBack.logintime + " sign=" + callBack.sign);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                System.out.println("game: login error " + errorMsg);
            }
        });
    }

    /** The player buys something in the game. */
    void buy() {
        ValnonorSDKManager.getInstance(this).showPay(this, "role-1", "server-1", 6, "60元宝", "60 元宝",
                "order-attach", "http://game.example/callback", "勇者", "一区", "", new PaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo info) {
                        System.out.println("game: payment success, money=" + info.money + " msg=" + info.msg);
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                        System.out.println("game: payment error, code=" + errorMsg.code + " msg=" + errorMsg.msg);
                    }
                });
    }
}
