/*
 * Lists saved login entries in a popup dropdown, one row per entry with its account name and a
 * mark on the row whose name equals the current text of the account field. Tapping a row dismisses
 * the popup, copies that entry's name and password into the two supplied text fields, and rebinds
 * the list so the mark moves to the chosen account.
 */
package com.belvitec.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitec.gamesdk.net.model.LoginInfo;
import com.belvitec.gamesdk.utils.Utils;

import java.util.List;

public class AccountAdapter extends BaseAdapter{
	
	private Context mContext;
	private TextView mAccount;
	private TextView mPassword;
	private String mCurrPassword;
	private List<LoginInfo> mLoginInfoList;
	private LayoutInflater mInflater;
	protected PopupWindow mPop;
	private boolean mIsShow;
	/**
	 * A view holder that is cached on each row view through setTag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class Holder{
		TextView view;
		ImageView image;
		void setId(int id){
			view.setId(id);
			image.setId(id);
		}
	}
	
	public AccountAdapter(Context context,List<LoginInfo> loginInfoList,
			TextView account,TextView password,PopupWindow pop,boolean isShow) {
		this.mContext=context;
		this.mAccount=account;
		this.mPassword=password;
		this.mPop=pop;
		this.mIsShow=isShow;
		this.mLoginInfoList=loginInfoList;
		mInflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	

	@Override
	public int getCount() {
		// The row count comes straight from the list passed in, which must not be null.
		return mLoginInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// A row's position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The name and password are captured as finals so the click listener below keeps this
		// row's values.
		final String name=mLoginInfoList.get(position).getU();
		final String password=mLoginInfoList.get(position).getP();
		Holder holder;
		// Inflates only when there is no view to recycle. A recycled view brings its Holder
		// through the tag.
		if(convertView==null){
			convertView=mInflater.inflate(Utils.addRInfo("layout", "belvitec_login_history_popup"), null);
			holder=new Holder();
			holder.view=(TextView) convertView.findViewById(Utils
					.addRInfo("id", "belvitec_history_account"));
			holder.image=(ImageView) convertView.findViewById(Utils
					.addRInfo("id", "belvitec_account_is_select"));
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		if(holder!=null){
			// The ids are reset on every bind because a recycled view may still carry an earlier
			// row's position.
			convertView.setId(position);
			holder.setId(position);
			holder.view.setText(name);
			
			// The mark follows the field's current text. With the field showing "abc" and rows
			// "abc" and "xyz", only the first row shows the image.
			if(name.equals(mAccount.getText().toString())){
				holder.image.setVisibility(View.VISIBLE);
			}else{
				holder.image.setVisibility(View.GONE);
			}
			
			holder.view.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					mPop.dismiss();
					mAccount.setText(name);
					mPassword.setText(password);
					mCurrPassword=password;
					mIsShow=false;
					// Rebinding makes every row compare its name again with the field text that
					// was just set.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

}
