/*
 * Shows a notice page in a WebView, taking the page URL from the tag passed to show. initView sets
 * a flag on the ConnectSDK singleton, loads that URL, and opens any other link in
 * CommonWebActivity through its "url" extra. Closing goes through dismiss, which starts ConnectSDK
 * login when its isToLogin flag is set.
 */
package com.belvitec.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.activity.CommonWebActivity;
import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.gather.connect.ConnectSDK;

public class NoticeBeforeLoginDialog extends BaseDialogFragment {
    private WebView belvitec_wv_notice;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;
    private String mPath;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {
        // This class sets isNewsResultOn but never resets it.
        ConnectSDK.getInstance().isNewsResultOn = true;
        belvitec_wv_notice = (WebView) view.findViewById(Utils.addRInfo("id", "belvitec_webview_notice"));
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close image goes through the overridden dismiss, so closing this way can
                // also start login.
                dismiss();
            }
        });


        // The URL is the fragment's tag, which the system keeps when it recreates the fragment.
        mPath = getTag();
        belvitec_wv_notice.loadUrl(mPath);
        belvitec_wv_notice.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 其他链接在新页面中打开
                if (!url.equals(mPath)) {
                    getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });


        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));


    }

    // tag 为要显示的公告地址
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // initView reads getTag() itself, so the page does not depend on this assignment.
        mPath = tag;
        Log.e("yq", tag);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("yq", "news dialog dismiss");
        // Closing the notice starts SDK login once when isToLogin is set, then clears the flag so
        // a later dismiss does not start it again.
        if (ConnectSDK.getInstance().isToLogin) {
            ConnectSDK.getInstance().sdkLogin(getActivity());
            ConnectSDK.getInstance().isToLogin = false;
        }
    }
}
