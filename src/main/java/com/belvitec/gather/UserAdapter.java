/*
 * Base type for a channel's user plugin. It requires login, logout, exit, game-centre and
 * capability methods, and gives the role report a default that does nothing.
 */
package com.belvitec.gather;

/**
 * A user plugin (login, logout, exit of a third-party channel); UserPlugin creates one through
 * PluginFactory with an Activity constructor.
 */
public abstract class UserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void startGameCenter(String ggid);

    public abstract boolean isSupportMethod(String methodName);

    /**
     * Role reports; a channel that takes them overrides this.
     */
    public void submitExtraData(UserExtraData data) {
    }
}
