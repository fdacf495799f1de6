/*
 * Holds a server reply that Gson parses, made of a numeric status code and the Android release
 * record it carries.
 */
package com.calritia.chinaonekey.update;

public class Version {

    private int code;
    private Android data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Android getData() {
        return data;
    }

    public void setData(Android data) {
        this.data = data;
    }

}
