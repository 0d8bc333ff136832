/*
 * Account-and-password login panel for the SDK. It inflates its layout, fills the fields from
 * saved login history, and sends a login request when the button is pressed. The Activity-only
 * constructor runs initView. That copies accounts from an older preference key into the SD-card
 * store, binds the views, and then chooses where the prefill comes from. Channels "1" and "3" read
 * the SD-card history; any other channel asks the server's "getuuid" endpoint. mList holds
 * whichever history was loaded, and the prefill, the dropdown popup and its adapter all share it.
 * Clicks go through onClick.
 */
package com.belvitec.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.belvitec.gamesdk.utils.LoginInfoUtils;
import com.belvitec.gamesdk.utils.SPUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements
		View.OnClickListener {

	private Activity mActivity;
	private EditText mET_Account;
	private EditText mET_PassWord;
	private Button mLogin;
	private CheckBox belvitec_cb_remember_psd;
	private CheckBox belvitec_cb_auto_login;
	private View mView;
	private LinearLayout mLayout;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_DeletePassWord;
	private ImageView mIV_AccountMore;
	private List<LoginInfo> mList;
	private LoginHistoryAdapter mAdapter;
	private PopupWindow pop;
	private ListView mListView;
	private List<LoginInfo> mLoginInfoList;
	private GetUuidBean getUuidBean;
	private TextView belvitec_login_forget_password;

	/**
	 * Inflates the layout without attaching it and does not call initView, so no view fields or
	 * listeners are set when the panel is built this way.
	 */
	public LoginByAccountView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
		mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_account"), null);
	}

	public LoginByAccountView(Activity context) {
		super(context);
		mActivity = context;
		// With this as the root, the layout is attached as a child of this view, so lookups
		// through mView find the layout's ids.
		mView = inflate(context, Utils.addRInfo("layout", "belvitec_login_account"),
				this);
		initView();
	}

	private void initView() {
		// Runs before anything reads the SD-card history, so accounts copied from the older key
		// already appear when getHistoryAccount loads the list below.
		getOldVersionAccount();
		// Must precede the prefill and initListener, which both use the fields bound here.
		initFindId();
		if(isOfficeWeb()){
			LoginInfo ret = initsetAccount();
			if (mList != null && mList.size() != 0) {
				mET_Account.setText(ret.getU());
				mET_PassWord.setText(ret.getP());
			}
		}else{
			initServerAccount();
		}
		initListener();
	}

	/**
	 * 处理服务端数据
	 */
	private void initServerAccount() {
		// Asynchronous. The fields are filled only when the callback arrives, after initListener
		// has already run. For other channels mList stays null until then, so the dropdown does
		// nothing.
		SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid")
				.build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
			@Override
			protected void onNext(GetUuidBean bean) {
				if(bean.getData()!=null&&bean.getData().size()>0){
					getUuidBean=bean;
					// Reverses the server list in place, so mList, which is the same list, is also
					// reversed, just as getHistoryAccount does for local history.
					Collections.reverse(getUuidBean.getData());
					LoginInfo ret = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext,getUuidBean.getData());
					mList = bean.getData();
					if (mList != null && mList.size() != 0) {
						mET_Account.setText(ret.getU());
						mET_PassWord.setText(ret.getP());
					}
				}else {
					// An empty or missing server list leaves the fields and mList untouched.
					Log.i("yq","getuuid data size no data");
				}
			}
		});
	}


	private void initFindId() {
		mET_Account = (EditText) mView
				.findViewById(Utils.addRInfo("id", "belvitec_account_login_account"));

		mET_PassWord = (EditText) mView
				.findViewById(Utils.addRInfo("id", "belvitec_account_login_password"));
		belvitec_cb_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_remember_pad"));
		belvitec_cb_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id","belvitec_cb_auto_login"));
		// The stored flag defaults to false and is written only after a successful login in
		// onClick.
		belvitec_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
		mLayout = (LinearLayout) mView
				.findViewById(Utils.addRInfo("id", "belvitec_linearlayout_account"));
		mLogin = (Button) mView.findViewById(Utils.addRInfo("id", "belvitec_btn_login_account"));

		mIV_DeleteAccount = (ImageView) mView
				.findViewById(Utils.addRInfo("id", "belvitec_login_del_account"));

		mIV_DeletePassWord = (ImageView) mView
				.findViewById(Utils.addRInfo("id", "belvitec_login_del_password"));

		mIV_AccountMore = (ImageView) mView
				.findViewById(Utils.addRInfo("id", "belvitec_account_login_more"));

		belvitec_login_forget_password = (TextView) mView.findViewById(Utils.addRInfo("id", "belvitec_login_forget_password"));
	}

	private void initListener() {

		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		belvitec_login_forget_password.setOnClickListener(this);

		// Any focus change closes the dropdown. The clear icon appears only on gaining focus with
		// text already present; no text watcher shows it while typing.
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = mET_Account.getText().toString();
				closePopWindow();

				if (hasFocus) {
					if (account != null && !account.equals(""))
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (password != null && !password.equals(""))
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
		});

	}



	private LoginInfo initsetAccount() {
		LoginInfo ret =getHistoryAccount();
		Log.i("yq", "ret : " + ret);
		return ret;
	}

	/**
	 * Dropping the reference makes the next clickLoginMore build a fresh popup sized from the
	 * current layout.
	 */
	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * 获取老版本存储数据
	 */
	private void getOldVersionAccount() {
		// Starts as an empty list so the field is never null when nothing old is stored.
		mLoginInfoList = new ArrayList<LoginInfo>();
		String listStr = Utils.getStringKeyForValue(mActivity, "belvitec_info");
		Log.i("yq", "getOldVersionAccount--" + listStr);
		if ( !TextUtils.isEmpty(listStr)) {
			mLoginInfoList = Utils.getLoginInfo(mActivity, listStr);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					Log.i("yq", mLoginInfoList.get(i).getU());
					LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(),
							mLoginInfoList.get(i).getP(), true);
				}
			}
			// Clearing the key means the copy runs only while the old value is non-empty.
			Utils.setSharePreferences(mActivity, "belvitec_info", null);
		}
	}

	/**
	 * 获取保存的账号
	 */
    private LoginInfo getHistoryAccount(){
		// The loaded list is reversed in place before the last-login lookup, and the result
		// replaces mList, which the adapter reads.
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		Collections.reverse(mList);
		LoginInfo ret = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
		return ret;
	}

	@Override
	public void onClick(View view) {
		if (view == mLogin) {
			// Only the error path below cancels this dialog.
			LoadingDialog.showDialogForLoading(mActivity,"登陆中...",true);
		    final String uname=mET_Account.getText().toString();
			final String psd=mET_PassWord.getText().toString();
			int type = 1;
			// A password of exactly 32 characters is sent as type "2" and anything else as type
			// "1". For example, "abc123" has length 6 and is sent as type "1".
			if(psd.length()==32){
				type=2;
			}
			SDKHttpUtils.getInstance().postBASE_URL().addDo("login")
					.addParams("uname",uname)
					.addParams("pwd",psd)
					.addParams("type",""+type)
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						protected void onNext(LoginReturn results) {
								// The session is stored before the checkbox choices are saved and
								// the floating service starts with the typed name, password and
								// remember flag.
								BaseInfo.gSessionObj = results;
								SPUtils.put(mActivity,"isautologin",belvitec_cb_auto_login.isChecked());
								SPUtils.put(mActivity,"savepsd",belvitec_cb_remember_psd.isChecked());
								//登陆成功启动浮动服务
							    LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, belvitec_cb_remember_psd.isChecked(), "1");
							    LogReportUtils.getDefault().onLoginReport(results);
						}

						@Override
						protected void onError(int code, String msg) {
							LoadingDialog.cancelDialogForLoading();
							ToastUtils.toastShow(getContext(), msg);
						}
					});
		} else if (view == mIV_DeleteAccount) {
			// Account and password are cleared together because they form one pair.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (view == mIV_AccountMore) {
			clickLoginMore();
		} else if (view == mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		}else if (view == belvitec_login_forget_password) {
			ForgetPsdDialog dialog=new ForgetPsdDialog();
			dialog.show(mActivity.getFragmentManager(),"ForgetPsdDialog");
		}
	}


	/**
	 * Toggles the history dropdown and does nothing when mList is null or empty. The adapter and
	 * ListView are built once and reused. Each new popup takes mLayout's width and 3.5 times its
	 * height; a 100-pixel-tall layout gives a 350-pixel popup, after the cast drops any fraction.
	 */
	protected void clickLoginMore() {

		if (mList != null && mList.size() >=1 ) {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					mListView.setFooterDividersEnabled(true);
					mListView.setHeaderDividersEnabled(true);
					// Empty header and footer views, with their dividers enabled, draw a divider
					// above the first row and below the last.
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setAdapter(mAdapter);
				}
				Log.i("yq", "pop == null");
				pop = new PopupWindow(mListView, mLayout.getWidth(),
						(int)(mLayout.getHeight()*3.5));
				pop.setOutsideTouchable(true);

				// A transparent background together with the outside-touchable and focusable
				// settings lets the popup close when the user touches outside it.
				ColorDrawable background = new ColorDrawable(0);

				pop.setFocusable(true);
				pop.setBackgroundDrawable(background);
				pop.showAsDropDown(mLayout);
			} else {
				if (pop.isShowing()) {
					Log.i("yq", "isShow");
					pop.dismiss();
				} else {
					Log.i("yq", "!isShow");
					pop.showAsDropDown(mLayout);
				}
			}
		}
	}

	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Dismisses the popup once the history is empty, for example after the last row is
			// deleted and notifyDataSetChanged runs.
			if(mList.size()==0 && pop != null && pop.isShowing()){
				pop.dismiss();
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mList directly, so no item object is ever returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Captured as finals so this binding's click listeners act on the row's own account.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(Utils.addRInfo("layout", "belvitec_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView.findViewById(Utils
						.addRInfo("id", "belvitec_history_account"));

				holder.image = (ImageView) convertView.findViewById(Utils
						.addRInfo("id", "belvitec_account_is_select"));

				holder.iv_del_account = (ImageView) convertView.findViewById(Utils.addRInfo
						("id", "belvitec_iv_del_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// The row and each child view are given the position as their id.
				convertView.setId(position);
				holder.setId(position);
				Log.i("yq","name : "+ name);
				holder.accountTextView.setText(mList.get(position).getU());

				// The check mark marks the row whose account equals the current account text.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(VISIBLE);
				} else {
					holder.image.setVisibility(GONE);
				}

				holder.accountTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						// For channels "1" and "3", the chosen account is deleted and re-added to
						// the SD card with the remember flag set. initsetAccount then reloads and
						// reverses mList, so the refresh below shows the new order.
						if (isOfficeWeb()){
							LoginInfoUtils.delAccountFormSDCard(name);
							LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
							initsetAccount();
						}
						mAdapter.notifyDataSetChanged();
					}
				});
				// Row deletion is offered only for channels "1" and "3".
				if (!isOfficeWeb()){
					holder.iv_del_account.setVisibility(GONE);
				}else {
					holder.iv_del_account.setVisibility(VISIBLE);
				}
				holder.iv_del_account.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// For other channels nothing is removed from mList; only the fields are
						// cleared when they show this account.
						if (isOfficeWeb()){
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
						}
						// Compares against the trimmed account text, so surrounding spaces in the
						// field still count as a match.
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();

					}
				});

			}
			return convertView;
		}

		/**
		 * Caches a row's child views in its tag, so recycled rows skip the lookups.
		 */
		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;

			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
			}
		}
	}
	private boolean isOfficeWeb(){
		// Throws NullPointerException if gChannelId is null; only the exact strings "1" and "3"
		// count.
		return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3");
	}
}
