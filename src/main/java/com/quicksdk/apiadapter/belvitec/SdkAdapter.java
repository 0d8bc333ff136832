/*
 * Bridges the channel SDK's API singleton to QuickSDK's init and exit notifiers, and routes the
 * channel's login, logout and payment results to UserAdapter and PayAdapter. init must run first:
 * it sets the screen orientation and registers one SDKCallBack, through which the channel SDK
 * later delivers its results. Exit takes two steps: exit() asks the channel SDK, and its
 * onExitResult shows a confirmation dialog whose exit button reports success. Exceptions thrown
 * synchronously are reported to ExCollector and passed to the matching *Failed method, which logs
 * them and informs the registered notifier if one is set.
 */
package com.quicksdk.apiadapter.belvitec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.belvitec.gamesdk.API;
import com.belvitec.gather.SDKCallBack;
import com.belvitec.gather.SDKUser;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Shares ActivityAdapter's log tag, so output from the adapter classes can be filtered under
     * one tag.
     */
    static String tag = ActivityAdapter.tag;
    private boolean showExitDialog = true;

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches
     * AdapterHolder, and class initialization makes that creation thread-safe.
     */
    static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();

        private AdapterHolder() {
        }
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    @Override
    public void init(final Activity activity) {
        Log.d(tag, "init");
        try {
            boolean isLandScape = AppConfig.getInstance().isLandScape();
            // The orientation comes from AppConfig's landscape flag and is applied before initSDK
            // is called.
            API.getInstance().setScreenOrientation(isLandScape ? API.SCREEN_ORIENTATION_LANDSCAPE : API.SCREEN_ORIENTATION_PORTRAIT); // 设置SDK屏幕方向

            // This callback object receives every later asynchronous result; it captures activity
            // for use in login success and the exit dialog.
            API.getInstance().initSDK(activity, null, new SDKCallBack() {
                @Override
                public void onInitResult(int code) {
                    initSuccessed();
                }

                @Override
                public void onLoginResult(SDKUser sdkUser) {
                    // Login fails if either check fails, so a non-null sdkUser with an empty API
                    // uid still reports failure; otherwise the numeric user ID becomes a string by
                    // concatenation with "".
                    if (sdkUser == null || TextUtils.isEmpty(API.getInstance().getUid())) {
                        UserAdapter.getInstance().loginFailed("login Failed");
                    } else {
                        UserAdapter.getInstance().loginSuccessed(activity, sdkUser.getUserID() + "", sdkUser.getSdkUsername(), sdkUser.getToken());
                    }
                    // Diagnostic logging only; the null check below avoids dereferencing a missing
                    // user.
                    Log.i(tag, "demo time : " + System.currentTimeMillis());
                    Log.i(tag, "demo userid:" + API.getInstance().getUid());
                    if (sdkUser != null) {
                        Log.i(tag, "demo userid : " + sdkUser.getUserID());
                    }
                }

                @Override
                public void onExitResult(boolean exit) {
                    // Confirmation dialog ("exit confirmation" / "confirm exit?"): "continue" only
                    // dismisses it, and cancelable lets Back dismiss it as well, so in both cases
                    // the exit notifier is not called.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("退出确认");

                    builder.setMessage("确认退出？");
                    builder.setCancelable(true);
                    builder.setPositiveButton("继续",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this button reaches exitSuccessed and so the exit notifier's
                            // onSuccess.
                            exitSuccessed();
                        }
                    });
                    builder.show();
                }

                @Override
                public void onLogoutResult(int code) {
                    UserAdapter.getInstance().logoutSuccessed();
                }

                @Override
                public void onPayResult(int code) {
                    // Maps channel codes to PayAdapter: 33 to canceled, 10 to success, 11 to
                    // failure; any other code, such as 12, produces no notification.
                    switch (code) {
                        case 33:
                            PayAdapter.getInstance().payCanceled();
                            break;
                        case 10:
                            PayAdapter.getInstance().paySuccessed();
                            break;
                        case 11:
                            PayAdapter.getInstance().payFailed("pay Failed");
                            break;
                        default:
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Reached when the orientation call or initSDK throws synchronously; asynchronous init
            // results arrive through onInitResult instead.
            ExCollector.reportError(e, ExNode.INIT);
            this.initFailed(e);
        }
    }

    /**
     * A null message is passed on as ""; the second onFailed argument is always "".
     */
    public void initFailed(String message) {
        Log.e(tag, "init failed:" + message);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed((message==null)?"":message,"");
        }
    }

    /**
     * Logs the full stack trace, then passes the throwable's message, which can be null, to the
     * init notifier.
     */
    public void initFailed(Throwable throwable) {
        Log.e(tag, "init failed");
        SdkAdapter.printThrowableInfo(throwable);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(throwable.getMessage(),"");
        }
    }

    public void initSuccessed() {
        Log.d(tag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * Only starts the exit; success is reported later from the dialog shown by onExitResult.
     */
    @Override
    public void exit(Activity activity) {
        Log.d(tag, "exit");
        try {
            API.getInstance().exit(activity);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            this.exitFailed(e);
        }
    }

    public void exitFailed(String message) {
        Log.e(tag, "exit failed :" + message);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed((message==null)?"":message,"");
        }
    }

    public void exitFailed(Throwable throwable) {
        Log.e(tag, "exit failed");
        SdkAdapter.printThrowableInfo(throwable);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(throwable.getMessage(),"");
        }
    }

    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    /**
     * showExitDialog starts true, and no code in this class changes it.
     */
    @Override
    public boolean isShowExitDialog() {
        return this.showExitDialog;
    }

    @Override
    public String getChannelSdkVersion() {
        return "1.0.9";
    }

    @Override
    public String getSdkSubVersion() {
        return "2";
    }

    /**
     * Renders printStackTrace into a StringWriter so the whole trace reaches Log.e as one entry
     * between begin and end markers; the Throwable overloads in both adapters use it.
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Log.e(tag, sw.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }
}
