/*
 * Pads an int to at least two digits; for example, 7 becomes "07".
 */
package com.veldanix.imanager.util;

import java.text.DecimalFormat;

public class NumberHelper {
    public static String LeftPad_Tow_Zero(int number) {
        DecimalFormat df2 = new DecimalFormat("00");
        return df2.format(number);
    }

}
