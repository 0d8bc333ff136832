/*
 * Dialog that shows a web page in a WebView under a title bar. The two-argument constructor stores
 * the url and title in the fragment arguments. initView reads them back, loads the url and sets
 * the title, and the close image dismisses the dialog. onDestroy destroys the WebView.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;

@SuppressLint("ValidFragment")
public class CommomWebViewDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_commom_webview";
    }

    @Override
    public void initView(View view) {
        belvitec_dialog_webview = (WebView) view.findViewById(Utils.addRInfo("id", "belvitec_dialog_webview"));
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
        // These values are read from the arguments Bundle that the two-argument constructor fills,
        // not from the url and title fields.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        belvitec_dialog_webview.loadUrl(url);
        belvitec_tv_top_title.setText(title);

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
    }

    private WebView belvitec_dialog_webview;
    private TextView belvitec_tv_top_title;
    private ImageView belvitec_iv_close_dia;
    private String url,title;

    public CommomWebViewDialog() {
    }

    public CommomWebViewDialog(String url,String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the fragment, and the field is then cleared so no
        // reference to it remains once the fragment is gone.
        if (belvitec_dialog_webview != null) {
            belvitec_dialog_webview.destroy();
        }
        belvitec_dialog_webview = null;
    }


    @Override
    public void onClick(View view) {
        if(belvitec_iv_close_dia == view){
            dismiss();
        }

    }
}
