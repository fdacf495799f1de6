/*
 * Holds a fixed membership roster as one JSON-style array literal inside a Java string, with no
 * parsing or other logic beside it. The text is built by joining one string piece per entry
 * between an opening "[" and a closing "]", so the whole roster is a single value read through the
 * static field. Each entry is an object with the keys duty, name, company, phone, introduce, url
 * and range, and every value is a double-quoted string. Entries are grouped by duty in rank order,
 * so code that shows them in array order gets that grouping without sorting.
 */
package com.calritia.chinaonekey.bean;

/**
 * Has no instance fields, constructors or methods; its only member is the static roster string, so
 * callers read it as VipBean.jsonarry without creating an instance.
 */
public class VipBean {

    /**
     * Contains 78 entries. Keys are bare words rather than quoted strings, so whatever turns this
     * text into objects has to accept unquoted keys. Every value, phone numbers included, is a
     * string, which keeps the digits exactly as written. Blank fields appear either as one or more
     * spaces or as an empty string, so a reader that tests for missing values should trim first.
     */
    public static String jsonarry = "[" +
            "{duty:\"会长\",name:\"成员01\",company:\"示例公司01\",phone:\"10000000001\",introduce:\"专业、责任、合作、快乐\",url=\"  \",range:\" \"},"+
            "{duty:\"常务副会长\",name:\"成员02\",company:\"示例公司02\",phone:\"10000000002\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"常务副会长\",name:\"成员03\",company:\"示例公司03\",phone:\"10000000003\",introduce:\"示例公司03·不止安全·更懂托付\",url=\"http://www.company03.example\",range:\"可视化报警、应急、关爱体系\"},"+
            "{duty:\"常务副会长\",name:\"成员04\",company:\"示例公司04\",phone:\"10000000004\",introduce:\"成就客户·创业创新·诚信正直\",url=\"国企小贷  专注中小微企业、三农贷款   \",range:\"\"},"+
            "{duty:\"副会长\",name:\"成员05\",company:\"示例公司05\",phone:\"10000000005\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"副会长\",name:\"成员06\",company:\"示例公司06\",phone:\"10000000006\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"副会长\",name:\"成员07\",company:\"示例公司07\",phone:\"10000000007\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"副会长\",name:\"成员08\",company:\"示例公司08\",phone:\"10000000008\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"副会长\",name:\"成员09\",company:\"示例公司09\",phone:\"10000000009\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"副会长\",name:\"成员10\",company:\"示例公司10\",phone:\"10000000010\",introduce:\"成就客户·创业创新·诚信正直\",url=\"http://www.company10.example/\",range:\"物联网溯源云平台专注于食品安全 \"},"+
            "{duty:\"副会长\",name:\"成员11\",company:\"示例公司11\",phone:\"10000000011\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"监事长\",name:\"成员12\",company:\"示例公司12\",phone:\"10000000012\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"创始会员\",name:\"成员13\",company:\"示例公司13\",phone:\"10000000013\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员14\",company:\"示例公司14   \",phone:\"10000000014\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员15\",company:\"示例公司15\",phone:\"10000000015\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员16\",company:\"示例公司16\",phone:\"10000000016\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员17\",company:\"示例公司17\",phone:\"10000000017\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员18\",company:\"示例公司18\",phone:\"10000000018\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员19\",company:\"示例公司19\",phone:\"10000000019\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员20\",company:\"示例公司20\",phone:\"10000000020\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员21\",company:\"示例公司21\",phone:\"10000000021\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员22\",company:\"示例公司22\",phone:\"10000000022\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员23\",company:\"示例公司23\",phone:\"10000000023\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员24\",company:\"示例公司24\",phone:\"10000000024\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员25\",company:\"示例公司25\",phone:\"10000000025\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员26\",company:\"示例公司26\",phone:\"10000000026\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员27\",company:\"示例公司27\",phone:\"10000000027\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员28\",company:\"示例公司28\",phone:\"10000000028\",introduce:\"成就客户·创业创新·诚信正直\",url=\"http://www.company28.example\",range:\"人脸门禁、访客、停车、通道等一卡通 \"},"+
            "{duty:\"理事单位\",name:\"成员29\",company:\"示例公司29\",phone:\"10000000029\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员30\",company:\"示例公司30\",phone:\"10000000030\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员31\",company:\"示例公司31\",phone:\"10000000031\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员32\",company:\"示例公司32\",phone:\"10000000032\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员33\",company:\"示例公司33\",phone:\"10000000033\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员34\",company:\"示例公司34\",phone:\"10000000034\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员35\",company:\"示例公司35\",phone:\"10000000035\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员36\",company:\"示例公司36\",phone:\"10000000036\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员37\",company:\"示例公司37 \",phone:\"10000000037\",introduce:\"成就客户·创业创新·诚信正直\",url=\"飞利浦/AOC显示器、商务大屏、电子白板、拼接屏  \",range:\" \"},"+
            "{duty:\"理事单位\",name:\"成员38\",company:\"示例公司38 \",phone:\"10000000038\",introduce:\"成就客户·创业创新·诚信正直\",url=\"http://www.company38.example\",range:\"专注出入口控制领域智能化 \"},"+
            "{duty:\"理事单位\",name:\"成员39\",company:\"示例公司39 \",phone:\"10000000039\",introduce:\"成就客户·创业创新·诚信正直\",url=\"http://www.company39.example\",range:\"宇视硬盘补光灯监控周边 \"},"+
            "{duty:\"会员\",name:\"成员40\",company:\"示例公司40\",phone:\"10000000040\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员41\",company:\"示例公司41\",phone:\"10000000041\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员42\",company:\"示例公司42\",phone:\"10000000042\",introduce:\"成就客户·创业创新·诚信正直\",url=\"DELL商用主机、显示器、笔记本，迈视监控 \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员43\",company:\"示例公司43\",phone:\"10000000043\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员44\",company:\"示例公司44\",phone:\"10000000044\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员45\",company:\"示例公司45\",phone:\"10000000045\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员46\",company:\"示例公司46\",phone:\"10000000046\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员47\",company:\"示例公司47\",phone:\"10000000047\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员48\",company:\"示例公司48\",phone:\"10000000048\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员49\",company:\"示例公司49\",phone:\"10000000049\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员50\",company:\"示例公司50\",phone:\"10000000050\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员51\",company:\"示例公司51\",phone:\"10000000051\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员52\",company:\"示例公司52\",phone:\"10000000052\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员53\",company:\"示例公司53\",phone:\"10000000053\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员54\",company:\"示例公司54\",phone:\"10000000054\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员55\",company:\"示例公司55\",phone:\"10000000055\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员56\",company:\"示例公司56\",phone:\"10000000056\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员57\",company:\"示例公司57\",phone:\"10000000057\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员58\",company:\"示例公司58\",phone:\"10000000058\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员59\",company:\"示例公司59\",phone:\"10000000059\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员60\",company:\"示例公司60\",phone:\"10000000060\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员61\",company:\"示例公司61\",phone:\"10000000061\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员62\",company:\"示例公司62\",phone:\"10000000062\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员63\",company:\"示例公司63\",phone:\"10000000063\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员64\",company:\"示例公司64\",phone:\"10000000064\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员65\",company:\"示例公司65\",phone:\"10000000065\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员66\",company:\"示例公司66\",phone:\"10000000066\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员67\",company:\"示例公司67\",phone:\"10000000067\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员68\",company:\"示例公司68\",phone:\"10000000068\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员69\",company:\"示例公司69\",phone:\"10000000069\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员70\",company:\"示例公司70\",phone:\"10000000070\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员71\",company:\"示例公司71\",phone:\"10000000071\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员72\",company:\"示例公司72\",phone:\"10000000072\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员73\",company:\"示例公司73\",phone:\"10000000073\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员74\",company:\"示例公司74\",phone:\"10000000074\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员75\",company:\"示例公司75\",phone:\"10000000075\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员76\",company:\"示例公司76\",phone:\"10000000070\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"},"+
            "{duty:\"会员\",name:\"成员77\",company:\"\",phone:\"10000000077\",introduce:\"成就客户·创业创新·诚信正直\",url=\"http://www.company77.example\",range:\"示例商城  \"},"+
            "{duty:\"会员\",name:\"成员78\",company:\"示例公司78\",phone:\"10000000078\",introduce:\"成就客户·创业创新·诚信正直\",url=\"  \",range:\" \"}"+
            "]";
}
