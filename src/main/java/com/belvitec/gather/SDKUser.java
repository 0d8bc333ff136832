/*
 * Data holder for a checked login: numeric and string user ids, two names, a token, an extension
 * string and suc. Only the six-argument constructor sets suc to true. Setters change fields
 * without checks, and setSuc can override the outcome.
 */
package com.belvitec.gather;

/**
 * The user a token check gave back. The empty constructor is a failed check (isSuc false).
 */
public class SDKUser {
    /**
     * Stays 0 for a failed check, because the empty constructor leaves it unset.
     */
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    /**
     * SDK.onLoginResult reads this to decide whether to keep the user.
     */
    private boolean suc;

    public SDKUser() {
    }

    public SDKUser(int userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        // Marks every user built with full details as a successful check.
        this.suc = true;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
