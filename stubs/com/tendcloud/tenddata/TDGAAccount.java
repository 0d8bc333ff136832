// Stand-in for TalkingData's account: each change is reported to TalkingDataGA.sent.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.send("setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.send(accountId + " type " + type);
    }

    public void setAccountName(String name) {
        TalkingDataGA.send(accountId + " name " + name);
    }

    public void setLevel(int level) {
        TalkingDataGA.send(accountId + " level " + level);
    }

    public void setGameServer(String server) {
        TalkingDataGA.send(accountId + " server " + server);
    }
}
