/*
 * Confirm dialog whose title, message and click handlers are passed to the constructor and applied
 * when initView builds the view. The left button always reads 确定 and the right one 取消; passing
 * true for isShowOneBtn hides the right button.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;

@SuppressLint("ValidFragment")
public class CommomDialog extends BaseCustomDialogFragment {

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_commom";
    }

    @Override
    public void initView(View view) {
        belvitec_tv_dialog_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_dialog_title"));
        belvitec_tv_dialog_title.setText(title);

        belvitec_tv_dialog_content = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_dialog_content"));
        belvitec_tv_dialog_content.setText(content);

        belvitec_tv_dialog_lift = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_dialog_lift"));
        belvitec_tv_dialog_lift.setText("确定");
        // If the listener is null, the button gets no click handler, so tapping it does nothing in
        // this class.
        if (null != leftClickListener) {
            belvitec_tv_dialog_lift.setOnClickListener(leftClickListener);
        }

        belvitec_tv_dialog_right = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_dialog_right"));
        belvitec_tv_dialog_right.setText("取消");
        if (null != rightClickListener) {
            belvitec_tv_dialog_right.setOnClickListener(rightClickListener);
        }

        // GONE takes the right button out of the layout as well as hiding it, so only the left
        // button remains.
        if (isShowOneBtn) {
            belvitec_tv_dialog_right.setVisibility(View.GONE);
        }

    }


    private TextView belvitec_tv_dialog_title;
    private TextView belvitec_tv_dialog_content;
    private TextView belvitec_tv_dialog_lift;
    private TextView belvitec_tv_dialog_right;

    /**
     * These values are kept in fields, not fragment arguments, and are copied into the views only
     * in initView.
     */
    private String title, content;

    private boolean isShowOneBtn = false;

    private View.OnClickListener leftClickListener, rightClickListener;

    /**
     * This form leaves rightClickListener null, so the right button has no handler unless
     * isShowOneBtn hides it.
     */
    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener leftClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.leftClickListener = leftClickListener;
    }

    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }
}
