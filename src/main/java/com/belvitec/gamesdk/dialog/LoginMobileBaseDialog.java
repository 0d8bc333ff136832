/*
 * Shows one phone login view in a container, picked in initView from the login type stored in its
 * arguments. onStart sizes the window to a square of 80 percent of the shorter screen side and
 * blocks closing on outside touches. While registered on EventBus, a LoginEvent with code 1 closes
 * the dialog and code 2 shows a toast and swaps the container to the SMS code view. The
 * registration made in initView is undone in both dismiss and onDestroy.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.belvitec.gamesdk.login.LoginByPhoneNunView_tencent;
import com.belvitec.gamesdk.login.LoginByPhoneOneKeyEnterView_tencent;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.mobile.eventbus.LoginEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * The constructor argument is kept in the arguments Bundle, so it survives when the system
 * recreates this fragment through the empty constructor. Type 1 shows one-key entry, type 2 shows
 * SMS code entry, and any other value leaves the container empty.
 */
@SuppressLint("ValidFragment")
public class LoginMobileBaseDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mBaseChildView;

    /**
     * These are the values mLoginType is compared against; they match the 1 and 2 passed by
     * LoginDialog_tencent.
     */
    private int mOneKeyEnter = 1;
    private int mByPhoneNum = 2;
    private int mLoginType;

    public LoginMobileBaseDialog() {
    }

    public LoginMobileBaseDialog(int loginType) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        setArguments(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // The shorter side sets both dimensions: a 1920x1080 landscape screen gives 1080 *
                // 0.8 = 864, so an 864x864 window, and a 1080x1920 portrait screen gives the same.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.8));
                } else {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.8));
                }
            }
        }
        getDialog().setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View view) {

    }

    private void showSendVerificationCode() {
        View view = new LoginByPhoneNunView_tencent(mContext, this);
        // These add without clearing, which works because initView calls at most one of them on a
        // freshly inflated container.
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showOneKeyEnter() {
        View view = new LoginByPhoneOneKeyEnterView_tencent(mContext, this);
        mBaseChildView.addView(view, getChildViewParams());
    }


    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering on dismiss stops event handling, so a later code 2 cannot rebuild the
        // views of a closing dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent.getCode() == 1) {
            dismiss();
        } else if (loginEvent.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView_tencent(mContext, this), getChildViewParams());

        }
    }

    @Override
    public String getLayoutId() {
        return "belvitec_login_mobile";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "belvitec_linearlayout_logincontrol"));
        // Needs the arguments Bundle; if the key is missing, getInt returns 0, which matches
        // neither type and leaves the container empty.
        mLoginType = getArguments().getInt("loginType");

        if (mLoginType == mOneKeyEnter) {
            showOneKeyEnter();
        } else if (mLoginType == mByPhoneNum) {
            showSendVerificationCode();
        }
    }
}
