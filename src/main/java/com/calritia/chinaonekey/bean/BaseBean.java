package com.calritia.chinaonekey.bean;

/**
 * erp 接口的统一返回头（Gson 按字段名解析）：errcode 为 0 表示成功，其余为错误码（401 登录失效、503 服务器忙等），
 * errmsg 为服务器给的提示。带数据的返回类继承它并加上 data。
 */
public class BaseBean {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
