// Stand-in for TalkingData's account: each change is reported to TalkingDataGA.sent.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.send("setAccount", accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.send("type", accountId, type);
    }

    public void setAccountName(String name) {
        TalkingDataGA.send("name", accountId, name);
    }

    public void setLevel(int level) {
        TalkingDataGA.send("level", accountId, level);
    }

    public void setGameServer(String server) {
        TalkingDataGA.send("server", accountId, server);
    }
}
