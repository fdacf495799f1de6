/* Stand-in for the repackaged pinyin4j's BadHanyuPinyinOutputFormatCombination (.sghome): thrown for a format pinyin4j rejects. */
package net.sourceforge.pinyin4j.sghome.format.exception;

public class BadHanyuPinyinOutputFormatCombination extends Exception {

    public BadHanyuPinyinOutputFormatCombination(String message, Throwable cause) {
        super(message, cause);
    }
}
