package com.calritia.chinaonekey.bean;

import java.util.ArrayList;

/**
 * 一条待接的开锁订单，由接单页逐键从 JSON 取出填入。
 */
public class ReceiveBean {

    private String cid;
    private String ts;
    private String person_name;
    private String image_head;
    private String user_xingxi;  // 订单描述
    private String time;
    private String address;
    private String distance;
    private String gln;
    private String glt;
    private String le;
    private String ac;
    private String cte;  // 上门方式
    private String dcdt;
    private String dct;
    private String da;
    private String ds;
    private ArrayList<Image_flbean> fl;  // 附带的图片和视频

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getImage_head() {
        return image_head;
    }

    public void setImage_head(String image_head) {
        this.image_head = image_head;
    }

    public String getUser_xingxi() {
        return user_xingxi;
    }

    public void setUser_xingxi(String user_xingxi) {
        this.user_xingxi = user_xingxi;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public void setLe(String le) {
        this.le = le;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getCte() {
        return cte;
    }

    public void setCte(String cte) {
        this.cte = cte;
    }

    public String getDcdt() {
        return dcdt;
    }

    public void setDcdt(String dcdt) {
        this.dcdt = dcdt;
    }

    public String getDct() {
        return dct;
    }

    public void setDct(String dct) {
        this.dct = dct;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public ArrayList<Image_flbean> getFl() {
        return fl;
    }

    public void setFl(ArrayList<Image_flbean> fl) {
        this.fl = fl;
    }
}
