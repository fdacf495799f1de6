/* Stand-in for the repackaged pinyin4j's HanyuPinyinOutputFormat (.sghome): hands the settings to a pinyin4j 2.5.1 format. */
package net.sourceforge.pinyin4j.sghome.format;

public final class HanyuPinyinOutputFormat {

    private final net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat real = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();

    public void setCaseType(HanyuPinyinCaseType caseType) {
        real.setCaseType(caseType.real);
    }

    public void setToneType(HanyuPinyinToneType toneType) {
        real.setToneType(toneType.real);
    }

    public void setVCharType(HanyuPinyinVCharType vCharType) {
        real.setVCharType(vCharType.real);
    }

    /**
     * 对应的 pinyin4j 格式对象（供 PinyinHelper 使用）
     */
    public net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat unwrap() {
        return real;
    }
}
