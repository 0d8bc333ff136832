/*
 * Lists the gift packs the server returns for the signed-in user and lets the user open a pack's
 * details or claim its code. onCreateView inflates the layout once and calls initView, which
 * builds the list adapter and starts initData. Each row's button calls getGiftCode; on success it
 * quietly reloads the list through initData, posts the claimed pack on EventBus and shows the code
 * in a dialog. mContext is the host Activity, set in onAttach, and the fragment lifecycle runs
 * onAttach before onCreateView, so it is ready by the time the adapter and requests use it.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belvitec.gamesdk.adapter.CommonAdapter;
import com.belvitec.gamesdk.adapter.ViewHolder;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.GiftCodeJBean;
import com.belvitec.gamesdk.net.model.GiftDatas;
import com.belvitec.gamesdk.net.model.GiftFragmentJBean;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * description: 礼包的fragment
 */
public class GiftBagFragment extends Fragment {

    /**
     * Host Activity from onAttach; initData casts it back to Activity to host the progress dialog.
     */
    private Context mContext;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance.
     */
    private View mConvertView;
    private ListView belvitec_lv_gift_bag;
    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null root means the container's layout params are not applied to this
        // view.
        if (mConvertView == null)
            mConvertView = inflater.inflate(Utils.addRInfo("layout",
                    "belvitec_fragment_gift_bag"), null);

        // A reused view may still be attached to the container from an earlier onCreateView, and a
        // view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null)
            parent.removeView(mConvertView);


        // Runs on every onCreateView, even when the view was reused, so the adapter is rebuilt and
        // the list is fetched again each time.
        initView();
        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = activity;
    }


    private void initView() {

        //获得listview
        belvitec_lv_gift_bag = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "belvitec_lv_gift_bag"));
        if (belvitec_lv_gift_bag != null) {
            belvitec_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
            belvitec_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
        }


        //设置adapter
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout",
                "belvitec_item_gift_bag")) {
            // Called for each visible row; fills the texts and icon from the item, then derives
            // the claim button's label and enabled state.
            @Override
            public void convert(final ViewHolder holder, final GiftDatas datas, final int position, View convertView) {


                holder.setText(Utils.addRInfo("id", "belvitec_tv_gift_name"), datas.getName());
                holder.setText(Utils.addRInfo("id", "belvitec_main_text_content"), datas.getContent());
                holder.setText(Utils.addRInfo("id", "belvitec_tv_gift_surplus"), "剩余量:" + datas.getNum());
                holder.setText(Utils.addRInfo("id", "belvitec_tv_gift_deadline"), "截止日期:" + datas.getE_date());
                holder.setImageUrl(Utils.addRInfo("id", "belvitec_gift_gameicon"), datas.getImg());

                // Button state: had == 1 means already claimed and disabled; otherwise a count
                // equal to the exact string "0" means none left and disabled; any other count
                // enables claiming. For example, had 0 and num "12" gives an enabled claim button.
                if (datas.getHad() == 1) {
                    //获取到礼包码了已经
                    holder.setText(Utils.addRInfo("id", "belvitec_btn_getgift"), "已领取");
                    holder.setEnable(Utils.addRInfo("id", "belvitec_btn_getgift"), false);
                } else {
                    //未领取

                    if (datas.getNum().equals("0")) {
                        //没数量了
                        holder.setText(Utils.addRInfo("id", "belvitec_btn_getgift"), "已领完");
                        holder.setEnable(Utils.addRInfo("id", "belvitec_btn_getgift"), false);

                    } else {
                        //有数量
                        holder.setText(Utils.addRInfo("id", "belvitec_btn_getgift"), "领取");
                        holder.setEnable(Utils.addRInfo("id", "belvitec_btn_getgift"), true);
                    }
                }

                // Set again on every bind so a recycled row's button acts on the pack it currently
                // shows, not the one it showed before.
                holder.setOnClickListener(Utils.addRInfo("id", "belvitec_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGiftCode(datas);
                    }
                });

            }
        };

        belvitec_lv_gift_bag.setAdapter(commonAdapter);

        //设置点击事件
        belvitec_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The adapter item at the tapped position is the same GiftDatas bound to that row.
                GiftDatas giftDatas = (GiftDatas) adapterView.getAdapter().getItem(position);

                // The pack goes into the dialog's arguments, so the detail dialog can rebuild
                // itself after re-creation.
                GiftContentDialog giftContentDialog = new GiftContentDialog(giftDatas);
                giftContentDialog.show(getFragmentManager(), "GiftContentDialog");
            }
        });


        //获取数据
        initData(true);


    }

    /**
     * Asks the server for a code for one pack, identified by its hd value together with the
     * session user name, user id, token and device parameters; a progress dialog is shown during
     * the call.
     */
    private void getGiftCode(final GiftDatas giftDatas) {


        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("username", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // A failure only shows the message; the list is left as it was.
                        ToastUtils.toastShow(getActivity(), msg);

                    }

                    @Override
                    protected void onNext(GiftCodeJBean bean) {
                        // Reloads the list without a progress dialog so the claimed row picks up
                        // its new state and count from the server.
                        initData(false);
                        Log.i("giftDatas", bean.getCode());
                        // Tells other subscribers which pack was claimed; the object posted is the
                        // row's data from before the reload.
                        EventBus.getDefault().post(giftDatas);
                        GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(bean.getCode());
                        getGiftCodeDialog.show(getFragmentManager(), "GetGiftCodeDialog");
                    }
                });
    }


    /**
     * Loads the full gift list; showProgress is true for the first load from initView and false
     * for the silent reload after a claim.
     */
    private void initData(boolean showProgress) {

        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(showProgress, (Activity) mContext)
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean bean) {

                        // Replaces the adapter's whole list with the server response.
                        commonAdapter.setDatas(bean.getData());
                    }
                });
    }

}
