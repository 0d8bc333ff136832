/*
 * Shows the details of one gift pack. The pack travels in the fragment arguments under
 * "giftDatas", and initView reads it back and fills the icon, name, remaining count, deadline,
 * content and usage text into the view laid out from getLayoutId. Only the close icon has a click
 * action, and it dismisses the dialog.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.defineview.RoundCornerImageView;
import com.belvitec.gamesdk.net.image.ImageLoader;
import com.belvitec.gamesdk.net.model.GiftDatas;
import com.belvitec.gamesdk.utils.Utils;

/**
 * The constructor keeps the gift in the fragment arguments, so it survives re-creation.
 */
@SuppressLint("ValidFragment")
public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Filled from the arguments in initView, not by the constructor, so it is null until initView
     * runs.
     */
    private GiftDatas giftDatas;

    /**
     * Public no-argument constructor used when the system re-creates the fragment; the arguments
     * stored by the other constructor are restored with it.
     */
    public GiftContentDialog() {
    }

    public GiftContentDialog(GiftDatas giftDatas) {
        Bundle args = new Bundle();
        args.putSerializable("giftDatas", giftDatas);
        setArguments(args);
    }


    private RoundCornerImageView belvitec_gift_gameicon_detail;
    private TextView belvitec_tv_gift_name_detail;
    private TextView belvitec_tv_gift_surplus_detail;
    private TextView belvitec_tv_gift_deadline_detail;
    private TextView belvitec_btn_lookforgamecode;
    private TextView belvitec_tv_gift_content_detail;
    private TextView belvitec_tv_gift_getgift_detail;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;


    @Override
    public String getLayoutId() {
        return "belvitec_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        // Read from the arguments rather than from a field set at construction, so a re-created
        // dialog still finds its pack.
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");

        belvitec_gift_gameicon_detail = (RoundCornerImageView) view.findViewById(Utils.addRInfo("id", "belvitec_gift_gameicon_detail"));
        // The icon is fetched from the pack's image URL by ImageLoader into the rounded image view
        // instead of being set directly.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), belvitec_gift_gameicon_detail, true);

        belvitec_tv_gift_name_detail = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_gift_name_detail"));
        belvitec_tv_gift_name_detail.setText(giftDatas.getName());

        belvitec_tv_gift_surplus_detail = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_gift_surplus_detail"));
        belvitec_tv_gift_surplus_detail.setText(giftDatas.getNum() + "");

        belvitec_tv_gift_deadline_detail = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_gift_deadline_detail"));
        belvitec_tv_gift_deadline_detail.setText(giftDatas.getE_date());

        belvitec_btn_lookforgamecode = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_btn_lookforgamecode"));

        belvitec_tv_gift_content_detail = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_gift_content_detail"));
        belvitec_tv_gift_content_detail.setText(giftDatas.getContent());


        belvitec_tv_gift_getgift_detail = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_gift_getgift_detail"));
        belvitec_tv_gift_getgift_detail.setText(giftDatas.getUsage());

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);

        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));

    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so other views never reach this check.
        if (v == belvitec_iv_close_dia) {
            dismiss();
        }
    }
}
