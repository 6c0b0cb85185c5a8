/*
 * Checks an 18-character ID by its digit pattern, its birth date at positions 6 to 13, and a
 * weighted checksum of the first 17 digits. A 15-digit ID gets "19" put before its six-digit date,
 * and only that date is checked.
 */
package com.gallarix.user.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验（GB 11643：18 位，出生日期有效，末位校验码正确；旧式 15 位只校验出生日期）
 */
public final class IDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private IDCard() {
    }

    public static boolean IDCardValidate(String id) {
        if (id == null) return false;
        // Trimming and upper-casing let a lowercase final x pass.
        String s = id.trim().toUpperCase();
        if (s.matches("\\d{15}")) return isDate("19" + s.substring(6, 12));
        if (!s.matches("\\d{17}[\\dX]") || !isDate(s.substring(6, 14))) return false;
        int sum = 0;
        // The regex above has made these 17 characters digits, so each term is a digit 0 to 9
        // times its weight.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * WEIGHTS[i];
        // The remainder 0 to 10 picks the expected last character; for example, a remainder of 2
        // requires 'X'.
        return CHECK_CODES.charAt(sum % 11) == s.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them over.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
