/* Stand-in for the repackaged pinyin4j's HanyuPinyinCaseType (.sghome): wraps the pinyin4j 2.5.1 constant for the letter case. */
package net.sourceforge.pinyin4j.sghome.format;

public final class HanyuPinyinCaseType {

    public static final HanyuPinyinCaseType UPPERCASE = new HanyuPinyinCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);

    final net.sourceforge.pinyin4j.format.HanyuPinyinCaseType real;

    private HanyuPinyinCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType real) {
        this.real = real;
    }
}
