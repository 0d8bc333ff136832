/*
 * Holds the current user's identity and relays user-level results to QuickSDK's notifiers. login
 * and logout call the channel API, and the results come back through SdkAdapter's callback, which
 * calls loginSuccessed, loginFailed or logoutSuccessed here. loginSuccessed stores a new UserInfo,
 * sets firstRoleInfo and passes the user to Connect.login with the login notifier, while
 * logoutSuccessed clears the user. setGameRoleInfo converts QuickSDK role data into a
 * UserExtraData report whose data type depends on firstRoleInfo and isLevelUp.
 */
package com.quicksdk.apiadapter.belvitec;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.belvitec.gamesdk.API;
import com.belvitec.gather.UserExtraData;

public class UserAdapter implements IUserAdapter {

    private String tag = ActivityAdapter.tag;
    /**
     * Null until a login or account switch succeeds, and again after logout; getUserInfo returns
     * it unchanged, so callers see null when no one is logged in.
     */
    private UserInfo userInfo = null;
    /**
     * Set true by each successful login and cleared by the first role report after it that is not
     * a level-up.
     */
    private boolean firstRoleInfo;


    static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {
        }
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void login(Activity activity) {
        Log.d(tag, "login");
        try {
            API.getInstance().login(activity);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            this.loginFailed(e);
        }
    }

    public void loginFailed(String message) {
        Log.e(tag, "login failed content：" + message);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed((message==null)?"":message,"");
        }
    }

    public void loginFailed(Throwable throwable) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(throwable);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(throwable.getMessage(),"");
        }
    }

    public void loginSuccessed(Activity activity, String uid, String userName,
                               String token) {
        Log.d(tag, "login successed");
        // Setting this makes the next non-level-up role report use type 3.
        this.firstRoleInfo = true;
        this.userInfo = new UserInfo();

        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // The result goes onward through Connect with the login notifier rather than directly from
        // this method.
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getLoginNotifier());
    }

    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            API.getInstance().logout(activity);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            this.logoutFailed(e);
        }
    }

    public void logoutFailed(String message) {
        Log.e(tag, "logout failed content：" + message);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed((message==null)?"":message,"");
        }

    }

    public void logoutFailed(Throwable throwable) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(throwable);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(throwable.getMessage(),"");
        }
    }

    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // The user is cleared before the notifier runs, so a listener calling getUserInfo already
        // sees null.
        this.userInfo = null;

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
                                boolean isLevelUp) {
        Log.d(tag, "setGameRoleInfo");
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

        UserExtraData userExtraData = new UserExtraData();

        // Trace after a login: setGameRoleInfo(false) sends 3, another (false) sends 4, and (true)
        // sends 2; a level-up first leaves firstRoleInfo set, so the next non-level-up report
        // still sends 3.
        int type = 4;
        if (isLevelUp) {
            type = 2;
            // For level-ups the create time is the current time in epoch seconds, not the role's
            // own value.
            userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        } else {
            // first report after a login uses its own data type
            if (this.firstRoleInfo) {
                type = 3;
                this.firstRoleInfo = false;
            }

            try {
                // A null or non-numeric create time, such as "abc", throws NumberFormatException
                // and falls back to the current time divided by 1000.
                long createTime = Long.parseLong(gameRoleInfo
                        .getRoleCreateTime());
                userExtraData.setRoleCreateTime(createTime);
            } catch (Exception e) {
                userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
            }
        }
        userExtraData.setDataType(type);
        userExtraData.setServerID(gameRoleInfo.getServerID());
        userExtraData.setServerName(gameRoleInfo.getServerName());
        userExtraData.setRoleName(gameRoleInfo.getGameRoleName());
        userExtraData.setRoleLevel(gameRoleInfo.getGameRoleLevel());
        userExtraData.setRoleID(gameRoleInfo.getGameRoleID());
        API.getInstance().submitExtendData(activity, userExtraData);

    }

    /**
     * Builds the user like loginSuccessed but reports through the switch-account notifier, and it
     * leaves firstRoleInfo as it was.
     */
    public void switchAccountSuccessed(Activity activity, String uid,
                                       String userName, String token) {
        Log.d(tag, "switchAccount successed");

        this.userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getSwitchAccountNotifier());

    }

    /**
     * A null message becomes "" before it reaches the switch-account notifier.
     */
    public void switchAccountFailed(String message) {
        Log.e(tag, "switchAccount failed content：" + message);

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier()
                    .onFailed((message==null)?"":message,"");
        }
    }

    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * Forwards a cancelled login to the login notifier's onCancel if one is registered.
     */
    public void loginCanceled() {
        Log.d(tag, "login canceled");

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

}
