/*
 * Shows a dialog with two buttons: confirm calls the ExitListener and dismisses, while the other
 * opens a web page with an ACTION_VIEW intent and dismisses. The layout and view ids are looked up
 * by name through Utils.addRInfo. onStart makes the window background transparent and sets its
 * width to 80% of the screen's shorter side, with the height wrapping the content.
 */
package com.belvitec.gamesdk.fragmentdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.belvitec.gamesdk.utils.Utils;

public class ExitDiglogFragment extends DialogFragment {
    private ExitListener mExitListener;
    private Button mBtnExitSure;
    private Button mBtnExitCancel;
    /**
     * The framework recreates fragments through this constructor, and a recreated dialog has a
     * null listener, so confirm then only dismisses.
     */
    public ExitDiglogFragment() {
    }
    @SuppressLint("ValidFragment")
    public ExitDiglogFragment(ExitListener exitListener) {
        mExitListener=exitListener;
    }
    public interface ExitListener {
        void exitSuccess();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view;
        // Requested before the returned view is installed, since window features must be set
        // before content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With a null container, inflate returns the inflated layout; otherwise it attaches the
        // layout to container and returns container.
        view = inflater.inflate(Utils.addRInfo("layout", "belvitec_exit_fragment"), container);
        mBtnExitSure = (Button) view.findViewById(Utils.addRInfo("id","belvitec_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mExitListener!=null)
                    mExitListener.exitSuccess();
                dismiss();
            }
        });
        mBtnExitCancel = (Button) view.findViewById(Utils.addRInfo("id","belvitec_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An http URI with ACTION_VIEW resolves to a browser; startActivity throws
                // ActivityNotFoundException if no app can handle it.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://m.gamesite.example/wap/");
                intent.setData(content_url);
                startActivity(intent);
                dismiss();
            }
        });

        return view;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window=dialog.getWindow();
            window.findViewById(android.R.id.content);
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);
            // The display metrics only pick the orientation, and the size comes from Utils: e.g.
            // with a reported height of 1080 in landscape, the width becomes 864.
            if(dm.widthPixels>dm.heightPixels){
                getDialog().getWindow().setLayout((int) (Utils
                        .getScreenHeight(getActivity()) * 0.8),
                        WindowManager.LayoutParams.WRAP_CONTENT);

            }else{
                getDialog().getWindow().setLayout((int) (Utils
                                .getScreenWidth(getActivity()) * 0.8),
                        WindowManager.LayoutParams.WRAP_CONTENT);

            }
        }
    }
}
