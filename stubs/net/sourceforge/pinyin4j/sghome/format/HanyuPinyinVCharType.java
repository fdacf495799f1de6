/* Stand-in for the repackaged pinyin4j's HanyuPinyinVCharType (.sghome): wraps the pinyin4j 2.5.1 constant for the ü spelling. */
package net.sourceforge.pinyin4j.sghome.format;

public final class HanyuPinyinVCharType {

    public static final HanyuPinyinVCharType WITH_V = new HanyuPinyinVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

    final net.sourceforge.pinyin4j.format.HanyuPinyinVCharType real;

    private HanyuPinyinVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType real) {
        this.real = real;
    }
}
