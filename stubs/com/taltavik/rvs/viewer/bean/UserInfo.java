/* Stand-in for the viewer SDK's UserInfo bean (the SDK ships it with its native libraries). */
package com.taltavik.rvs.viewer.bean;

public class UserInfo {

    private final String account;

    public UserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
