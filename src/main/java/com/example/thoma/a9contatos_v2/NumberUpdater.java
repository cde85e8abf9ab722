package com.example.thoma.a9contatos_v2;

import java.util.Arrays;
import java.util.List;

/**
 * Decides which mobile numbers get or lose the ninth digit and rewrites them. Numbers are read
 * by their digits alone; any other character stays where it stands.
 */
public class NumberUpdater {

    private static final List<String> DDDS = Arrays.asList(
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "21", "22", "24", "27", "28",
            "31", "32", "33", "34", "35", "37", "38", "41", "42", "43", "44", "45", "46", "47",
            "48", "49", "51", "53", "54", "55", "61", "62", "63", "64", "65", "66", "67", "68",
            "69", "71", "73", "74", "75", "77", "79", "81", "82", "83", "84", "85", "86", "87",
            "88", "89", "91", "92", "93", "94", "95", "96", "97", "98", "99");

    private static final String MOBILE_START = "6789";

    private static String ddd;

    public static boolean dddIsNotOnList(String ddd) {
        return !DDDS.contains(ddd);
    }

    public static void setDDD(String ddd) {
        NumberUpdater.ddd = ddd;
    }

    /**
     * True for an 8-digit mobile number, local or of the user's DDD.
     */
    public static boolean shouldUpdate(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        int start = digits.length() - 8;
        return start >= 0 && MOBILE_START.indexOf(digits.charAt(start)) >= 0
                && isLocalPrefix(digits.substring(0, start));
    }

    /**
     * True for a 9-digit mobile number, local or of the user's DDD.
     */
    public static boolean shouldReturn(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        int start = digits.length() - 9;
        return start >= 0 && digits.charAt(start) == '9'
                && MOBILE_START.indexOf(digits.charAt(start + 1)) >= 0
                && isLocalPrefix(digits.substring(0, start));
    }

    public static String getUpdatedNumber(String number) {
        int i = indexOfDigitFromEnd(number, 8);
        return number.substring(0, i) + "9" + number.substring(i);
    }

    public static String getReturnedNumber(String number) {
        int i = indexOfDigitFromEnd(number, 9);
        return number.substring(0, i) + number.substring(i + 1);
    }

    /**
     * Nothing, or the DDD alone, after "0", after "0" and a carrier code, or after "55".
     */
    private static boolean isLocalPrefix(String prefix) {
        return prefix.isEmpty() || prefix.matches("(0|0[0-9]{2}|55)?" + ddd);
    }

    private static int indexOfDigitFromEnd(String number, int n) {
        int count = 0;
        for (int i = number.length() - 1; i >= 0; i--) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9' && ++count == n) {
                return i;
            }
        }
        return -1;
    }
}
