/* Stand-in for the viewer SDK's EmailDataDesc bean (the SDK ships it with its native libraries): the mail server a device sends its alarm mails through. */
package com.taltavik.rvs.viewer.bean;

public class EmailDataDesc {

    private boolean sslCheck;
    private String host;
    private String domain;
    private String username;
    private String password;
    private int port;

    public void set(boolean sslCheck, String host, String domain, String username, String password, int port) {
        this.sslCheck = sslCheck;
        this.host = host;
        this.domain = domain;
        this.username = username;
        this.password = password;
        this.port = port;
    }

    public boolean isSslCheck() {
        return sslCheck;
    }

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }
}
