/* Stand-in for the repackaged pinyin4j's PinyinHelper (.sghome): hands on to pinyin4j 2.5.1's PinyinHelper. */
package net.sourceforge.pinyin4j.sghome;

import net.sourceforge.pinyin4j.sghome.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.sghome.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {

    public static String[] toHanyuPinyinStringArray(char ch, HanyuPinyinOutputFormat outputFormat)
            throws BadHanyuPinyinOutputFormatCombination {
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, outputFormat.unwrap());
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            throw new BadHanyuPinyinOutputFormatCombination(e.getMessage(), e);
        }
    }
}
