/*
 * Filters typed text in a money field: it keeps input to digits and one decimal point, limits the
 * places after the point and refuses edits whose result would exceed MAX_VALUE. Android calls
 * filter for each edit; returning "" drops the incoming text, returning dest.subSequence(dstart,
 * dend) keeps the replaced range unchanged, and returning sValue accepts the edit.
 */
package com.privotia.mall.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    private static final long MAX_VALUE = 10000000000L;// 最大输入
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    /**
     * Allowed places after the point: 5 unless the int constructor sets another value.
     */
    private int POINTER_LENGTH =5;//小数点后位数

    public CashierInputFilter(int length) {
        this.POINTER_LENGTH = length;
    }

    public CashierInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dValue = dest.toString();
        String sValue = source.toString();
        // An empty source is a deletion; returning "" lets it go through.
        if (TextUtils.isEmpty(sValue)) {
            return "";
        }
        // 首位输入点或0时补成 "0."
        if (source.equals(POINTER) && dest.toString().length() == 0) {
            return ZERO + POINTER;
        }

        if (source.equals(ZERO) && dest.toString().length() == 0) {
            return ZERO + POINTER;
        }


        Matcher matcher;
        matcher = mPattern.matcher(source);
        //  控制输入长度
        if (dValue.contains(POINTER)) {
            // 已输入小数点的情况下，只能输入数字
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source)) { //只能输入1个小数点
                    return "";
                }
            }
            //控制小数点后输入的长度
            if (dend - dValue.indexOf(POINTER) > POINTER_LENGTH) {
                // Reached when dend minus the point's index exceeds POINTER_LENGTH: with the
                // default 5, dest "1.23456" and typing at the end gives 7 - 1 = 6 > 5, so the edit
                // is refused.
                return dest.subSequence(dstart, dend);
            }
        } else {
            // 未输入小数点的情况下，可以输入小数点和数字
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source) && TextUtils.isEmpty(dValue)) { //首位不能输入小数点
                    return "";
                }
            }
        }

        // 控制输入最大值
        try {
            // The check appends sValue to the end of dValue whatever the cursor position;
            // "9999999999" plus "9" parses to 99999999999, above 10000000000, so the keystroke is
            // refused, and text that fails to parse is refused too.
            if (Double.parseDouble(dValue + sValue) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }

        return sValue;
    }
}
