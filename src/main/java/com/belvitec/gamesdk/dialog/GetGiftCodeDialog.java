/*
 * Displays one gift code in a dialog. initView reads the code back from the arguments bundle,
 * shows it and wires a separate copy button. That button places the code on the system clipboard
 * as plain text, toasts and then dismisses. The shared onClick handles only the close icon.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitec.gamesdk.utils.Utils;

/**
 * Shows one gift code and lets the player copy it. The constructor keeps the code in the fragment
 * arguments, so it survives re-creation.
 */
@SuppressLint("ValidFragment")
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The no-argument constructor lets the framework recreate the fragment, after which the saved
     * arguments are restored.
     */
    public GetGiftCodeDialog() {
    }

    @SuppressLint("ValidFragment")
    public GetGiftCodeDialog(String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }

    private String code;
    private TextView belvitec_tv_giftcode;
    private Button belvitec_getgiftcode_copy;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_getgift_code";
    }

    @Override
    public void initView(View view) {
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_tv_giftcode = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_giftcode"));
        // Reads the code from the arguments rather than from a constructor field. This requires
        // the arguments to have been set, as the one-argument constructor does.
        code = getArguments().getString("code");
        belvitec_tv_giftcode.setText(code);
        belvitec_getgiftcode_copy = (Button) view.findViewById(Utils.addRInfo("id", "belvitec_getgiftcode_copy"));
        belvitec_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("belvitec_getgiftcode_copy","copy gift code");
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is a fixed string, and only the code text is the clip content.
                ClipData textCd = ClipData.newPlainText("kkk", code);
                clipboard.setPrimaryClip(textCd);
                Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
                dismiss();

            }
        });
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
    }
    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so it dismisses without checking
        // v.
        dismiss();
    }
}
