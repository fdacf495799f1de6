package com.calritia.chinaonekey.bean;

/**
 * erp 分页查询返回的 data 部分的公共父类；各子类带上本页的 records。
 */
public class PageBean {
}
