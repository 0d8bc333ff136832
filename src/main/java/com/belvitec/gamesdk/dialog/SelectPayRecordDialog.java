/*
 * Lets the user pick a year and month for the pay record and posts the pick on the EventBus as an
 * EventDoubleInt. The dialog registers on the bus in initView and unregisters in onDismiss.
 * Between those, onEvent receives the row index that SelectPayRecordPop posts as an EventInt. The
 * dateType field, set by whichever row was tapped, decides whether that index changes the year or
 * the month. The popup is built only after the year row has been laid out, because its size is
 * taken from that row's width.
 */
package com.belvitec.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.utils.Utils;
import com.belvitec.mobile.eventbus.EventDoubleInt;
import com.belvitec.mobile.eventbus.EventInt;
import com.belvitec.mobile.eventbus.event.EventBus;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Current choice, starting at today's year and 1-based month; the confirm button posts this
     * object as it stands.
     */
    private EventDoubleInt yearAndMoon;

    public static final String YEAR = "year";
    public final String MOON = "moon";
    /**
     * Null until a year or month row is tapped; onClick and onEvent call equals on it, so a row
     * must be tapped first.
     */
    private String dateType = null;
    private RelativeLayout belvitec_rl_select_year;
    private TextView belvitec_tv_select_year;
    private RelativeLayout belvitec_rl_select_moon;
    private TextView belvitec_tv_select_moon;
    private Button belvitec_btn_getselect_payrecord_date;
    private ImageView belvitec_iv_close_dia;
    private SelectPayRecordPop mPayRecordPop;
    private TextView belvitec_tv_top_title;

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_select_payrecord_date";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        if (getDialog() != null && getDialog().getWindow() != null) {

            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
                // Example: a 1920x1080 landscape screen gives 864x672, and a 1080x1920 portrait
                // screen gives the same size, so the size follows the longer side.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45), (int) (dmDisplayMetrics.widthPixels * 0.35));
            }else{
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.45), (int) (dmDisplayMetrics.heightPixels * 0.35));

            }

        }

    }

    @Override
    public void initView(View view) {

        // Must be balanced by the unregister in onDismiss, or the bus keeps delivering events to
        // this dialog.
        EventBus.getDefault().register(this);

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id","belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        belvitec_rl_select_year = (RelativeLayout) view.findViewById(Utils.addRInfo("id","belvitec_rl_select_year"));
        belvitec_rl_select_moon = (RelativeLayout) view.findViewById(Utils.addRInfo("id","belvitec_rl_select_moon"));

        belvitec_tv_select_year = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_select_year"));
        belvitec_tv_select_year.setTextColor(getResources().getColor(Utils.addRInfo("color","belvitec_dec_text_black_color")));
        belvitec_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        belvitec_tv_select_moon = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_select_moon"));
        belvitec_tv_select_moon.setTextColor(getResources().getColor(Utils.addRInfo("color","belvitec_dec_text_black_color")));
        // Calendar.MONTH is 0-based, hence the +1. Values 9 to 11 already give two digits, and the
        // others get a leading zero, so MONTH 2 shows "03月".
        belvitec_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? ((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月") : ("0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月"));

        Log.i("yq","月 ：" + Calendar.getInstance().get(Calendar.MONTH) + "1");

        belvitec_btn_getselect_payrecord_date = (Button) view.findViewById(Utils.addRInfo("id","belvitec_btn_getselect_payrecord_date"));
        belvitec_btn_getselect_payrecord_date.setOnClickListener(this);

        belvitec_rl_select_year.setOnClickListener(this);
        belvitec_rl_select_moon.setOnClickListener(this);

        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_top_title"));

        belvitec_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Row width is known only after layout, which is why this waits for the layout
                // pass. The width is used for both the popup's width and its height. Until this
                // runs, mPayRecordPop is null, and onClick relies on it.
                mPayRecordPop = new SelectPayRecordPop(getActivity(),belvitec_rl_select_year.getWidth(),belvitec_rl_select_year.getWidth());
                belvitec_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Fills in defaults only when no choice exists yet, so a choice already made on this
        // instance is kept.
        if (yearAndMoon == null) {
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

        Log.e("yq",tag);

    }
    @Override
    public void onClick(View view) {

        // The year and month rows record which field to edit and then fall through to open the
        // popup under that row. The confirm button instead posts the choice and returns early.
        if (view == belvitec_rl_select_year) {
            dateType = YEAR;
        } else if (view == belvitec_rl_select_moon) {
            dateType = MOON;
        } else if (belvitec_btn_getselect_payrecord_date == view) {

            EventBus.getDefault().post(yearAndMoon);
            dismiss();

            return;

        }

        // Tells the popup which list to show before it is displayed.
        mPayRecordPop.setDateType(dateType);

        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? belvitec_rl_select_year : belvitec_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Unregistering here stops onEvent from receiving indexes after the dialog is gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * The position is a row index into the popup's list. The year list runs downward from the
     * current year Y, so row 2 means Y-2. The month list runs 01 to 12, so row 8 shows "09月" and
     * row 9 shows "10月".
     */
    public void onEvent(EventInt position) {

        if (dateType.equals(YEAR)) {

            belvitec_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition() + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition());

        } else if (dateType.equals(MOON)) {
            belvitec_tv_select_moon.setText(position.getPosition() >= 9 ? (position.getPosition() + 1 + "月"):("0" + (position.getPosition() + 1) + "月"));
            yearAndMoon.setMoon(position.getPosition() + 1);
        }

    }

}
