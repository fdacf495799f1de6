package com.calritia.chinaonekey.bean;

/**
 * 一条已购买的 VIP 服务。
 */
public class VipDetailBean {

    private String terminalSim;
    private String otherAccount;
    private String serviceType;
    private String serviceTime;

    public String getTerminalSim() {
        return terminalSim;
    }

    public void setTerminalSim(String terminalSim) {
        this.terminalSim = terminalSim;
    }

    public String getOtherAccount() {
        return otherAccount;
    }

    public void setOtherAccount(String otherAccount) {
        this.otherAccount = otherAccount;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
