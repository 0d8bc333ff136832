/*
 * Ties the claimed-code list to the network and the event bus. Creating the view registers this
 * fragment with EventBus, builds a fresh adapter and starts the first fetch; each GiftDatas event
 * starts another fetch, until onDestroyView unregisters. Each fetch posts do=gamecode with the
 * session uname and uid, the SDK user token and device parameters. It then keeps only rows whose
 * had flag is 1 before handing them to the adapter. A row tap shows a GetGiftCodeDialog holding
 * that row's code.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvitec.gamesdk.adapter.CommonAdapter;
import com.belvitec.gamesdk.adapter.ViewHolder;
import com.belvitec.gamesdk.log.Log;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.GiftDatas;
import com.belvitec.gamesdk.net.model.GiftFragmentJBean;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.statistics.util.Util;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.SDK;
import com.belvitec.mobile.eventbus.event.EventBus;

/**
 * Lists the gift packs the user has already claimed, with their codes. Tapping a row opens the
 * code dialog. While its view exists, the list is fetched again whenever a GiftDatas event is
 * posted.
 */
public class NumberCaseFrgment extends Fragment {
    private ListView belvitec_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;
    /**
     * Set from the attached activity; initData casts it back to Activity for the request builder.
     */
    private Context mContext;
    private View mConvertView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every view creation and is undone in onDestroyView, so events
        // reach this fragment only while it has a view.
        EventBus.getDefault().register(this);
        if (mConvertView == null) {
            mConvertView = inflater.inflate(Utils.addRInfo("layout", "belvitec_fragment_number_case"), null);
        }
        // The cached view is detached from any earlier parent, because a view that has a parent
        // cannot be added to another container.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }

        initView();
        return mConvertView;
    }

    private void initView() {
        belvitec_lv_number_case = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "belvitec_lv_number_case"));
        // A new adapter is made each time the view is created, and responses always go to the
        // latest one.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "belvitec_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas datas, int position, View convertView) {
                // 加载列表显示数据
                holder.setText(Utils.addRInfo("id", "belvitec_tv_gift_name"), datas.getName());
                holder.setText(Utils.addRInfo("id", "belvitec_tv_end_time"), datas.getE_date());
                holder.setText(Utils.addRInfo("id", "belvitec_tv_gift_content"), datas.getContent());
                holder.setText(Utils.addRInfo("id", "belvitec_tv_gift_code"), datas.getCode());
            }
        };

        belvitec_lv_number_case.setAdapter(commonAdapter);

        belvitec_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);

                // 礼包兑换码对话框
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                // The code dialog is shown through the fragment manager that hosts this fragment.
                getGiftCodeDialog.show(getFragmentManager(), "GetGiftCodeDialog");
            }
        });

        initData();
    }

    /**
     * 订阅了GiftDatas实体的订阅者，该方法会被调用
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        // The event's content is ignored; any posted GiftDatas causes a full refetch.
        initData();
    }

    /**
     * Needs a session in BaseInfo.gSessionObj, an SDK user with a token and an attached activity;
     * the progress dialog is turned off for this request.
     */
    private void initData() {
        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, (Activity) mContext)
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
                        // A null or empty list leaves the adapter untouched and is only logged.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // 只保留已领取过的礼包
                            for (int i = bean.getData().size() - 1; i >= 0; i--) {
                                if (bean.getData().get(i).getHad() != 1) {
                                    bean.getData().remove(i);
                                }
                            }
                            commonAdapter.setDatas(bean.getData());
                        } else {
                            Log.i("yq", "giftbag no data");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
