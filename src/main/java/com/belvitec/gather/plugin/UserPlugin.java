/*
 * Wraps one UserAdapter from PluginFactory behind a process-wide instance and forwards login,
 * logout, exit and extra data to it. init must run before anything else. Until init has set the
 * adapter, every call does nothing and isSupport answers false.
 */
package com.belvitec.gather.plugin;

import com.belvitec.gather.PluginFactory;
import com.belvitec.gather.UserAdapter;
import com.belvitec.gather.UserExtraData;

public class UserPlugin {
    private static UserPlugin instance;
    private UserAdapter userPlugin;
    private UserPlugin(){

    }
    public static UserPlugin getInstance(){
        if(null== instance){
            instance = new UserPlugin();
        }
        return instance;
    }

    /**
     * Replaces any adapter set by an earlier call. A null from initPlugin passes the cast and
     * leaves every method doing nothing again.
     */
    public void init(){
        // 1 = user plugin type
        userPlugin = (UserAdapter) PluginFactory.getInstance().initPlugin(1);
    }

    public boolean isSupport(String method){
        if(null== userPlugin){
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login(){
        if(null!= userPlugin){
            userPlugin.login();
        }
    }

    public void logout(){
        if(null!= userPlugin){
            userPlugin.logout();
        }
    }

    public void exit(){
        if(null!= userPlugin){
            userPlugin.exit();
        }
    }

    public void submitExtraData(UserExtraData data){
        if(null!= userPlugin){
            userPlugin.submitExtraData(data);
        }
    }
}
