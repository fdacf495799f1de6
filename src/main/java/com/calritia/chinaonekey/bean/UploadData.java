package com.calritia.chinaonekey.bean;

/**
 * 一次报警要上传的数据，各报警页面依次填写，由 UploadService（/postalarm）或 MQTTService 序列化后发出。
 */
public class UploadData {

    private String ts;
    private String ns;
    private String sim;
    private String contactpersonSim;
    private String rt;
    private String at;
    private String atp;
    private String alarmType;
    private String dataType;
    private String dp;  // 描述（Base64）
    private String ms;
    private String pce;
    private String pct;
    private String adt;
    private String ad;
    private String ac;
    private String addressMs;
    private String ln;
    private String lt;
    private String gln;
    private String glt;
    private String lat;
    private String lon;
    private String dn;
    private String fn;
    private String fileName;
    private String ads;  // 附件（Base64）
    private String data;

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getContactpersonSim() {
        return contactpersonSim;
    }

    public void setContactpersonSim(String contactpersonSim) {
        this.contactpersonSim = contactpersonSim;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getAtp() {
        return atp;
    }

    public void setAtp(String atp) {
        this.atp = atp;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getPce() {
        return pce;
    }

    public void setPce(String pce) {
        this.pce = pce;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getAdt() {
        return adt;
    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getAddressMs() {
        return addressMs;
    }

    public void setAddressMs(String addressMs) {
        this.addressMs = addressMs;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getGln() {
        return gln;
    }

    public void setGln(String gln) {
        this.gln = gln;
    }

    public String getGlt() {
        return glt;
    }

    public void setGlt(String glt) {
        this.glt = glt;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
