package com.calritia.chinaonekey.bean;

/**
 * 添加联系人请求体，也是联系人列表的一项。
 */
public class Person {

    private String sim;
    private String contactpersonSim;
    private String realName;
    private String nameCode;
    private String sex;
    private String age;
    private String nation;
    private String province;
    private String city;
    private String area;
    private String street;
    private String firstSim;
    private String medical;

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getFirstSim() {
        return firstSim;
    }

    public void setFirstSim(String firstSim) {
        this.firstSim = firstSim;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }
}
