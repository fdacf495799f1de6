package com.calritia.chinaonekey.tools.base;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的联系人（关注、粉丝、陌生人关系），按 uid 查找
 */
public class ContactsBean extends DataSupport {

    private int id;
    /** 对方用户 id */
    private String uid;
    private String nickname;
    /** 昵称拼音，保存前由昵称生成 */
    private String pinyin;
    private int is_follow;
    private int is_fan;
    private int is_stranger;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_fan() {
        return is_fan;
    }

    public void setIs_stranger(int is_stranger) {
        this.is_stranger = is_stranger;
    }
}
