/*
 * Shows an account-and-password login panel, fills its fields with the last used account and logs
 * in through the server's "login" call. Setup runs in a fixed order: it moves accounts from an
 * older preference key into LoginInfoUtils storage, binds the views, loads the account history
 * into mList and then attaches listeners. On channels "1" and "3" the history comes from local
 * storage, which the dropdown can reorder and delete from. Other channels also get it from an
 * asynchronous "getuuid" response. mList is shared by the field prefill, clickLoginMore and
 * LoginHistoryAdapter, and the single PopupWindow in pop is opened, toggled and dismissed by
 * several handlers.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitec.gamesdk.LoginControl;
import com.belvitec.gamesdk.dialog.ForgetPsdDialog;
import com.belvitec.gamesdk.dialog.LoginDialog_tencent;
import com.belvitec.gamesdk.net.http.CallBackAdapter;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.GetUuidBean;
import com.belvitec.gamesdk.net.model.LoginInfo;
import com.belvitec.gamesdk.net.model.LoginReturn;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.DisplayUtil;
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView_tencent extends FrameLayout implements View.OnClickListener
{


    private EditText               mET_Account,
            mET_PassWord;
    private ImageView              mIV_DeleteAccount,
            mIV_DeletePassWord,
            mIV_AccountMore;
    private View                   mView;
    private TextView               belvitec_login_forget_password,
            belvitec_login_regaccount;
    private Button                 mLogin;
    private PopupWindow            pop;
    private List<LoginInfo>        mLoginInfoList;
    private LinearLayout           mLayout;
    private Activity               mActivity;
    private LoginHistoryAdapter    mAdapter;
    private ListView               mListView;
    private LoginDialog_tencent    mLoginDialog;
    private List<LoginInfo>        mList;
    private CheckBox belvitec_cb_remember_psd, belvitec_cb_auto_login;
    private GetUuidBean getUuidBean;


    /**
     * Inflates the layout without a parent and without calling initView, so no fields are bound
     * and no listeners are attached in this path.
     */
    public LoginByAccountView_tencent(Activity context , AttributeSet attrs) {
        super(context , attrs);
        this.mActivity = context;
        mView = inflate(context , Utils.addRInfo("layout" , "belvitec_login_account_tencent") , null);
    }

    /**
     * Inflates the layout into this view and runs the full setup; loginDialog is kept so the
     * register link can switch the dialog to its quick-register view.
     */
    public LoginByAccountView_tencent(Activity context, LoginDialog_tencent loginDialog) {
        super(context);
        mLoginDialog = loginDialog;
        mActivity = context;
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_account_tencent"), this);
        initView();
    }

    /**
     * getOldVersionAccount must run first so migrated accounts are already in storage when the
     * history is read, and initFindId must run before any field is touched.
     */
    private void initView(){
        getOldVersionAccount();
        initFindId();
        if (isOfficeWeb()){
            LoginInfo ret = this.initsetAccount();
            // The test is on mList rather than ret because getNativeHistoryAccount fills mList as
            // a side effect of initsetAccount.
            if (mList != null && mList.size() != 0)
            {
                mET_Account.setText(ret.getU());
                mET_PassWord.setText(ret.getP());
            }
        }else {
            initServerAccount();
        }
        initListener();

        // This runs on every channel, so mList and the fields are set from local history here too;
        // on other channels the getuuid callback replaces both again when it arrives.
        LoginInfo ret = this.initsetAccount();
        if (mList != null && mList.size() != 0)
        {
            mET_Account.setText(ret.getU());
            mET_PassWord.setText(ret.getP());
        }
    }

    /**
     * Asks the server for the account list without waiting; the fields stay as they are until
     * onNext runs.
     */
    private void initServerAccount() {

        SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    protected void onNext(GetUuidBean bean) {

                        getUuidBean=bean;
                        if (getUuidBean.getData() != null) {
                            // The list is reversed in place so the newest entry comes first,
                            // matching the order getNativeHistoryAccount builds, and mList below
                            // refers to this same reversed list.
                            Collections.reverse(getUuidBean.getData());
                        }
                        LoginInfo ret = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getData());

                        mList=bean.getData();

                        if (mList != null && mList.size() != 0) {
                            mET_Account.setText(ret.getU());
                            mET_PassWord.setText(ret.getP());
                        }

                    }
                });




    }

    private void initFindId()
    {
        mET_Account = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_account_login_password"));

        belvitec_cb_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id" , "belvitec_cb_remember_pad"));
        belvitec_cb_auto_login = (CheckBox)mView.findViewById(Utils.addRInfo("id" , "belvitec_cb_auto_login"));
        // Restores the auto-login choice saved by the last successful login, defaulting to
        // unchecked when nothing is stored.
        belvitec_cb_auto_login.setChecked((Boolean)SPUtils.get(mActivity,"isautologin",false));

        mLayout = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "belvitec_linearlayout_account"));
        mLogin = (Button) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(Utils.addRInfo("id", "belvitec_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(Utils.addRInfo("id", "belvitec_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(Utils.addRInfo("id", "belvitec_account_login_more"));
        belvitec_login_forget_password = (TextView)mView.findViewById(Utils.addRInfo("id", "belvitec_login_forget_password"));
        belvitec_login_regaccount = (TextView)mView.findViewById(Utils.addRInfo("id", "belvitec_login_regaccount"));



    }

    private void initListener()
    {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        belvitec_login_regaccount.setOnClickListener(this);
        belvitec_login_forget_password.setOnClickListener(this);

        // Any focus change on the account field closes an open history dropdown; the clear icon
        // appears only on gaining focus with non-empty text and is hidden whenever focus leaves.
        mET_Account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                String account = mET_Account.getText().toString();
                // 如果有popupwindow,关闭掉
                closePopWindow();

                if (hasFocus) {
                    if (account != null && !account.equals("")) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        mET_PassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                String password = mET_PassWord.getText().toString();
                // 如果有popupwindow,关闭掉
                closePopWindow();

                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Reloads mList from local storage and returns the last login; the adapter calls it only for
     * the side effect, to refresh mList after editing storage.
     */
    private LoginInfo initsetAccount()
    {
        // 获取本地记录
        LoginInfo ret = getNativeHistoryAccount();
        Log.i("yq", "native ret : " + ret);
        return ret;
    }

    private void closePopWindow()
    {
        // pop is set to null after dismissing, so the next clickLoginMore builds a new PopupWindow
        // sized to the current layout while reusing mAdapter and mListView.
        if (pop != null && pop.isShowing())
        {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Copies accounts saved under the legacy "belvitec_info" preference into LoginInfoUtils
     * storage, then clears the key so the copy happens once. A missing or empty value skips
     * everything; the key is cleared even when parsing yields no accounts.
     */
    private void getOldVersionAccount()
    {
        mLoginInfoList = new ArrayList<LoginInfo>();
        String listStr = Utils.getStringKeyForValue(mActivity, "belvitec_info");
        if (!TextUtils.isEmpty(listStr))
        {
            mLoginInfoList = Utils.getLoginInfo(mActivity, listStr);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0)
            {
                for (int i = 0; i < mLoginInfoList.size(); i++)
                {
                    Log.i("yq", mLoginInfoList.get(i).getU());

                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }

            }
            Utils.setSharePreferences(mActivity, "belvitec_info", null);
        }

    }

    private LoginInfo getNativeHistoryAccount()
    {
        // 从手机拿取本机信息,有多少个用户名和密码
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        // 把最新登录的用户密码放入到第一个
        Collections.reverse(mList);
        // 获取上次登录的用户密码
        LoginInfo ret = LoginInfoUtils
                .getLastLoginInfo(BaseInfo.gContext, mList);

        return ret;
    }

    @Override
    public void onClick(View view)
    {
        int type ;
        // type stays 1 unless the password is exactly 32 characters: a 32-character password is
        // sent with type 2 and an 8-character one with type 1.
        if (view == mLogin)
        {//登录按钮
            LoadingDialog.showDialogForLoading(mActivity,"登陆中...",true);
            final String uname=mET_Account.getText().toString();
            final String psd=mET_PassWord.getText().toString();
            type = 1;
            if (psd.length() == 32) {
                type = 2;
            }
            SDKHttpUtils.getInstance().postBASE_URL().addDo("login")
                    .addParams("uname",uname)
                    .addParams("pwd",psd)
                    .addParams("type", type+"")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // Success stores the session globally, saves both checkbox states for
                            // the next launch and hands the credentials and the remember flag to
                            // LoginControl.
                            BaseInfo.gSessionObj = results;
                            SPUtils.put(mActivity, "isautologin", belvitec_cb_auto_login.isChecked());
                            SPUtils.put(mActivity, "savepsd", belvitec_cb_remember_psd.isChecked());
                            LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, belvitec_cb_remember_psd.isChecked(), "1");
                            //LogReport
                            LogReportUtils.getDefault().onLoginReport(results);
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // Only the error path closes the loading dialog and shows the server
                            // message.
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), msg);
                        }

                        @Override
                        public void onErrorData(int ret, String msg, String url, String mParameters) {
                            super.onErrorData(ret, msg, url, mParameters);
                        }
                    });
        }
        else if (view == mIV_DeleteAccount)
        {//清楚用户文本信息
            // The password is cleared with the account because it belongs to the account being
            // removed.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        }
        else if (view == mIV_AccountMore)
        {//显示曾经登录的记录看list
            clickLoginMore();
        }
        else if (view == mIV_DeletePassWord)
        {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        }
        else if (view == belvitec_login_forget_password){
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(),"ForgetPsdDialog");
        }
        else if (view == belvitec_login_regaccount){
             mLoginDialog.showRegisterQuickView();
        }

    }

    /**
     * Does nothing while the history is empty. The first call builds the list view and adapter
     * once; later calls toggle the same popup between shown and dismissed until closePopWindow
     * discards it.
     */
    protected void clickLoginMore()
    {
        if (mList != null && mList.size() >= 1)
        {
            if (pop == null)
            {
                if (mAdapter == null)
                {
                    mAdapter = new LoginHistoryAdapter();
                    mListView = new ListView(mActivity);
                    mListView.setFooterDividersEnabled(true);
                    mListView.setHeaderDividersEnabled(true);

                    // Empty header and footer views make the list draw a divider above the first
                    // row and below the last row.
                    mListView.addHeaderView(new View(mActivity));
                    mListView.addFooterView(new View(mActivity));
                    mListView.setDivider(ContextCompat.getDrawable(getContext(), Utils.addRInfo("drawable", "belvitec_divider")));
                    mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));

                    mListView.setAdapter(mAdapter);

                }


                // The dropdown is as wide as the account row and 3.5 rows tall; for example, a 100
                // px tall row gives a 350 px popup.
                pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
                pop.setOutsideTouchable(true);// 点击外部popupwindow消失
                // A transparent background together with focusable and outside-touchable lets a
                // tap outside the popup dismiss it.
                ColorDrawable drawable = new ColorDrawable(0);
                pop.setFocusable(true);// 配合setBackgroundDrawable使用,点击窗口以外消失
                pop.setBackgroundDrawable(drawable);
                pop.showAsDropDown(mLayout);
            }
            else
            {
                if (pop.isShowing())
                {
                    pop.dismiss();
                }
                else
                {
                    pop.showAsDropDown(mLayout);

                }
            }
        }

    }

    /**
     * 登录记录Adapter
     *
     */
    class LoginHistoryAdapter extends BaseAdapter
    {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            this.mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * notifyDataSetChanged calls this, so deleting the last history entry also closes the open
         * dropdown.
         */
        public int getCount()
        {
            if (mList.size() == 0)
            {
                if (pop != null && pop.isShowing())
                {
                    pop.dismiss();
                }

            }
            return mList.size();
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Rows are built from mList and reuse the Holder kept in the view tag. The check icon
         * marks the entry that matches the current account text.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {


            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            mList.get(position).isS();

            Holder holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(Utils.addRInfo("layout" , "belvitec_login_history_popup"), null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(Utils.addRInfo("id" , "belvitec_history_account"));
                holder.image = (ImageView) convertView.findViewById(Utils.addRInfo("id" , "belvitec_account_is_select"));
                holder.iv_del_account = (ImageView)convertView.findViewById(Utils.addRInfo("id" , "belvitec_iv_del_account"));
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null)
            {
                convertView.setId(position);
                holder.setId(position);
                Log.i("yq", "name : " + name);
                holder.view.setText(mList.get(position).getU());
                if (name.equals(mET_Account.getText().toString()))
                {
                    holder.image.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.image.setVisibility(View.GONE);
                }
                // Choosing a row fills both fields. On local-history channels it also deletes and
                // re-adds the account so it is stored as the newest, then reloads mList so the
                // next open lists it first.
                holder.view.setOnClickListener(new OnClickListener() {

                    public void onClick(View v)
                    {

                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (isOfficeWeb()){
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);//切换到已输入用户名，保存上一个用户名

                            initsetAccount();
                        }



                        mAdapter.notifyDataSetChanged();
                    }
                });

                // Delete icons are shown only on channels "1" and "3", the channels whose history
                // lives in local storage.
                if (!isOfficeWeb()){
                    holder.iv_del_account.setVisibility(View.GONE);
                }else {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                }

                // Removes the account from storage and reloads mList, but only on local-history
                // channels. It clears the fields if the removed account is the one typed in,
                // comparing after trimming.
                holder.iv_del_account.setOnClickListener(new OnClickListener() {

                    public void onClick(View v)
                    {
                        if (isOfficeWeb()){
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }



                        if (name.equals(mET_Account.getText().toString().trim())){
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }

                        notifyDataSetChanged();
                    }
                });

            }
            return convertView;
        }

        class Holder
        {
            TextView view;
            ImageView image,iv_del_account;

            void setId(int position)
            {
                view.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }
    }

    /**
     * Returns true only for channel ids "1" and "3". This choice decides between local and server
     * history and whether history rows can be reordered or deleted.
     */
    private boolean isOfficeWeb(){
        if (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3")){
            return true;
        }else {
            return false;
        }
    }



}
