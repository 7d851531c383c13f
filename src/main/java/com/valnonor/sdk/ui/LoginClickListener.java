/*
 * Routes clicks on the login screens by comparing the clicked view's id with ids that MResource
 * looks up by resource name on each click. Register and agreement clicks push a new view onto the
 * LoginActivity's view stack, and cut and back clicks pop the top view. The WeChat and QQ icons
 * only show a "敬请期待" toast, and ids that match none of these do nothing.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.widget.Toast;

import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.view.RegisterView;
import com.valnonor.sdk.view.UserAgreementView;

/**
 * 登录整体布局 点击监听事件
 *
 */
class LoginClickListener implements View.OnClickListener{
    /**
     * Activity whose view stack, listeners and register view this listener drives.
     */
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
        if (paramView.getId() == MResource.getIdByName(activity, "id", "tv_register")){

            // The new RegisterView is kept in activity.registerView and given a navigation
            // listener whose jump pops it off the stack again. quickRegister is cleared and the
            // static RegisterView.fromLogin is set before the view is pushed.
            activity.registerView = new RegisterView(activity, LoginActivity.loginListener);
            activity.registerView.setLoginNavigation(new LoginNavigationListener(this));
            activity.registerView.quickRegister=false;
            RegisterView.fromLogin=true;
            activity.pushView2Stack(activity.registerView.getContentView());
            activity.registerView.setClickListener(activity.clickListener);
        }
        else if(paramView.getId() == MResource.getIdByName(activity, "id", "tv_cut")){
            // tv_cut and tv_back both just pop the top view.
            activity.popViewFromStack();
        }
        else if(paramView.getId() == MResource.getIdByName(activity, "id", "tv_back")){
            activity.popViewFromStack();
        }
        else if(paramView.getId() == MResource.getIdByName(activity, "id", "tv_user_aggrement")){


            // Both agreement ids push the same kind of UserAgreementView and wire it to the
            // activity's shared click listener.
            UserAgreementView agreementView = new UserAgreementView(activity);
            activity.pushView2Stack(agreementView.getContentView());
            agreementView.setClickListener(activity.clickListener);

        }
        else if(paramView.getId() == MResource.getIdByName(activity, "id", "yijian_user_aggrement")){
            UserAgreementView agreementView = new UserAgreementView(activity);


            activity.pushView2Stack(agreementView.getContentView());
            agreementView.setClickListener(activity.clickListener);

        }
        else {
            if(paramView.getId() == MResource.getIdByName(activity, "id", "iv_login_wechat")){
                Toast.makeText(activity,"敬请期待",Toast.LENGTH_SHORT).show();
            }
            if(paramView.getId() == MResource.getIdByName(activity, "id", "iv_login_qq")){
                Toast.makeText(activity,"敬请期待",Toast.LENGTH_SHORT).show();

            }
        }

    }
}
