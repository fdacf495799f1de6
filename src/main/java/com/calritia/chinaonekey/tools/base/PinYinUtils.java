/*
 * Reduces a string to a short uppercase sort key taken from its first non-blank character. A
 * Chinese character gives its toneless pinyin through pinyin4j, a Latin letter gives that letter
 * in upper case, and anything else gives "a". DbUtil uses it to set a contact's pinyin from the
 * nickname.
 */
package com.calritia.chinaonekey.tools.base;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * pinyin4j工具类获取中文字符拼音
 */
public class PinYinUtils {

    /**
     * Gets pinyin.
     *
     * @param inputString the input string
     * @return the pinyin
     */
    public static String getPinYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//TONE
        format.setVCharType(HanyuPinyinVCharType.WITH_V);//ü
        // This default is returned for null, blank input, the text "null", and first characters
        // that are neither Han nor Latin letters, such as digits: "9x" gives "a".
        String output = "a";
        if (inputString != null && inputString.trim().length() > 0
                && !"null".equals(inputString)) {
            // Trimming first means "  b" is keyed by 'b'.
            char[] input = inputString.trim().toCharArray();
            char curchar = input[0];
            try {

                // The regex covers the common Han ideograph range; characters outside it fall
                // through to the letter checks below.
                if (Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    //不是空格 是汉字
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            curchar, format);
                    // A character with several readings yields several strings; only the first is
                    // kept, and the whole syllable is returned, not just its initial.
                    output = temp[0];
                } else if ((curchar <= 'Z') && (curchar >= 'A')) {
                    output = Character.toString(curchar);
                } else if ((curchar <= 'z') && (curchar >= 'a')) {

                    // Lowercase ASCII differs from uppercase by 32, so 'b' (98) becomes 'B' (66).
                    curchar = (char) (curchar - 32);
                    output = Character.toString(curchar);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                // A bad format combination returns an empty string instead of "a".
                output = "";
            }
        }

        return output;
    }
}
