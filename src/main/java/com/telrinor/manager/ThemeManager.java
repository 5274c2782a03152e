package com.telrinor.manager;

import android.view.View;

/**
 * Reader themes 0 to 5 are the six swatches of the theme grid; 7 is night. From 5 on they are
 * dark.
 */
public class ThemeManager {

    private static final int[] READER_BACKGROUNDS = {
            0xFFF7F1E3, 0xFFE6DBBF, 0xFFD7EBD2, 0xFFD6E6F2, 0xFFF2DDE1, 0xFF3A3A3A, 0xFF2B2B2B, 0xFF1C1C1C};

    public static void setReaderTheme(int theme, View view) {
        view.setBackgroundColor(READER_BACKGROUNDS[theme]);
    }
}
