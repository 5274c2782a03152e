package com.telrinor.until;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * Counts below 10000 are shown as they are; larger ones in 万 with at most one decimal,
     * rounded down: 9999 gives "9999", 10000 "1万", 12345 "1.2万", 19999 "1.9万".
     */
    public static String countFormat(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Whole tenths of 万, in integers so no floating-point rounding can creep in.
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return tenths / 10 + "万";
        }
        return tenths / 10 + "." + tenths % 10 + "万";
    }

    public static String dateConvert(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A bookmark excerpt as one run of text: every whitespace character, including the
     * full-width space used for indents and line breaks, is removed.
     */
    public static String formatContent1(String content) {
        if (content == null) {
            return "";
        }
        return content.replaceAll("[\\s\u3000]", "");
    }

    /**
     * Half-width to full-width: the space becomes U+3000 and the printable ASCII characters
     * 33..126 move to U+FF01..U+FF5E. Anything else, such as line breaks, is kept.
     */
    public static String halfToFull(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Builds a Spannable from pieces of text, each in its own colour.
     */
    public static class SpannableBuilder {

        private SpannableStringBuilder builder = new SpannableStringBuilder();

        public SpannableBuilder appendColorText(String text, int color) {
            int start = builder.length();
            builder.append(text);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Spannable build() {
            return builder;
        }
    }
}
