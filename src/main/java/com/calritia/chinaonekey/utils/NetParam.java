/*
 * Builds JSON request bodies. Each static method fills one bean with its string arguments and
 * returns the text from FastJsonUtil.objectToString. No state is kept between calls.
 */
package com.calritia.chinaonekey.utils;

import com.calritia.chinaonekey.bean.Person;

/**
 * 向服务器请求的参数
 *
 */
public class NetParam {

    // 拼装注册请求参数
    public static String getRegister(String account, String passwd, String mdn, String content) {
        // All four parameters are Strings, so swapping two arguments at a call site still compiles
        // and puts the values into the wrong fields.
        Register register = new Register();
        register.setAccount(account);
        register.setContent(content);
        register.setMdn(mdn);
        register.setPasswd(passwd);
        return FastJsonUtil.objectToString(register);
    }

    // 拼装注册完善信息请求参数
    public static String getRegisterPost(String sim, String apkNo, String realName, String nameCode) {
        // The argument order (sim, apkNo, realName, nameCode) differs from the order the setters
        // run in. Callers must follow the parameter list, not the field layout.
        RegisterPost register = new RegisterPost();
        register.setApkNo(apkNo);
        register.setNameCode(nameCode);
        register.setRealName(realName);
        register.setSim(sim);
        return FastJsonUtil.objectToString(register);
    }

    // 拼装增加联系人请求参数
    public static String getAddPerson(String sim, String contactpersonSim, String realName, String nameCode, String sex,
                                      String age, String nation, String province, String city, String area, String street, String first, String medical) {
        // The parameter first is stored through setFirstSim, not a setter named after it. Every
        // other argument goes to the setter of matching name.
        Person addPerson = new Person();
        addPerson.setAge(age);
        addPerson.setArea(area);
        addPerson.setCity(city);
        addPerson.setContactpersonSim(contactpersonSim);
        addPerson.setFirstSim(first);
        addPerson.setMedical(medical);
        addPerson.setNameCode(nameCode);
        addPerson.setNation(nation);
        addPerson.setProvince(province);
        addPerson.setRealName(realName);
        addPerson.setSex(sex);
        addPerson.setSim(sim);
        addPerson.setStreet(street);

        return FastJsonUtil.objectToString(addPerson);
    }

    // 拼装查询联系人请求参数
    public static String getSelectPerson(String simi) {
        // The single argument, named simi here, is the only field set before serialisation.
        SelectPerson person = new SelectPerson();
        person.setSim(simi);
        return FastJsonUtil.objectToString(person);
    }
}
