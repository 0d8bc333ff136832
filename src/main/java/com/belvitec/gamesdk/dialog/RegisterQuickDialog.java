/*
 * Shows the account name and password passed in at creation and runs a countdown on the enter-game
 * button that closes the dialog by itself. It also saves a screenshot of the screen once the close
 * icon is first laid out. startDialog packs both strings into the fragment's arguments Bundle, and
 * initView reads them back before wiring the views. The bind-phone link, the enter-game button,
 * the close icon and the countdown's end each cancel the one shared Timer before dismissing.
 * onStart sizes the window from the shorter screen side and stops touches outside from closing it.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.belvitec.gamesdk.statistics.util.ToastUtils;
import com.belvitec.gamesdk.utils.ScreenshotUtils;
import com.belvitec.gamesdk.utils.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView belvitec_bindphone_afterregsuc;

    /**
     * A cancelled java.util.Timer rejects further schedule calls, so each instance can run only
     * one countdown.
     */
    private Timer     timer = new Timer();
    /**
     * Number shown on the button; counts down from 3 and is reset to 3 when the countdown ends.
     */
    private int cnt = 3;
    private Button belvitec_btn_entergame_afterregsuc;
    private static final String ACCOUNTTAG = "account";
    private static final String PSDTAG = "psd";

    private String account , psd;
    private TextView belvitec_account_hint;
    private TextView belvitec_psd_hint;
    private ImageView belvitec_iv_close_dia;
    private TextView belvitec_tv_top_title;

    public RegisterQuickDialog() {
    }

    /**
     * The strings go into the arguments Bundle rather than fields, so initView can read them.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     */
    public static void startDialog(Activity context,String account,String psd) {

        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNTTAG , account);
        bundle.putString(PSDTAG , psd);
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        dialog.setArguments(bundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "GiftBagDialog");
        ft.commitAllowingStateLoss();

    }

    @Override
    public String getLayoutId() {
        return "belvitec_dialog_register_quick";
    }

    @Override
    public void initView(View view) {


        // Needs the dialog to have been created through startDialog; with no arguments set,
        // getArguments() returns null here.
        account = getArguments().getString(ACCOUNTTAG);
        psd = getArguments().getString(PSDTAG);


        belvitec_bindphone_afterregsuc =  (TextView) view.findViewById(Utils.addRInfo("id","belvitec_bindphone_afterregsuc"));
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        belvitec_bindphone_afterregsuc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        belvitec_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                      // Stops the countdown first so it cannot dismiss this dialog again. The
                      // phone-binding dialog is shown through this fragment's manager before this
                      // one is dismissed.
                      if(timer != null){
                          timer.cancel();
                      }
                      BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
                      bindingPhoneDialog.show(getFragmentManager(),"BindingPhoneDialog");
                      dismissAllowingStateLoss();
                  }
        });

        belvitec_btn_entergame_afterregsuc =  (Button) view.findViewById(Utils.addRInfo("id","belvitec_btn_entergame_afterregsuc"));
        belvitec_btn_entergame_afterregsuc.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(timer != null){
                    timer.cancel();
                }
                dismissAllowingStateLoss();
            }

        });

        // Fires at once, then every 1000 ms. The counter is read and changed only on the UI
        // thread, because the TimerTask runs on the Timer's own thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                belvitec_btn_entergame_afterregsuc.post(new Runnable() {

                    @Override
                    public void run() {
                        // Trace: the task runs at 0, 1000, 2000 and 3000 ms and shows 3, 2, 1 and
                        // 0. At 4000 ms cnt is -1, so the counter is reset, the timer is stopped
                        // and the dialog closes about four seconds after it appeared.
                        if(cnt < 0 ){
                            cnt = 3;
                            timer.cancel();
                            dismissAllowingStateLoss();
                            return;
                        }
                        belvitec_btn_entergame_afterregsuc.setText("进入游戏("+cnt+")");
                        cnt--;
                    }
                });

            }
        },0,1000);

        belvitec_account_hint = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_account_hint"));
        belvitec_account_hint.setText(account);
        belvitec_psd_hint = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_psd_hint"));
        belvitec_psd_hint.setText(psd);

        belvitec_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id","belvitec_iv_close_dia"));
        belvitec_iv_close_dia.setOnClickListener(this);
        // Runs after the first layout pass, when the dialog is on screen, so the capture includes
        // it. The listener then removes itself so that later layouts do not take more screenshots.
        // BaseInfo.gContext must be an Activity for the cast to succeed.
        belvitec_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib((Activity) BaseInfo.gContext);
                    ToastUtils.toastShow(getActivity(),"截图已存至相册");
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(getActivity(),"截图保存失败，请牢记账号密码");
                }
                belvitec_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        belvitec_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id","belvitec_tv_top_title"));

    }

    /**
     * Only the close icon is registered with this listener; it uses plain dismiss() rather than
     * the state-loss variant.
     */
    @Override
    public void onClick(View v) {
        if(timer != null){
            timer.cancel();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        // Example: on a 1920x1080 landscape screen the height 1080 gives 864x756. A 1080x1920
        // portrait screen gives the same 864x756, so the size follows the shorter side.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.7));
            }else{
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.7));

            }

        }
        // This sits outside the null check above, so it needs getDialog() to be non-null.
        getDialog().setCanceledOnTouchOutside(false);
    }

}
