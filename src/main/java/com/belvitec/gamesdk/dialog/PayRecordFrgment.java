/*
 * Shows the current user's top-up records with a date label and a running total, optionally
 * filtered by year and month. onAttach registers on the EventBus and onDestroy unregisters.
 * initView binds the views, sets up a CommonAdapter for the rows and loads the records with an
 * empty date. The filter icon opens SelectPayRecordDialog, and an EventDoubleInt arriving in
 * onEvent reloads the list for the given year and month.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.adapter.CommonAdapter;
import com.belvitec.gamesdk.adapter.ViewHolder;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.PayRecordBean;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gamesdk.widget.LoadingDialog;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.EventDoubleInt;
import com.belvitec.mobile.eventbus.event.EventBus;

public class PayRecordFrgment extends BaseDialogFragment {
    private TextView belvitec_pay_record_date;
    /**
     * Created in initView; each successful initData reply replaces its rows.
     */
    protected CommonAdapter commonAdapter;
    private RelativeLayout belvitec_rl_payrecord;
    private TextView belvitec_tv_top_title;
    private TextView belvitec_pay_record_money;
    private ListView belvitec_lv_pay_record;
    private ImageView belvitec_img_select;
    private ImageView belvitec_iv_close_dia;

    @Override
    public void onAttach(Activity activity) {
        // Registration happens on attach and lasts until onDestroy, so onEvent can fire whenever
        // the fragment is attached.
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    /**
     * Queries get_yb_list with the user name and a date; a null or empty date is sent as an empty
     * string. Errors only show a toast, leaving the previous rows in place.
     */
    private void initData(String date) {
        LoadingDialog.showDialogForLoading(mContext, "正在查询...", false);
        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_yb_list")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername())
                .addParams("date", TextUtils.isEmpty(date) ? "" : date)
                .build()
                .execute(new Callback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(PayRecordBean bean) {
                        Log.i("yq", "date : " + bean.getDate());
                        Log.i("yq", "money : " + bean.getAllmoney());
                        // The date label and the total change only when the reply has a date; the
                        // list rows are replaced in either case.
                        if (!TextUtils.isEmpty(bean.getDate())) {
                            belvitec_pay_record_date.setText(bean.getDate());
                            // The total is shown as returned, e.g. allmoney 30 is shown as
                            // 累计充值￥30.
                            belvitec_pay_record_money.setText("累计充值￥" + bean.getAllmoney());
                        }
                        commonAdapter.setDatas(bean.getData());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_pay_record";
    }

    @Override
    public void initView(View view) {
        belvitec_pay_record_date = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_pay_record_date"));
        belvitec_rl_payrecord = (RelativeLayout) view.findViewById(Utils.addRInfo("id", "belvitec_rl_payrecord"));
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
        belvitec_pay_record_money = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_pay_record_money"));
        // The total text uses the hint colour, as do the row times in the adapter below.
        belvitec_pay_record_money.setTextColor(getResources().getColor(Utils.addRInfo("color", "belvitec_main_text_hint")));
        belvitec_lv_pay_record = (ListView) view.findViewById(Utils.addRInfo("id", "belvitec_lv_pay_record"));
        belvitec_img_select = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_img_select"));
        belvitec_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPayRecordDialog selectPayRecordDialog = new SelectPayRecordDialog();
                // Shown from this fragment's manager; the chosen month comes back as an
                // EventDoubleInt handled in onEvent.
                selectPayRecordDialog.show(getFragmentManager(), "SelectPayRecordDialog");
            }
        });
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each row shows product name, date and money; ".00" is appended to the money as text,
        // e.g. 30 becomes ￥30.00.
        commonAdapter = new CommonAdapter<PayRecordBean.DataBean>(mContext, Utils.addRInfo("layout",
                "belvitec_item_pay_record")) {
            @Override
            public void convert(ViewHolder holder, PayRecordBean.DataBean record, int position, View convertView) {
                holder.setText(Utils.addRInfo("id", "belvitec_pay_record_title"), record.getProductName());
                holder.setText(Utils.addRInfo("id", "belvitec_pay_record_time"), record.getDate());
                holder.setTextColorRes(Utils.addRInfo("id", "belvitec_pay_record_time"), Utils.addRInfo("color",
                        "belvitec_main_text_hint"));
                holder.setText(Utils.addRInfo("id", "belvitec_tv_pay_record_money"), "￥" + record.getMoney() + ".00");
            }
        };
        belvitec_lv_pay_record.setAdapter(commonAdapter);
        // The first load uses an empty date.
        initData("");
    }

    /**
     * Builds the date as year, a hyphen, then getMoon, with no zero padding, so month 5 is sent as
     * 5 rather than 05.
     */
    public void onEvent(EventDoubleInt date) {
        initData(date.getYear() + "-" + date.getMoon());
    }
}
