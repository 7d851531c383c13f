package com.valnonor.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.domain.RedSpotResult;
import com.valnonor.sdk.floatwindow.FloatWindowController;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The user center the float ball opens: a START drawer menu (opened by TimerTickTask through
 * handler) whose page entries switch the ViewPager's pages, each with its red dot (RedPointTask),
 * and the hide-ball and close entries. The float ball is hidden while it is open.
 */
public class FloatDetailed extends FragmentActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    View topLayout;
    View bottomLayout;
    ViewPager viewPager;
    /** The pages, in the order of their drawer entries in pageEntries (see addPage). */
    List<Fragment> fragments = new ArrayList<>();
    List<View> pageEntries = new ArrayList<>();
    View postsRedPoint;
    View cardRedPoint;
    View serverRedPoint;
    View transactionRedPoint;
    Handler handler;
    private Timer timer;
    /** The private "Red_Point" preferences: the counts seen per section, and "forevergone". */
    SharedPreferences redPointPrefs;
    RedSpotResult redSpotResult;
    boolean redPointLoadFailed = false;
    /** The game's logout listener, taken from ValnonorSDKManager when the user center opens. */
    OnLogoutListener logoutListener;
    /** The home page, whose END drawer holds the guide list (GongLueFragment closes it through here). */
    MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_float_detailed"));
        // Hidden while the user center is open. onDestroy shows it again.
        FloatWindowController.getInstance().hideFloatView();
        logoutListener = ValnonorSDKManager.getInstance(this).getLogoutListener();
        // Private to this app. It holds the counts already seen, against which new counts can be
        // compared.
        redPointPrefs = getSharedPreferences("Red_Point", Context.MODE_PRIVATE);
        drawerLayout = (DrawerLayout) findView("float_drawer");
        topLayout = findView("float_top");
        bottomLayout = findView("float_bottom");
        viewPager = (ViewPager) findView("float_viewpager");
        postsRedPoint = findView("float_main_red");
        cardRedPoint = findView("float_welfare_red");
        serverRedPoint = findView("float_server_red");
        transactionRedPoint = findView("float_deal_red");

        mainFragment = new MainFragment();
        addPage(mainFragment, "float_item_main");
        addPage(new WelfareFragment(), "float_item_welfare");
        addPage(new ServerListFragment(), "float_item_server");
        addPage(new DealFragment(), "float_item_deal");
        addPage(new KefuFragment(), "float_item_kefu");
        // The page list is complete before the adapter is set.
        viewPager.setAdapter(new FloatPagerAdapter(this, getSupportFragmentManager()));
        // Page 0 is what the pager first shows, so its entry starts selected.
        pageEntries.get(0).setSelected(true);

        findView("float_hide_ball").setOnClickListener(new HideBallClickListener(this));
        findView("float_close").setOnClickListener(new CloseClickListener(this));
        findView("float_blank").setOnClickListener(new FinishClickListener(this));
        findView("float_item_trumpet").setOnClickListener(this);
        findView("float_item_bind_phone").setOnClickListener(this);

        handler = new FloatDrawerHandler(this);
        // A daemon timer, so it never keeps the process alive.
        timer = new Timer(true);
        // Fires once, 200 ms after creation. The drawer opens through handler, not on the timer's
        // thread.
        timer.schedule(new TimerTickTask(this), 200);
        new RedPointTask(this).execute();
    }

    View findView(String name) {
        return findViewById(MResource.getIdByName(this, "id", name));
    }

    /** Adds a page to the pager and its drawer entry (a view of the layout) to the menu. */
    void addPage(Fragment page, String entryId) {
        View entry = findView(entryId);
        entry.setOnClickListener(this);
        fragments.add(page);
        pageEntries.add(entry);
    }

    /** The drawer's entries. */
    @Override
    public void onClick(View view) {
        if (pageEntries.contains(view)) {
            // Entries and pages are added in pairs by addPage, so an entry's index is its page's
            // index.
            showPage(pageEntries.indexOf(view));
        } else if (view == findView("float_item_trumpet")) {
            startActivity(new Intent(this, TrumpetActivity.class));
        } else if (view == findView("float_item_bind_phone")) {
            startActivity(new Intent(this, PhoneBindingActivity.class));
        }
    }

    /** Shows the page; its section's server counts are stored in redPointPrefs and its dot hides. */
    void showPage(int position) {
        // false switches the page without the scroll animation.
        viewPager.setCurrentItem(position, false);
        for (View entry : pageEntries) {
            entry.setSelected(entry == pageEntries.get(position));
        }
        // Until RedPointTask has a result, or if it failed, switching pages stores no counts and
        // the dots stay.
        if (redSpotResult == null) {
            return;
        }
        Fragment page = fragments.get(position);
        RedSpotResult.CBean counts = redSpotResult.getC();
        SharedPreferences.Editor editor = redPointPrefs.edit();
        // The kefu page has no counts, so selecting it writes nothing and hides no dot.
        if (page instanceof MainFragment) {
            editor.putInt("mainlog", counts.getPosts().getLog());
            postsRedPoint.setVisibility(View.GONE);
        }
        if (page instanceof WelfareFragment) {
            editor.putInt("total", counts.getCard().getTotal()).putInt("log", counts.getCard().getLog());
            cardRedPoint.setVisibility(View.GONE);
        }
        if (page instanceof ServerListFragment) {
            editor.putInt("open", counts.getServer().getOpen()).putInt("future", counts.getServer().getFuture());
            serverRedPoint.setVisibility(View.GONE);
        }
        if (page instanceof DealFragment) {
            editor.putInt("deallog", counts.getTransaction().getLog());
            transactionRedPoint.setVisibility(View.GONE);
        }
        // apply writes in the background, so the seen counts are kept without blocking the tap.
        editor.apply();
    }

    /** The float ball shows again when the user center closes, unless the player hid it or logged out. */
    @Override
    protected void onDestroy() {
        // Cancelled so a pending tick cannot run after the activity is gone.
        timer.cancel();
        FloatWindowController.getInstance().showFloatViewAgain(this);
        super.onDestroy();
    }
}
