package com.calritia.chinaonekey.eventbus;

/**
 * EventBus 传递的消息：TAG 标明发送方与事件（如 "LocationService_over"、"JPush_over"），
 * 其余字段按事件携带数据（定位结果、推送内容）
 */
public class EventBusClass {
    private String TAG = "";
    // 推送等附带的 json 数据
    private String sdata;
    // 定位结果
    private String address;
    private String province;
    private String city;
    private String district;
    private String street;
    private String lat;
    private String lon;
    private String cityCode;
    private String adCode;

    /**
     * 每次返回新的实例，各次 post 的数据互不影响
     */
    public static EventBusClass getInstance() {
        return new EventBusClass();
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getSdata() {
        return sdata;
    }

    public void setSdata(String sdata) {
        this.sdata = sdata;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
