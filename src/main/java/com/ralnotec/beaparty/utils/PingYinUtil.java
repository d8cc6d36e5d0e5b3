package com.ralnotec.beaparty.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母. The common Chinese characters (the first level of GB2312) are stored in pinyin
 * order, so a character's first letter is found from its GB2312 code: each char below is the
 * first one of a letter's range.
 */
public class PingYinUtil {

    private static final String LETTER_FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    /**
     * Code of the last character of the first level (座).
     */
    private static final int LAST_CODE = 0xD7F9;

    private static int[] sFirstCodes;

    /**
     * 转换为拼音首字母, one char for each input char so indexes line up with the original text:
     * a common Chinese character becomes its first pinyin letter, any other char is lower-cased.
     * For example "张三abc" gives "zsabc".
     */
    public static String converterToFirstSpellLZ(String chines) {
        if (chines == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(chines.length());
        for (int i = 0; i < chines.length(); i++) {
            char c = chines.charAt(i);
            char letter = getFirstLetter(c);
            sb.append(letter != 0 ? letter : Character.toLowerCase(c));
        }
        return sb.toString();
    }

    /**
     * The lower-case first pinyin letter of c, or 0 when c is not a common Chinese character.
     */
    static char getFirstLetter(char c) {
        if (c < 0x4e00 || c > 0x9fa5) {
            return 0;
        }
        int code = gb2312Code(c);
        if (code < 0 || code > LAST_CODE) {
            return 0;
        }
        int[] firstCodes = getFirstCodes();
        for (int i = firstCodes.length - 1; i >= 0; i--) {
            if (code >= firstCodes[i]) {
                return LETTERS.charAt(i);
            }
        }
        return 0;
    }

    private static synchronized int[] getFirstCodes() {
        if (sFirstCodes == null) {
            int[] codes = new int[LETTER_FIRST_CHARS.length()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = gb2312Code(LETTER_FIRST_CHARS.charAt(i));
            }
            sFirstCodes = codes;
        }
        return sFirstCodes;
    }

    /**
     * The two-byte GB2312 code of c, or -1 when GB2312 has no such character.
     */
    private static int gb2312Code(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length != 2) {
                return -1;
            }
            return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }
}
