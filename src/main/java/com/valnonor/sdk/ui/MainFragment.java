/*
 * Builds the main panel hosted by FloatDetailed. It inflates a layout, binds its widgets by
 * resource name, starts two background loads and sends every click through one handler.
 * onCreateView calls initViews first and then loadMainInfo and loadGongLue. That order matters
 * because both tasks write into the widgets and the gongLueList that initViews creates.
 * LoadMainInfoTask stores its response in result and LoadGongLueTask appends to gongLueList, and
 * onClick reads both to build the URLs it opens in FloatWebActivity. Other clicks log the user
 * out, open the side drawer, or start an external package's launcher activity, falling back to a
 * browser page when that package is not installed.
 */
package com.valnonor.sdk.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.floatwindow.FloatWindowController;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * The fields without a modifier are package-visible because LoadMainInfoTask and
     * LoadGongLueTask write into them directly.
     */
    ImageView avatarImage;
    LinearLayout gongLueLayout1;
    LinearLayout gongLueLayout2;
    LinearLayout gongLueLayout3;
    TextView gongLueTag1;
    TextView gongLueTag2;
    TextView gongLueTag3;
    TextView gongLueText1;
    TextView gongLueText2;
    TextView gongLueText3;
    /**
     * Holds the last successful main-info response. It stays null until LoadMainInfoTask succeeds,
     * and onClick dereferences it for the activity URL.
     */
    MainfragmentResult result;
    /**
     * Guide entries appended by LoadGongLueTask. It is created in initViews, and rows one to three
     * open entries 0 to 2.
     */
    List<GongLueResult.ListsBean> gongLueList;
    TextView activityTextView;
    TextView fanLiContent;
    ImageView verifyIcon;
    TextView userNameText;
    TextView ttbText;
    private DealFragment dealFragment;
    private FloatDetailed floatDetailed;
    private ImageView backgroundImage;
    private TextView gongLueMoreView;
    private RelativeLayout activityLayout;
    private RelativeLayout mainContainer;
    private ImageView arrowIcon;
    /**
     * True while the benefits text is shown at up to 100 lines, false while it is limited to 4.
     */
    private boolean expanded = false;
    private View rootView;
    private TextView fanLiToggle;
    private TextView fanLiText1;
    private Button fanLiButton;
    private TextView goldView;
    /**
     * Static, so every instance shares it and it is replaced each time initViews runs.
     */
    public static DrawerLayout drawerLayout;
    private TextView switchText;

    /**
     * 构建签名URL
     * 
     * @param baseUrl 基础URL
     * @return 签名后的完整URL
     */
    public String buildSignedUrl(String baseUrl) {
        // 生成时间戳（去掉后三位）
        String logintime = String.valueOf(System.currentTimeMillis());
        // Drops the last three digits of the millisecond clock, giving whole seconds as text; for
        // example, 1234567 becomes 1234.
        logintime = logintime.substring(0, logintime.length() - 3);
        
        // 构建签名字符串并生成MD5
        String signatureString = "username=" + ValnonorSDKAppService.userInfo.username + 
                               "&appkey=YOUR_APP_KEY&logintime=" + logintime;
        // The app key is part of the hashed string but is not appended to the URL. The username
        // and logintime appear both in the hash and in the query.
        String sign = Md5Util.md5(signatureString);
        
        // 构建完整URL
        return baseUrl + "?gameid=" + ValnonorSDKAppService.gameId +
               "&username=" + ValnonorSDKAppService.userInfo.username +
               "&logintime=" + logintime +
               "&sign=" + sign;
    }

    /**
     * Looks up each widget by resource name through MResource against rootView, so rootView must
     * already be inflated. It registers this fragment as the click listener for most widgets;
     * verifyIcon instead gets a VerifyClickListener.
     */
    public void initViews() {
        this.backgroundImage = (ImageView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "iv_bg"));
        this.switchText = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "switch_text"));
        this.switchText.setOnClickListener(this);
        this.gongLueTag1 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_li1_tag"));
        this.gongLueTag2 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_li2_tag"));
        this.gongLueTag3 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_li3_tag"));
        this.activityLayout = (RelativeLayout) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "mian_re_huodong"));
        this.activityLayout.setOnClickListener(this);
        this.mainContainer=(RelativeLayout) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "valnonor_mainfragment_re2"));
        drawerLayout=(DrawerLayout)this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "mainfragment_sidebar"));
        // Sizes the main container from the screen. Height is always the full screen height. In
        // landscape the width is half the screen width minus 120 px, so a width of 1920 gives 840.
        // In portrait it is the full width minus 120 px, so 1080 gives 960. Any other orientation
        // value leaves the layout params untouched.
        final ViewGroup.LayoutParams layoutParams = this.mainContainer.getLayoutParams();
        int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        final int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
        final int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = heightPixels;
            layoutParams.width = widthPixels / 2 - 120;
            this.mainContainer.setLayoutParams(layoutParams);
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = heightPixels;
            widthPixels -= 120;
            layoutParams.width = widthPixels;
            this.mainContainer.setLayoutParams(layoutParams);
        }
        // A scrim colour of 0 is fully transparent, so the content behind an open drawer is not
        // dimmed.
        drawerLayout.setScrimColor(0);
        this.userNameText = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_user"));
        this.avatarImage = (ImageView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_coin"));
        this.goldView = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_gold"));
        this.ttbText = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_ttb"));
        this.fanLiText1 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli_text1"));
        this.fanLiButton = (Button) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli_text2"));
        this.goldView.setOnClickListener(this);
        this.ttbText.setOnClickListener(this);
        this.fanLiContent = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli"));
        this.fanLiToggle = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli_button"));
        this.fanLiToggle.setOnClickListener(this);
        this.arrowIcon = (ImageView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_jiantou"));
        this.gongLueText1 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue1"));
        this.gongLueText2 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue2"));
        this.gongLueText3 = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue3"));
        this.fanLiButton.setOnClickListener(this);
        this.fanLiText1.setOnClickListener(this);
        this.gongLueMoreView = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue_more"));
        this.gongLueMoreView.setOnClickListener(this);
        this.gongLueLayout1 = (LinearLayout) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_li_1"));
        this.gongLueLayout2 = (LinearLayout) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_li_2"));
        this.gongLueLayout3 = (LinearLayout) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_li_3"));
        this.gongLueLayout1.setOnClickListener(this);
        this.gongLueLayout2.setOnClickListener(this);
        this.gongLueLayout3.setOnClickListener(this);
        this.avatarImage.setOnClickListener(this);
        this.activityTextView = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_activity"));
        this.activityTextView.setOnClickListener(this);
        this.verifyIcon = (ImageView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "main_renzheng"));
        this.verifyIcon.setOnClickListener(new VerifyClickListener(this));
        this.dealFragment = new DealFragment();
        // Created before loadGongLue is called, because LoadGongLueTask appends into this list as
        // soon as it finishes.
        this.gongLueList = new ArrayList<GongLueResult.ListsBean>();
    }

    public void loadMainInfo() {
        // Each call creates a new task, since an AsyncTask instance can be executed only once.
        new LoadMainInfoTask(this).execute(new Void[0]);
    }

    public void loadGongLue() {
        // Each call fetches again and appends another batch to gongLueList.
        new LoadGongLueTask(this).execute(new Void[0]);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == this.switchText.getId()) {
            // Casts the host activity, so the switch action requires this fragment to be hosted by
            // FloatDetailed.
            this.floatDetailed = (FloatDetailed) this.getActivity();
            // The logout listener is notified at most once. It is cleared right after the call, so
            // a second switch click skips it.
            if (this.floatDetailed.logoutListener != null) {
                final LogoutcallBack logoutcallBack = new LogoutcallBack();
                logoutcallBack.username = ValnonorSDKAppService.userInfo.username;
                this.floatDetailed.logoutListener.logoutSuccess(logoutcallBack);
                this.floatDetailed.logoutListener = null;
            }
            // Logout runs in this order: mark the user as not logged in, hide the floating view,
            // finish the host activity, then show the login screen with the manager's loginlist.
            ValnonorSDKAppService.isLogin = false;
            FloatWindowController.getInstance().hideFloatView();
            this.getActivity().finish();
            ValnonorSDKManager.getInstance(this.getContext()).showLogin(this.getActivity(), false, ValnonorSDKManager.getInstance(this.getActivity()).loginlist);
        }
        if (view.getId() == this.activityLayout.getId()) {
            // Opens the activity post from the last main-info response, which is held in result
            // and set only by a successful LoadMainInfoTask.
            final Intent intent = new Intent(this.getActivity(), FloatWebActivity.class);
            intent.putExtra("url", this.result.getC().getPost().getUrl());
            intent.putExtra("title", "\u6d3b\u52a8\u8be6\u60c5");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent);
        }
        if (view.getId() == this.activityTextView.getId()) {
            // Same target as the activity layout, for taps that land on the description text
            // itself.
            final Intent intent2 = new Intent(this.getActivity(), FloatWebActivity.class);
            intent2.putExtra("url", this.result.getC().getPost().getUrl());
            intent2.putExtra("title", "\u6d3b\u52a8\u8be6\u60c5");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent2);
        }
        if (view.getId() == this.fanLiToggle.getId()) {
            // Collapses the text when it is already expanded or has fewer than 4 lines; otherwise
            // it expands it to 100 lines. For example, a 6-line text that is collapsed expands,
            // while a 2-line text stays at 4 lines with expanded false.
            if (this.expanded || this.fanLiContent.getLineCount() < 4) {
                this.fanLiContent.setMaxLines(4);
                this.expanded = false;
                this.fanLiToggle.setText("\u67e5\u770b\u6240\u6709\u798f\u5229");
                this.arrowIcon.setImageResource(MResource.getIdByName(this.getActivity(), "drawable", "valnonor_jiantou_button"));
            }
            else {
                this.fanLiContent.setMaxLines(100);
                this.expanded = true;
                this.fanLiToggle.setText("\u6536\u8d77");
                this.arrowIcon.setImageResource(MResource.getIdByName(this.getActivity(), "drawable", "valnonor_jiantou_top"));
            }
        }
        if (view.getId() == this.goldView.getId()) {
            // If the external package is installed, any of its processes found running are killed,
            // and then its launcher intent is started with actionId 4. If it is not installed, a
            // browser page is opened with agentId as the ag parameter.
            if (AppUtil.isAppInstalled(this.getActivity(), "com.huanye666.gamebox")) {
                if (AppUtil.isAppRunning(this.getActivity(), "com.huanye666.gamebox")) {
                    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager)this.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                    for (int i = 0; i < runningAppProcesses.size(); ++i) {
                        final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
                        if (runningAppProcessInfo.processName.equals("com.huanye666.gamebox")) {
                            Process.killProcess(runningAppProcessInfo.pid);
                        }
                    }
                }
                final Intent launchIntentForPackage = this.getActivity().getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
                final Bundle extras = new Bundle();
                extras.putInt("actionId", 4);
                launchIntentForPackage.putExtras(extras);
                this.startActivity(launchIntentForPackage);
            }
            else {
                final Intent intent3 = new Intent();
                intent3.setAction(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse("http://box.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId));
                this.getActivity().startActivity(intent3);
            }
        }
        if (view.getId() == this.fanLiText1.getId()) {
            // Same flow as the gold view, except that the launcher intent carries actionId 6.
            if (AppUtil.isAppInstalled(this.getActivity(), "com.huanye666.gamebox")) {
                if (AppUtil.isAppRunning(this.getActivity(), "com.huanye666.gamebox")) {
                    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses2 = ((ActivityManager)this.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                    for (int j = 0; j < runningAppProcesses2.size(); ++j) {
                        final ActivityManager.RunningAppProcessInfo runningAppProcessInfo2 = runningAppProcesses2.get(j);
                        if (runningAppProcessInfo2.processName.equals("com.huanye666.gamebox")) {
                            Process.killProcess(runningAppProcessInfo2.pid);
                        }
                    }
                }
                final Intent launchIntentForPackage2 = this.getActivity().getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
                final Bundle extras2 = new Bundle();
                extras2.putInt("actionId", 6);
                launchIntentForPackage2.putExtras(extras2);
                this.startActivity(launchIntentForPackage2);
            }
            else {
                final Intent intent4 = new Intent();
                intent4.setAction(Intent.ACTION_VIEW);
                intent4.setData(Uri.parse("http://box.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId));
                this.getActivity().startActivity(intent4);
            }
        }
        if (view.getId() == this.fanLiButton.getId()) {
            // Unlike the two branches above, processes are searched and killed without first
            // calling isAppRunning. The launch extra here is actionId 6.
            if (AppUtil.isAppInstalled(this.getActivity(), "com.huanye666.gamebox")) {
                final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses3 = ((ActivityManager)this.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                for (int k = 0; k < runningAppProcesses3.size(); ++k) {
                    final ActivityManager.RunningAppProcessInfo runningAppProcessInfo3 = runningAppProcesses3.get(k);
                    if (runningAppProcessInfo3.processName.equals("com.huanye666.gamebox")) {
                        Process.killProcess(runningAppProcessInfo3.pid);
                    }
                }
                final Intent launchIntentForPackage3 = this.getActivity().getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
                final Bundle extras3 = new Bundle();
                extras3.putInt("actionId", 6);
                launchIntentForPackage3.putExtras(extras3);
                this.startActivity(launchIntentForPackage3);
            }
            else {
                final Intent intent5 = new Intent();
                intent5.setAction(Intent.ACTION_VIEW);
                intent5.setData(Uri.parse("http://box.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId));
                this.getActivity().startActivity(intent5);
            }
        }
        if (view.getId() == this.gongLueMoreView.getId()) {
            // Opens the side drawer from its end edge, found in initViews as drawerLayout.
            drawerLayout.openDrawer(Gravity.END);
        }
        // Rows one to three open gongLueList entries 0, 1 and 2, in the order LoadGongLueTask
        // first filled them.
        if (view.getId() == this.gongLueLayout1.getId()) {
            final Intent intent6 = new Intent(this.getActivity(), FloatWebActivity.class);
            intent6.putExtra("url", this.gongLueList.get(0).getUrl());
            intent6.putExtra("title", "\u8d44\u8baf\u653b\u7565");
            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent6);
        }
        if (view.getId() == this.gongLueLayout2.getId()) {
            final Intent intent7 = new Intent(this.getActivity(), FloatWebActivity.class);
            intent7.putExtra("url", this.gongLueList.get(1).getUrl());
            intent7.putExtra("title", "\u8d44\u8baf\u653b\u7565");
            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent7);
        }
        if (view.getId() == this.gongLueLayout3.getId()) {
            final Intent intent8 = new Intent(this.getActivity(), FloatWebActivity.class);
            intent8.putExtra("url", this.gongLueList.get(2).getUrl());
            intent8.putExtra("title", "\u8d44\u8baf\u653b\u7565");
            intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent8);
        }
        // The avatar opens the user-centre page with a signed query string built by
        // buildSignedUrl.
        if (view.getId() == this.avatarImage.getId()) {
            final Intent intent9 = new Intent(this.getActivity(), FloatWebActivity.class);
            intent9.putExtra("url", this.buildSignedUrl("http://box.example//appview/User/sdkuser"));
            intent9.putExtra("title", "\u4e2a\u4eba\u4e2d\u5fc3");
            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivity().startActivity(intent9);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        this.rootView = layoutInflater.inflate(MResource.getIdByName(this.getActivity(), "layout", "fragment_main"), viewGroup, false);
        // initViews must come before the two loads, since both tasks write into the widgets and
        // list it sets up.
        this.initViews();
        this.loadMainInfo();
        this.loadGongLue();
        return this.rootView;
    }
}
