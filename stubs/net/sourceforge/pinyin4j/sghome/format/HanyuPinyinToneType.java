/* Stand-in for the repackaged pinyin4j's HanyuPinyinToneType (.sghome): wraps the pinyin4j 2.5.1 constant for the tone mark. */
package net.sourceforge.pinyin4j.sghome.format;

public final class HanyuPinyinToneType {

    public static final HanyuPinyinToneType WITHOUT_TONE = new HanyuPinyinToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);

    final net.sourceforge.pinyin4j.format.HanyuPinyinToneType real;

    private HanyuPinyinToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType real) {
        this.real = real;
    }
}
