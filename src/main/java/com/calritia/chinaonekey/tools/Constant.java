package com.calritia.chinaonekey.tools;

/**
 * 全局常量与登录后的会话信息
 */
public class Constant {

    /** ERP 登录令牌，未登录时为空串 */
    public static String ERP_TOKEN = "";
    /** 登录手机号 */
    public static String MOBILE = "";
    public static String NAME = "";
    public static String USERNAME = "";
    public static String ROLENAME = "";
    /** 头像地址 */
    public static String PORTRAIT = "";

    /** 最近一次定位结果（定位服务写入） */
    public static String citycode = "";
    public static String adcode = "";
    public static String Province = "";
    public static String City = "";
    public static String County = "";
    public static double longitude = 0.0;
    public static double latitude = 0.0;
    public static String position = "";

    /** 录像时长（毫秒），默认 5 秒档 */
    public static int RecordTime = 5500;

    /** 支付结果页链接：打开的链接与之相同时关闭当前网页 */
    public static String PAY_RELUST_LINK = "";
    public static final String PAY_RELUST_LINK_2 = "sghome://pay/result";

    /** 高德地图包名与导航 URI */
    public static final String GAODE_MAP_APP = "com.autonavi.minimap";
    public static final String GAODE_MAP_NAVI_URI = "androidamap://navi?sourceApplication=";
}
