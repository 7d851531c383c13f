/*
 * Robolectric tests for three dialogs shown over a plain FragmentActivity: the announcement
 * fragment, the sign-out dialog and the stop dialog. setUp sets the static agent and game ids to
 * the values the link assertions expect, so each test depends on it running first. The sign-out
 * tests cover both branches of its two links. With no launcher for the box package, a link opens a
 * web page carrying the agent id; with the package installed and resolvable, it starts that
 * package's launcher activity.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private static final String BOX = "com.huanye666.gamebox";
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so dialogs and fragment
        // transactions can attach to a live window.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ValnonorSDKAppService.agentId = "ag7";
        ValnonorSDKAppService.gameId = "2001";
    }

    /**
     * Looks up a dialog child by its resource name through MResource rather than through an R
     * field.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(MResource.getIdByName(activity, "id", id));
    }

    @Test
    public void announcementShowsContentIgnoresBackAndTellsListenerOnClose() {
        AnnouncementDialog announcement = new AnnouncementDialog();
        Bundle arguments = new Bundle();
        arguments.putString("content", "新区今晚开启");
        announcement.setArguments(arguments);
        boolean[] closed = {false};
        announcement.setListener(() -> closed[0] = true);
        announcement.show(activity.getSupportFragmentManager(), "notice");
        // Runs the queued show transaction at once, so getDialog returns the created dialog
        // instead of null.
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = announcement.getDialog();

        assertEquals("新区今晚开启", ((TextView) view(dialog, "dialog_tv_text")).getText().toString());
        // The dialog window is expected to span the full screen width, in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getAttributes().width);
        // A full back press, down then up, must leave the dialog showing, so back is swallowed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        view(dialog, "valnonor_dialog_close").performClick();
        assertTrue(closed[0]);
    }

    @Test
    public void signOutBoxLinksOpenTheDownloadPageWhenTheBoxIsMissing() {
        SignOutDialog dialog = new SignOutDialog(activity);
        dialog.show();

        view(dialog, "sign_out_img").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://box.example/cdcloud/welcome/box?ag=ag7", page.getDataString());

        view(dialog, "sign_out_gonglue").performClick();
        assertEquals("http://box.example/cdcloud/welcome/box?ag=ag7", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void signOutBoxLinksLaunchTheInstalledBox() {
        PackageInfo box = new PackageInfo();
        box.packageName = BOX;
        // Besides installing the package, the next line registers a launcher activity for it, so a
        // launch intent for the package can resolve.
        shadowOf(activity.getPackageManager()).installPackage(box);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BOX);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, launcherInfo());
        SignOutDialog dialog = new SignOutDialog(activity);
        dialog.show();

        view(dialog, "sign_out_img").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BOX, opened.getComponent().getPackageName());

        view(dialog, "sign_out_gonglue").performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(BOX, guide.getComponent().getPackageName());
        // The guide link adds an action id of 3 and the game id from setUp to the launch intent.
        assertEquals(3, guide.getIntExtra("actionId", 0));
        assertEquals("2001", guide.getStringExtra("gid"));

        view(dialog, "sign_out_cancle").performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the resolve entry that points at a launcher activity inside the box package; the
     * package name is what the assertions check.
     */
    private static android.content.pm.ResolveInfo launcherInfo() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = BOX;
        info.activityInfo.name = BOX + ".MainActivity";
        return info;
    }

    @Test
    public void stopDialogShowsItsLayout() {
        StopDialog dialog = new StopDialog(activity);
        dialog.show();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertNotNull(dialog.getWindow().getDecorView().findViewById(android.R.id.content));
        // The first child of the content frame is expected to be a TextView, the root of the shown
        // layout.
        assertTrue(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView);
    }
}
