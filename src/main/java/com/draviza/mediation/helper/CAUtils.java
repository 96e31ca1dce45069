package com.draviza.mediation.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CAUtils {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    public static int convertStringToInt(String value) {
        return getIntFromString(value);
    }

    /// the number in the string; 0 for null, empty or no number
    public static int getIntFromString(String value) {
        if (value == null) {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(value);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /// the constant at that position; the first constant for a position it doesn't have
    public static <T> T valueAt(T[] values, int position) {
        return position > 0 && position < values.length ? values[position] : values[0];
    }
}
