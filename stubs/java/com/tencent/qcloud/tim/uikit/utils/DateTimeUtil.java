// Stand-in written for this project: replaces the IM UI kit's DateTimeUtil (re-formats the server's date strings).
package com.tencent.qcloud.tim.uikit.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    private static final String[] INPUTS = {"yyyy-MM-dd H:mm:ss", "yyyy-MM-dd H:mm", "yyyy-MM-dd",
            "yyyy/MM/dd H:mm:ss", "yyyy/MM/dd H:mm", "yyyy/MM/dd"};

    /**
     * Reads a server date such as "2024-05-01T00:00:00", "2024-05-01 0:00:00" or "2024/5/1" and writes it
     * with pattern (e.g. "MM/dd"). Text it cannot read comes back unchanged; null becomes "".
     */
    public static String format4DateTime(String dateTime, String pattern) {
        if (dateTime == null) {
            return "";
        }
        String text = dateTime.trim().replace('T', ' ');
        for (String input : INPUTS) {
            SimpleDateFormat in = new SimpleDateFormat(input, Locale.US);
            in.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = in.parse(text, pos);
            // Accept trailing fractions of a second or a zone ("...:00.123", "...Z").
            if (date != null && (pos.getIndex() == text.length() || !Character.isDigit(text.charAt(pos.getIndex())))) {
                return new SimpleDateFormat(pattern, Locale.US).format(date);
            }
        }
        return dateTime;
    }
}
