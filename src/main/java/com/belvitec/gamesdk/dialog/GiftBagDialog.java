/*
 * Hosts two child fragments in one container and switches between them with a radio group.
 * onCreate runs initFragment before the view exists, so both fragments are assigned by then. On
 * first creation it adds them both, and after re-creation it looks them up by tag. initView checks
 * the gift button, which fires onCheckedChanged, and from then on each selection change hides one
 * fragment and shows the other.
 */
package com.belvitec.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;

public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup belvitec_rg_select_gift;
    private RadioButton belvitec_rb_select_gift;
    private RadioButton belvitec_rb_select_case_number;
    private FrameLayout belvitec_fl_gift_content;

    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFragment;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        belvitec_rg_select_gift = (RadioGroup) view.findViewById(Utils.addRInfo("id", "belvitec_rg_select_gift"));
        belvitec_rg_select_gift.setOnCheckedChangeListener(this);
        belvitec_rb_select_gift = (RadioButton) view.findViewById(Utils.addRInfo("id", "belvitec_rb_select_gift"));
        belvitec_rb_select_case_number = (RadioButton) view.findViewById(Utils.addRInfo("id", "belvitec_rb_select_case_number"));
        // The listener is already attached at this point, so checking this button fires
        // onCheckedChanged. That shows giftBagFragment and hides numberCaseFragment, relying on
        // onCreate having already assigned both.
        belvitec_rb_select_gift.setChecked(true);
        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        belvitec_fl_gift_content = (FrameLayout) view.findViewById(Utils.addRInfo("id", "belvitec_fl_gift_content"));
        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_top_title"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * After re-creation the child manager restores both fragments itself, so they are only looked
     * up by tag. Adding them again would place duplicates in the container, and in that case the
     * transaction commits with no operations.
     */
    private void initFragment(Bundle savedInstanceState) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("GiftBagFragment");
            numberCaseFragment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("NumberCaseFrgment");

        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFragment = new NumberCaseFrgment();

            transaction.add(Utils.addRInfo("id", "belvitec_fl_gift_content"), giftBagFragment, "GiftBagFragment");
            // Both fragments share the same container, and both are visible until the first
            // hide/show transaction runs.
            transaction.add(Utils.addRInfo("id", "belvitec_fl_gift_content"), numberCaseFragment, "NumberCaseFrgment");
        }

        transaction.commit();

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // commitAllowingStateLoss lets a switch go through even after state has been saved, at the
        // cost of the switch not being kept if the state is later restored.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == belvitec_rb_select_gift.getId()) {
            transaction.hide(numberCaseFragment);
            transaction.show(giftBagFragment);
            transaction.commitAllowingStateLoss();
        } else if (checkedId == belvitec_rb_select_case_number.getId()) {

            transaction.show(numberCaseFragment);
            transaction.hide(giftBagFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == belvitec_iv_close_dia) {
            dismiss();
        }
    }
}
