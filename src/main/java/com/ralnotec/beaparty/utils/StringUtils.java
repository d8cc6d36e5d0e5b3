/*
 * Static helpers for displayed text: blank-aware comparison and emptiness tests, cleanup of HTML
 * entities, line endings and full-width characters, fixed-decimal formatting of numbers and
 * distances, and highlighting of a search match. Methods that read resources go through
 * UIUtils.getContext, so that context must be ready first.
 */
package com.ralnotec.beaparty.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ralnotec.beaparty.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    static Pattern nickNamePat = Pattern
            .compile("^[\u4e00-\u9fa5_a-zA-Z0-9_]{1,10}$");

    /**
     * 判读是是否是昵称
     */
    public static boolean isNickName(String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts any non-empty string shorter than 20 characters, so "abc" passes and a
        // 20-character name fails.
        if (str.length() < 20) {
            return true;
        }
        return false;
    }

    /**
     * 比较两个字符串是否相等,为空也返回true
     *
     * @param str1 字符串1
     * @param str2 字符串2
     */

    public static boolean strEquals(String str1, String str2) {

        // The same reference, including both null, is equal. Null and blank are treated alike, so
        // null against "  " returns true, but non-blank strings compare exactly without trimming,
        // so " a" against "a" is false.
        if (str1 == str2)
            return true;

        boolean str1Null = true;
        boolean str2Null = true;

        if (str1 != null && str1.trim().length() != 0)
            str1Null = false;
        if (str2 != null && str2.trim().length() != 0)
            str2Null = false;

        if (str1Null && str2Null)
            return true;
        if (str1 != null)
            return str1.equals(str2);
        if (str2 != null)
            return str2.equals(str1);

        return false;

    }

    public static String replaceSpecialChar(String data) {
        String retValue = "";
        if (data != null && data.length() > 0) {
            // "\r\n" is collapsed to "\n" before every "\n" becomes "\r\n"; reversing the steps
            // would turn existing CRLF into "\r\r\n". Example: "a\r\nb\nc" becomes "a\r\nb\r\nc".
            // Null or empty input returns "".
            retValue = data.replaceAll("&#39;", "’");
            retValue = retValue.replaceAll("&#039;", "’");
            retValue = retValue.replaceAll("&nbsp;", " ");
            retValue = retValue.replaceAll("\r\n", "\n");
            retValue = retValue.replaceAll("\n", "\r\n");
            retValue = retValue.replaceAll("\uFEFF", "");
        }
        return retValue;
    }

    /**
     * 校验String是否为空
     *
     * @param sStr 要校验的String内容
     * @return 若为空，则返回true，否则返回false
     */
    public static boolean isEmpty(String sStr) {
        // The literal text "null" in any case, with surrounding spaces, also counts as empty, so "
        // NULL " returns true.
        if (sStr == null || "".equalsIgnoreCase(sStr.trim())
                || "null".equalsIgnoreCase(sStr.trim())) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] getArray(int id) {
        return UIUtils.getContext().getResources().getStringArray(id);
    }

    public static String formatDoublePlaces(double value) {
        // Always two decimals, so 1.5 gives "1.50"; the separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return String.valueOf(df.format(value));
    }

    public static String formatDecimalPlace(double value) {
        // Rounds half up at one decimal, so 2.25 gives "2.3" and 3 gives "3.0"; the substring
        // keeps one character after the last dot.
        BigDecimal b = new BigDecimal(value);
        double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        String str = String.valueOf(f1);
        if (str.lastIndexOf('.') == -1)
            return str;
        return str.substring(0, str.lastIndexOf('.') + 2);
    }

    /**
     * 1000m以上用km输出两位小数
     */
    public static String getLzFriendlyLocationDesc(double value) {
        String str = null;
        // From 1000 up the value is shown in kilometres with two decimals, 1500 giving "1.50" plus
        // the km string; below that it is truncated, 999.9 giving "999" plus the m string.
        if (value >= 1000) {
            str = formatDoublePlaces(value / 1000) + UIUtils.getContext().getString(R.string.km);
        } else {
            str = (int) value + UIUtils.getContext().getString(R.string.m);
        }
        return str;
    }

    /**
     * 个位数前补0
     */
    public static String getString(int date) {
        // 5 gives "05", 12 gives "12".
        if (date <= 9) {
            return "0" + date;
        } else {
            return date + "";
        }

    }

    public static boolean numOrZimu(String str) {
        String num = "^[a-zA-Z\\d-\\s]*$";
        // The * quantifier lets an empty string match, so it returns true.
        if (str.matches(num)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Ideographic space U+3000 becomes an ASCII space; full-width forms U+FF01 to U+FF5E
            // shift down by 0xFEE0 into ASCII, so '０' (65296) becomes '0' (48).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 格式化字符串过滤一些符号
     */
    public static String stringFilter(String str) {
        // Full-width 【】！： become ASCII, then 『』 are removed and the ends trimmed, so " 【新】！ "
        // gives "[新]!".
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");

        String regEx = "[『』]"; // 清除掉『』
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * @return 判断是否有乱码
     */
    public static boolean isMessyCode(String cardName) {

        for (int i = 0; i < cardName.length(); i++) {
            char c = cardName.charAt(i);
            // U+FFFD is the Unicode replacement character; U+D83D is a high surrogate that starts
            // many emoji, so text holding such emoji also returns true.
            if (c == '\uFFFD' || c == '\uD83D') {
                return true;
            }
        }
        return false;
    }

    public static SpannableStringBuilder sameStrColorChanging(String orignalStr, String matcher) {
        if (TextUtils.isEmpty(orignalStr)
                || TextUtils.isEmpty(matcher)) {
            return new SpannableStringBuilder("" + orignalStr);
        }
        String originalPingYin = PingYinUtil.converterToFirstSpellLZ(orignalStr);
        String matchPingYin = PingYinUtil.converterToFirstSpellLZ(matcher);
        // The index found in the first-spell form is applied directly to the original text, so the
        // highlight lines up only when PingYinUtil.converterToFirstSpellLZ yields one character
        // per original character.
        int position = originalPingYin.indexOf(matchPingYin);
        SpannableStringBuilder builder = new SpannableStringBuilder(orignalStr);
        if (position != -1) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.top_bar_blue));
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the span's end takes the
            // highlight color too.
            builder.setSpan(redSpan, position, position + matchPingYin.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
