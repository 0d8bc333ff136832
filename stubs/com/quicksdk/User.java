// Stand-in for the aggregator host's User: forwards to the channel's UserAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    private IUserAdapter userAdapter() {
        return (IUserAdapter) Sdk.adapter("UserAdapter");
    }

    public void login(Activity activity) {
        if (userAdapter() != null) userAdapter().login(activity);
    }

    public void logout(Activity activity) {
        if (userAdapter() != null) userAdapter().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        if (userAdapter() != null) userAdapter().setGameRoleInfo(activity, gameRoleInfo, isCreateRole);
    }
}
