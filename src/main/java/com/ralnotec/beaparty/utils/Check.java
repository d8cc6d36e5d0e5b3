package com.ralnotec.beaparty.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 常用的判空和格式校验
 */
public class Check {

    /**
     * Digits only, 7 to 15 of them, as the screens show a number in groups of 3, 4 and the rest.
     * The area code is chosen separately, so the number is checked without it.
     */
    private static final Pattern MOBILE_PHONE_NUMBER = Pattern.compile("^\\d{7,15}$");

    /**
     * null 或 "" 返回 true
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * null 或没有元素返回 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 是否是手机号
     */
    public static boolean isMobilePhoneNumber(String phoneNumber) {
        if (isEmpty(phoneNumber)) {
            return false;
        }
        return MOBILE_PHONE_NUMBER.matcher(phoneNumber).matches();
    }
}
