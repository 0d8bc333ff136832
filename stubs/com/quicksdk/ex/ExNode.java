// Stand-in for the aggregator host's error-report node names.
package com.quicksdk.ex;

public class ExNode {
    public static final String INIT = "init";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String EXIT = "exit";
}
