/*
 * Shows notices in a dialog with two tabs, each hosted as a child fragment in one container. One
 * tab renders a single notice page in a WebView and the other lists all notices. The child
 * fragments put their WebView and list adapter into fields of the dialog through
 * getParentFragment(), and the dialog's notice request writes its results into those fields. The
 * radio group switches tabs by hiding one child and showing the other. Tapping a listed notice
 * opens it in CommonWebActivity, reports it as read, posts a RedPointShowEvent and fetches the
 * list again.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.belvitec.gamesdk.adapter.CommonAdapter;
import com.belvitec.gamesdk.adapter.ViewHolder;
import com.belvitec.gamesdk.net.http.Callback;
import com.belvitec.gamesdk.net.http.SDKHttpUtils;
import com.belvitec.gamesdk.net.model.BaseData;
import com.belvitec.gamesdk.net.model.NoticeBean;
import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.mobile.eventbus.RedPointShowEvent;
import com.belvitec.mobile.eventbus.event.EventBus;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup belvitec_rg_notice;
    private RadioButton belvitec_rb_new_notice;
    private RadioButton belvitec_rb_select_history;
    private WebView belvitec_wv_notice;
    private ImageView belvitec_iv_close_dia;
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    private Fragment currentFragment;
    /**
     * Raw-typed adapter of the list tab; it stays null until NoticeListFragment builds its view,
     * and each new list view replaces it.
     */
    private CommonAdapter commonAdapter;
    private TextView belvitec_tv_top_title;
    /**
     * URL of the first notice in the latest response; the WebView client compares link URLs
     * against it, and it stays null until a non-empty response arrives.
     */
    private String noticeUrl;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_notice";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate restores the child fragments first, so a restore finds them by tag below.
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * On a fresh start both children go into the same container, each under the tag that the
     * restore branch looks up, so the tag strings must stay identical. Both are added visible; the
     * tab listener hides one when initView checks the first radio button.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();

            transaction.add(Utils.addRInfo("id", "belvitec_fl_notice"), newMessageFragment, "newMessageFragment");
            transaction.add(Utils.addRInfo("id", "belvitec_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        // commit() only schedules the transaction, so the child views do not exist yet when it
        // returns; on restore this commits an empty transaction.
        transaction.commit();

        // The callback of this request writes to belvitec_wv_notice and commonAdapter, which are
        // assigned in the child fragments' onCreateView.
        initData();
    }

    /**
     * Posts do=get_gg with type 1 and the current session's uname, so BaseInfo.gSessionObj must be
     * set before the dialog is created. It runs from initFragment, again from the list tab's
     * initView, and after every successful read report; each response replaces what the adapter
     * shows.
     */
    private void initData() {
        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(NoticeBean bean) {
                        // An empty list leaves noticeUrl and the WebView as they were, but that
                        // empty list still goes to the adapter. With three notices in the
                        // response, the first one's URL loads in the WebView and all three go to
                        // the list.
                        if (bean.getData().size() > 0) {
                            noticeUrl = bean.getData().get(0).getURL();
                            belvitec_wv_notice.loadUrl(noticeUrl);
                        }

                        commonAdapter.setDatas(bean.getData());
                    }

                });
    }

    /**
     * commitAllowingStateLoss lets the tab switch go through even after the activity has saved its
     * state, where commit() would throw. A checkedId that matches neither button changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (checkedId == belvitec_rb_new_notice.getId()) {
            transaction.hide(noticeListFragment);
            transaction.show(newMessageFragment);
            transaction.commitAllowingStateLoss();

            currentFragment = newMessageFragment;
        } else if (checkedId == belvitec_rb_select_history.getId()) {
            transaction.hide(newMessageFragment);
            transaction.show(noticeListFragment);
            transaction.commitAllowingStateLoss();

            currentFragment = noticeListFragment;
        }
    }

    @Override
    public void initView(View view) {
        belvitec_rg_notice = (RadioGroup) view.findViewById(Utils.addRInfo("id", "belvitec_rg_notice"));
        belvitec_rb_new_notice = (RadioButton) view.findViewById(Utils.addRInfo("id", "belvitec_rb_new_notice"));
        belvitec_rb_select_history = (RadioButton) view.findViewById(Utils.addRInfo("id", "belvitec_rb_select_history"));

        // The listener is set before the button is checked, so setChecked fires onCheckedChanged
        // and hides the list tab at once; swapping these two steps would leave both children
        // visible when the dialog opens.
        belvitec_rg_notice.setOnCheckedChangeListener(this);

        belvitec_rb_new_notice.setChecked(true);

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, and it is matched by reference.
        if (belvitec_iv_close_dia == view) {
            dismiss();
        }
    }

    /**
     * Public and static so that the system can re-create it; it reaches the dialog through
     * getParentFragment().
     */
    public static class NewMessageFragment extends Fragment {
        /**
         * Inflated once and kept for as long as this fragment object lives, so later onCreateView
         * calls reuse the same WebView and its loaded page.
         */
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "belvitec_fragment_notice_newmessage"), null);
            }
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned; adding it while it is still attached would throw.
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }

            // Runs on every view creation, reapplying the WebView settings and reassigning the
            // dialog's belvitec_wv_notice.
            initView(mConvertView);

            return mConvertView;
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void initView(View view) {
            // The chained assignment sets both the local variable and the dialog's field; the cast
            // requires this fragment to be a child of NoticeDialog.
            WebView belvitec_wv_notice = ((NoticeDialog) getParentFragment()).belvitec_wv_notice = (WebView) view.findViewById(Utils.addRInfo("id", "belvitec_wv_notice"));

            belvitec_wv_notice.getSettings().setJavaScriptEnabled(true);
            belvitec_wv_notice.getSettings().setSupportZoom(true);
            belvitec_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired, and goes to
            // the network only when no copy exists.
            belvitec_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            belvitec_wv_notice.setWebViewClient(new NewWebViewClient());

            belvitec_wv_notice.getSettings().setBuiltInZoomControls(false);
            // The wide viewport follows the page's own viewport width, and the page starts at 70
            // percent scale.
            belvitec_wv_notice.getSettings().setUseWideViewPort(true);
            belvitec_wv_notice.setInitialScale(70);
        }

        class NewWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose URL contains the current noticeUrl, such as the same page with a
                // fragment appended, loads in this WebView. Any other link opens CommonWebActivity
                // with the URL as the "url" extra.
                if (url.contains(((NoticeDialog) getParentFragment()).noticeUrl)) {
                    view.loadUrl(url);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
                }
                // Returning true tells the WebView that the navigation was handled here, in both
                // branches.
                return true;
            }
        }
    }

    /**
     * Public and static so that the system can re-create it; it reaches the dialog through
     * getParentFragment().
     */
    public static class NoticeListFragment extends Fragment {
        private ListView listView;
        /**
         * Values of the notice read flag compared in convert; a row whose flag is neither value
         * gets no text colour set.
         */
        private final int READ = 1;
        private final int NOREAD = 0;
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "belvitec_fragment_notice_list"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }

            initView();
            return mConvertView;
        }

        private void initView() {
            // The dialog reference is captured once and used later by the click listener and the
            // network callbacks.
            final NoticeDialog dialog = (NoticeDialog) getParentFragment();
            listView = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "listView"));
            if (listView != null) {
                listView.setBackgroundColor(Color.WHITE);
                listView.setCacheColorHint(Color.WHITE);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);
            }

            // A new adapter is created on each view creation and replaces the dialog's field, so
            // the dialog always feeds the adapter of the current list.
            dialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(getActivity(), Utils.addRInfo("layout", "belvitec_item_notice")) {
                @Override
                public void convert(ViewHolder holder, final NoticeBean.DataBean notice, final int position, View convertView) {
                    holder.setText(Utils.addRInfo("id", "belvitec_tv_time"), notice.getTdate());
                    holder.setText(Utils.addRInfo("id", "belvitec_tv_title"), notice.getTitle());

                    // Unread and read rows get different colours, applied to both the time and the
                    // title.
                    if (notice.getRead() == NOREAD) {
                        Log.i("yq", "第" + position + "条消息未读");
                        holder.setTextColor(Utils.addRInfo("id", "belvitec_tv_time"), 0xffff9a17);
                        holder.setTextColor(Utils.addRInfo("id", "belvitec_tv_title"), 0xffff9a17);
                    } else if (notice.getRead() == READ) {
                        Log.i("yq", "第" + position + "条消息已读");
                        holder.setTextColor(Utils.addRInfo("id", "belvitec_tv_time"), 0xff616161);
                        holder.setTextColor(Utils.addRInfo("id", "belvitec_tv_title"), 0xff616161);
                    }
                }
            };

            listView.setAdapter(dialog.commonAdapter);

            // Fetches again now that the adapter exists, because the dialog's first request may
            // have been sent before this view was built.
            dialog.initData();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);

                    // The notice opens before the read report is sent, and the report goes out
                    // whatever happens in the opened activity.
                    getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", dataBean.getURL()));

                    SDKHttpUtils.getInstance()
                            .postDATAS_URL()
                            .addDo("notice_read")
                            .addParams("uname", BaseInfo.gSessionObj.getUname())
                            .addParams("notice_id", dataBean.getNotice_id())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {

                                @Override
                                protected void onError(int ret, String msg) {
                                }

                                @Override
                                protected void onNext(BaseData data) {
                                    Log.i("yq", "已读消息上报成功 : " + dataBean.getNotice_id());
                                    EventBus.getDefault().post(new RedPointShowEvent("0"));
                                    // After a successful report the list is fetched again, so the
                                    // read flag shown comes from the server; the current rows are
                                    // also redrawn at once.
                                    dialog.initData();
                                    if (dialog.commonAdapter != null) {
                                        dialog.commonAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // commonAdapter is null until the list tab has built its view; once it is set, the rows
        // are redrawn on every resume.
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }
}
