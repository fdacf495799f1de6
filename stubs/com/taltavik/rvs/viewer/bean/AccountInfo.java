/* Stand-in for the viewer SDK's AccountInfo bean (the SDK ships it with its native libraries). */
package com.taltavik.rvs.viewer.bean;

public class AccountInfo {

    private final String account;

    public AccountInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
