/*
 * A login panel that fills an account and password, posts them to the "login" endpoint and offers
 * a dropdown of accounts returned by the "getuuid" request. The single-Activity constructor
 * inflates the layout into this frame and calls initView, which wires the listeners and then
 * starts initServerAccount. That response sets the shared mList, which both the field prefill and
 * the dropdown adapter read. onClick tells the widgets apart by reference, and clickLoginMore
 * builds the ListView and PopupWindow once, then toggles them, showing at most five accounts.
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

import java.util.List;

public class LoginByAccountView_qudao extends FrameLayout implements View.OnClickListener {
    
    private View mView;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private Button mLogin;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private TextView belvitec_login_forget_password;
    private Activity mActivity;
    private CheckBox belvitec_cb_auto_login;
    private CheckBox belvitec_cb_remember_psd;
    private ImageView mIV_AccountMore;
    private LoginHistoryAdapter mAdapter;
    /**
     * Set only by the getuuid response and null until then. The adapter reads this field directly,
     * so reassigning it changes what the dropdown shows on its next refresh.
     */
    private List<LoginInfo> mList;
    /**
     * Created by clickLoginMore. closePopWindow dismisses it and nulls it, so the next arrow tap
     * builds a new PopupWindow around the same ListView.
     */
    private PopupWindow pop;
    private ListView mListView;
    private LinearLayout mLayout;
    public LoginByAccountView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_account_qudao"), null);
    }
    
    public LoginByAccountView_qudao(final Activity context) {
        super(context);
        this.mActivity = context;
        // With this as the root, the layout is attached to the frame and inflate returns this
        // frame, so mView.findViewById searches the inflated children.
        mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_account_qudao"), this);
        initView();
    }
    
    private void initView() {
        mET_Account = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(Utils.addRInfo("id", "belvitec_account_login_password"));
        belvitec_cb_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id", "belvitec_cb_remember_pad"));
        belvitec_cb_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id", "belvitec_cb_auto_login"));
        
        mLayout = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "belvitec_linearlayout_account"));//账号输入栏布局
        mLogin = (Button) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_login_account"));//登入按钮
        mIV_DeleteAccount = (ImageView) mView.findViewById(Utils.addRInfo("id", "belvitec_login_del_account"));//删除账号按钮
        mIV_DeletePassWord = (ImageView) mView.findViewById(Utils.addRInfo("id", "belvitec_login_del_password"));//删除密码删除按钮
        mIV_AccountMore = (ImageView) mView.findViewById(Utils.addRInfo("id", "belvitec_account_login_more"));//账号地址栏小箭头
        belvitec_login_forget_password = (TextView) mView.findViewById(Utils.addRInfo("id", "belvitec_login_forget_password"));//忘记密码
        
        // All five clickable widgets share one listener; onClick compares the clicked view against
        // these fields to choose the action.
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);  // 清空账号密码
        mIV_DeletePassWord.setOnClickListener(this); // 清空密码
        mIV_AccountMore.setOnClickListener(this);
        belvitec_login_forget_password.setOnClickListener(this);
        
        // Every focus change closes the popup first, so moving between fields hides the account
        // list. The delete icon is shown only when the field gains focus with text already in it.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = mET_Account.getText().toString();
                closePopWindow();
                if(hasFocus){
                    if (account != null && !account.equals("")) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                }else{
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mET_PassWord.getText().toString();
                closePopWindow();
                if(hasFocus){
                    if (password != null && !password.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });
        // Runs last so that every field is already bound before the asynchronous response writes
        // into them.
        initServerAccount();

    }
    
    /**
     * 将用戶账号密码进行自动填写到输入框 1、判断SP中存不存在账号信息 2、选择接口中的第一个账号
     */
    private void initServerAccount() {
        // The request has no parameters beyond the action. The callback stores the returned list
        // for the dropdown before deciding what to prefill.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            protected void onNext(GetUuidBean bean) {
                mList = bean.getData();
                if (mList != null && mList.size() > 0) {
                    Log.w("yq", mList.get(0).getU());
                }
                // The cached pair wins only when both values are present. For example, a stored
                // account with an empty stored password falls through to the first server entry,
                // which then replaces both fields.
                if(TextUtils.isEmpty(Utils.getStringKeyForValue(mActivity,"belvitec_account"))
                        ||TextUtils.isEmpty(Utils.getStringKeyForValue(mActivity,"belvitec_password"))){
                    //SP缓存中没有账号信息时使用接口返回的第一个账号
                    if (mList != null && mList.size() > 0) {
                        Log.i("yq", mList.get(0).getU());
                        mET_Account.setText(mList.get(0).getU());
                        mET_PassWord.setText(mList.get(0).getP());
                    }
                } else{
                    mET_Account.setText(Utils.getStringKeyForValue(mActivity,"belvitec_account"));
                    mET_PassWord.setText(Utils.getStringKeyForValue(mActivity,"belvitec_password"));
                }
            }

        });
    }
    
    /**
     * Only a showing popup is dismissed and nulled. A popup that is already hidden keeps its
     * reference and is reshown by clickLoginMore.
     */
    private void closePopWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
    
    @Override
    public void onClick(View view) {
        if (view == mLogin) {
            // In this class only onError cancels this dialog. On success it stays up while the
            // session is handed on.
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String u = mET_Account.getText().toString();
            final String p = mET_PassWord.getText().toString();
            // 32位密码视为已加密的密码
            int type = (p.length() == 32 ? 2 : 1);
            SDKHttpUtils.getInstance().postBASE_URL().addDo("login")
            .addParams("uname", u)
            .addParams("pwd", p)
            .addParams("type", type + "")
            .build()
            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class){

                @Override
                protected void onNext(LoginReturn results) {
                    // The auto-login choice is saved only after a successful login, so a failed
                    // attempt leaves the earlier setting untouched.
                    SPUtils.put(mActivity, "isautologin", belvitec_cb_auto_login.isChecked());

                    // The session is kept in the static BaseInfo field before the typed
                    // credentials, the remember-password choice and the channel id go to
                    // LoginControl. After that the result is reported to LogReportUtils.
                    BaseInfo.gSessionObj = results;
                    LoginControl.getInstance().startFloatViewService(mActivity, u, p, belvitec_cb_remember_psd.isChecked(), BaseInfo.gChannelId);
                    LogReportUtils.getDefault().onLoginReport(results);
                }

                @Override
                protected void onError(int ret, String msg) {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(getContext(), msg);
                }
            });
        } else if (view == mIV_DeleteAccount) {
            // Clearing the account also clears the password, so a password is never left paired
            // with an empty account.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (view == mIV_AccountMore) {
            clickLoginMore();
        } else if (view == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (view == belvitec_login_forget_password) {
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "ForgetPsdDialog");
        }

    }
    
    protected void clickLoginMore() {
        
        // There is nothing to show until getuuid has returned a non-empty list, so tapping the
        // arrow earlier does nothing.
        if (mList == null || mList.size() < 1)
            return;
        
        // Reached on the first tap, or after closePopWindow has nulled the popup.
        if (pop == null) {
            // The adapter and ListView are created once and reused by every later PopupWindow.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                
                //Android滚动到头时背景阴影去除  
                if (mListView != null) {
                    mListView.setVerticalFadingEdgeEnabled(false);
                    mListView.setHorizontalFadingEdgeEnabled(false); 
                }
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                // The empty header and footer, together with header and footer dividers enabled,
                // draw a divider line above the first row and below the last.
                mListView.addHeaderView(new View(mActivity)); 
                mListView.addFooterView(new View(mActivity));
                mListView.setDivider(ContextCompat.getDrawable(getContext(), Utils.addRInfo("drawable", "belvitec_divider")));
                // Converts 0.5 dp to pixels for a hairline divider.
                mListView.setDividerHeight(DisplayUtil.dip2px(mActivity,0.5f));
                mListView.setAdapter(mAdapter);
            }

            // The size is read from the account row at tap time, so the row must already be laid
            // out. For example, a 48 px high row gives a popup 168 px high, about three and a half
            // rows.
            pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
            pop.setOutsideTouchable(true);
            // The popup gets a transparent background drawable and is made outside-touchable, so a
            // tap outside it dismisses it.
            ColorDrawable drawable = new ColorDrawable(0x00);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(drawable);
            pop.showAsDropDown(mLayout);

        } else {
            // With the popup already built, the arrow toggles it: it hides the popup if showing
            // and otherwise drops it below the account row again.
            if (pop.isShowing())
                pop.dismiss();
            else

                pop.showAsDropDown(mLayout);
        }
    }

    /**
     * The adapter reads the outer mList on every call rather than holding its own copy, so
     * notifyDataSetChanged picks up the current contents.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        
        private LayoutInflater mInflater;
        class Holder {
            TextView view;
            ImageView image;
            ImageView iv_del_account;
            /**
             * The same row position becomes the id of the account text, the check image and the
             * delete icon.
             */
            void setId(int position) {
                view.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }
        
        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {
            
            // When the list is empty the adapter itself closes a showing popup, because there are
            // no rows left to display.
            if (mList.size() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }

            // 最多显示5个账号
            return Math.min(mList.size(), 5);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Copied into finals so that the click listeners created below keep this row's account
            // and password.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            mList.get(position).isS();
            Holder holder = null;
            // Recycled rows reuse the Holder stored in their tag instead of inflating and looking
            // up the child views again.
            if (convertView == null) {
                convertView = mInflater.inflate(Utils.addRInfo("layout", "belvitec_login_history_popup_qudao"),null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(Utils.addRInfo("id", "belvitec_history_account"));
                holder.image = (ImageView) convertView.findViewById(Utils.addRInfo("id", "belvitec_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(Utils.addRInfo("id","belvitec_iv_del_account"));
                holder.iv_del_account.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (null != holder) {
                convertView.setId(position);
                holder.setId(position);

                Log.i("yq", "name : " + name);
                // Binding any row replaces mList with its first five entries. After that, the
                // outer list used elsewhere in this class also holds at most five accounts.
                if (mList.size() > 5) {
                    mList = mList.subList(0, 5);
                }
                holder.view.setText(mList.get(position).getU());
                
                // The check image marks the row whose account equals the text currently in the
                // account field.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                // Picking a row closes the popup, copies that account's credentials into both
                // fields and refreshes the list, so the check image moves to the chosen row.
                holder.view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        mAdapter.notifyDataSetChanged();

                    }
                });
                // The account is removed through LoginInfoUtils, not from mList, so after the
                // refresh the row is still listed. Both fields are cleared only when the removed
                // account is the one typed in, ignoring surrounding spaces.
                holder.iv_del_account.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LoginInfoUtils.delAccountFormSDCard(name);
                        if(name.equals(mET_Account.getText().toString().trim())){
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        
                        notifyDataSetChanged();

                    }

                });
                
            }

            return convertView;
        }


    }
}
