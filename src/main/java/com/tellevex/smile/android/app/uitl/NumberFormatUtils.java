/*
 * Formats a double with exactly two decimals, so 3.14159 gives "3.14" and 2 gives "2.00", using
 * the default locale's separator.
 */
package com.tellevex.smile.android.app.uitl;

import java.text.DecimalFormat;

public class NumberFormatUtils {

  public static String formatTwoDecimals(double value) {
    DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足
    return decimalFormat.format(value);
  }
}
