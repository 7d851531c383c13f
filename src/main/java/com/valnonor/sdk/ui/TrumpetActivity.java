/*
 * Builds the sub-account screen. One list starts empty and is handed to the adapter. Each button
 * gets a listener that holds this activity, and the first load of the list starts as the last step
 * of onCreate. addTrumpet starts an AddTrumpetTask for one nickname.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.valnonor.sdk.domain.TrumpetResult;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's sub-accounts (trumpets): the list from the server, a button to add one, and two
 * buttons that open the game box app.
 */
public class TrumpetActivity extends Activity {
    /**
     * Starts empty, so the list shows no rows until something fills it and the adapter is told.
     */
    List<TrumpetResult.DataBean> trumpetList = new ArrayList<>();
    TrumpetListAdapter trumpetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "valnonor_trumpet"));
        // The activity is passed twice, once as the context and once as the owner the adapter
        // reports to.
        trumpetAdapter = new TrumpetListAdapter(this, this, trumpetList);
        ((ListView) findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_trumpet_list"))).setAdapter(trumpetAdapter);
        findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_trumpet_add")).setOnClickListener(new AddNicknameClickListener(this));
        findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_trumpet_close")).setOnClickListener(new TrumpetCloseListener(this));
        findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_trumpet_box")).setOnClickListener(new GameBoxLaunchListener(this));
        findViewById(MResource.getIdByName(getApplication(), "id", "valnonor_trumpet_box2")).setOnClickListener(new GameBoxLaunchSecondListener(this));
        // Starts only after the adapter and the buttons are in place, so the list is ready when
        // the answer arrives.
        new LoadTrumpetListTask(this).execute(new Void[0]);
    }

    /**
     * Each call starts its own task, so two quick calls send two separate requests.
     */
    void addTrumpet(String nickname) {
        new AddTrumpetTask(this, nickname).execute(new Void[0]);
    }
}
