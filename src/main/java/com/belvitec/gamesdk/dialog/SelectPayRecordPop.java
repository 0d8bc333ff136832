/*
 * A drop-down list that shows either years or months, posts the tapped row's index as an EventInt
 * on the EventBus, and then closes. The constructor builds both lists once. setDateType records
 * which list is wanted. initView shows yearList only for SelectPayRecordDialog.YEAR and moonList
 * for any other value, so dateType has to be set before initView runs. Only the index is posted;
 * the subscriber maps it back to a year or month.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvitec.gamesdk.adapter.CommonAdapter;
import com.belvitec.gamesdk.adapter.ViewHolder;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.mobile.eventbus.EventInt;
import com.belvitec.mobile.eventbus.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow{

	private CommonAdapter<String> commonAdapter;
	private String dateType;
	private List<String> yearList;
	private List<String> moonList;
	private ListView belvitec_ls_select_payrecord_data;

	/**
	 * Size supplied by the caller; applied to the window in initView.
	 */
	private int width;
	private int height;
	
	public SelectPayRecordPop(Activity activity,int width,int height) {
		super(activity);

		this.width = width;
		this.height = height;

		Log.i("yq","pop width : " + width);
		Log.i("yq","pop height : " + height);

		// The current year decides how many rows the year list holds.
		int year = Calendar.getInstance().get(Calendar.YEAR);

		getList(year);

	}
	
	/**
	 * Stores the type before calling initData, since initView reads dateType.
	 */
	public void setDateType(String dateType){
		this.dateType = dateType;
		initData();
	}
	
	private void getList(int year){
		yearList = new ArrayList<>();
		moonList = new ArrayList<>();

		// Gives "01月" to "12月", so a row index plus one is the month number.
		for (int i = 1; i <= 12; i++) {
			moonList.add((i < 10 ? "0" + i : i + "") + "月");
		}
		
		// Runs from the current year down to 2015 inclusive. When the year is 2015 the list holds
		// that single row, and each later year adds one more row at the top.
		for (int i = 0; i <= year - 2015; i++) {
			yearList.add((year - i) + "年");
		}
		
	}
	
	@Override
	public String getLayoutId() {
		return "belvitec_pop_select_payrecord_date";
	}

	@Override
	public void initView(View view) {

		belvitec_ls_select_payrecord_data = (ListView) view.findViewById(Utils.addRInfo("id", "belvitec_ls_select_payrecord_data"));
		
		commonAdapter = new CommonAdapter<String>(activity, Utils.addRInfo("layout", "belvitec_item_select_payrecord_date")) {
			
			@Override
			public void convert(ViewHolder holder, String text, int position, View convertView) {
				holder.setText(Utils.addRInfo("id", "belvitec_tv_select_payrecord_data"), text);
				holder.setTextColorRes(Utils.addRInfo("id", "belvitec_tv_select_payrecord_data"), Utils.addRInfo("color","belvitec_dec_text_black_color"));
			}
		};
		
		belvitec_ls_select_payrecord_data.setAdapter(commonAdapter);
		
		belvitec_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any EventBus subscriber to EventInt receives this index, not the row text.
				EventBus.getDefault().post(new EventInt(position));
				dismiss();
			}
			
		});
		
		// Any value other than SelectPayRecordDialog.YEAR picks the month list.
		commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList : moonList);

		setWidth(width);
		setHeight(height);
		ColorDrawable drawable = new ColorDrawable(Color.WHITE);
		setFocusable(true);
		setBackgroundDrawable(drawable);

	}
	
}
