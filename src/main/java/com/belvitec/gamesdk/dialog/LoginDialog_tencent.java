/*
 * Runs the main login dialog. initView binds its views by resource name and registers on EventBus,
 * then fills one container with a saved-account view or a quick-register view. It also installs a
 * token callback on the SDK singleton. Two image clicks open a LoginMobileBaseDialog with type 1
 * or 2 and close this dialog, and two buttons hand login to TencentLoginControl. A LoginEvent with
 * code 1, or a successful token fetch, closes the dialog, and dismiss and onDestroy undo the
 * registration made in initView.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.login.LoginByAccountView_tencent;
import com.belvitec.gamesdk.login.RegisterQuickView_tencent;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.SDK;
import com.belvitec.gather.a.TencentLoginControl;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout mBaseChildView;
    private ImageView mOneKeyEnter;
    private ImageView mSendVerificationCode;
    private ImageView mQuickRegister;
    private ImageView mBtnQQLogin;
    private ImageView mBtnWXLogin;
    private LoginMobileBaseDialog mLoginMobileBaseDialog;
    private TextView belvitec_tv_versioncode;
    private ImageView belvitec_iv_title;

    @Override
    public void onStart() {
        super.onStart();
        // Touches outside the dialog do not close it; getDialog() is only usable from onStart on,
        // once the dialog exists.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields bound in initView, so clicks from any
        // other view fall through and do nothing.
        if (view == mOneKeyEnter) {
            // Type 1 here and type 2 below match the values LoginMobileBaseDialog compares in
            // initView; the tag strings only name the fragment.
            mLoginMobileBaseDialog = new LoginMobileBaseDialog(1);
            mLoginMobileBaseDialog.show(getFragmentManager(), "1");
            dismissAllowingStateLoss();
        } else if (view == mSendVerificationCode) {
            mLoginMobileBaseDialog = new LoginMobileBaseDialog(2);
            mLoginMobileBaseDialog.show(getFragmentManager(), "2");
            dismissAllowingStateLoss();
        } else if (view == mQuickRegister) {
            showRegisterQuickView();
        } else if (view == mBtnQQLogin) {
            Log.i("yq", "qq login");
            // BaseInfo.gContext is cast to Activity, so it must hold an Activity when these
            // buttons are pressed, or the cast throws ClassCastException.
            TencentLoginControl.getInstance().doQQLogin((Activity) BaseInfo.gContext);

        } else if (view == mBtnWXLogin) {
            Log.i("yq", "wx login");
            TencentLoginControl.getInstance().doWXLogin((Activity) BaseInfo.gContext);
        }
    }

    public void showAccountLoginView() {
        // The container is cleared first so it shows one child at a time; showRegisterQuickView
        // does the same.
        mBaseChildView.removeAllViews();
        View view = new LoginByAccountView_tencent(mContext, this);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showLoginView() {
        //有登录信息，打开登录界面，没有打开快速账号界面
        Log.i("yq", "login showview oncreat");
        // Both null and an empty list count as no saved login; the null check guards the size
        // call.
        if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();
        View view = new RegisterQuickView_tencent(mContext, this);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        // A new params object per child: full container width, height of the child's own content.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here ends LoginEvent handling as soon as the dialog is dismissed, not only
        // when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the callback stops the SDK singleton from calling into this fragment after it
        // is destroyed.
        SDK.getInstance().setGetToketResultCallBack(null);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Only code 1 closes this dialog; any other code is ignored here.
        if (loginEvent.getCode() == 1) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        // The layout is looked up by resource name rather than by a compiled id.
        return "belvitec_login_child_tencent";
    }

    @Override
    public void initView(View view) {
        // Registration is done here, paired with the unregister calls in dismiss and onDestroy.
        EventBus.getDefault().register(this);
        belvitec_tv_versioncode = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_versioncode"));
        belvitec_tv_versioncode.setText("v1.1.3");
        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "belvitec_linearlayout_logincontrol"));
        mOneKeyEnter = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_img_onekeyenter"));
        mSendVerificationCode = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_img_verificationcode"));
        mBtnQQLogin = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_img_qqlogin"));
        mBtnWXLogin = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_img_wxlogin"));
        belvitec_iv_title = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_title"));


        //渠道1、2、3显示标题图片
        if (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("2") || BaseInfo.gChannelId.equals("3")) {

            belvitec_iv_title.setVisibility(View.VISIBLE);
        } else {

            belvitec_iv_title.setVisibility(View.GONE);
        }

        mOneKeyEnter.setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWXLogin.setOnClickListener(this);


        // Must run after mBaseChildView is bound, because both show methods clear and fill that
        // container.
        showLoginView();
        // This replaces any earlier token callback on the SDK singleton; onDestroy clears it. A
        // successful fetch closes this dialog even if state was saved.
        SDK.getInstance().setGetToketResultCallBack(new SDK.GetToketResultCallBack() {
            @Override
            public void getTokenResult(boolean isSuc) {
                if (isSuc) {
                    dismissAllowingStateLoss();
                } else {
                    Log.e("yq", "get token fail");
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates: 3 dp at density 1.5
     * gives 0.5 + 4.5 = 5.0, so 5.
     */
    public int dip2px(float dpValue) {
        float scale = this.mContext.getResources().getDisplayMetrics().density;
        return (int) (0.5F + dpValue * scale);
    }
}
