/*
 * Checks countFormat: counts under 10000 print unchanged, and larger ones are shown in 万, cut (not
 * rounded) to one decimal with ".0" left off. For example, 19999 gives "1.9万" and 10000 gives
 * "1万".
 */
package com.telrinor.until;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void countsFrom10000OnAreShownIn万RoundedDownToOneDecimal() {
        assertEquals("0", StringUtils.countFormat(0));
        assertEquals("9999", StringUtils.countFormat(9999));
        assertEquals("1万", StringUtils.countFormat(10000));
        assertEquals("1.2万", StringUtils.countFormat(12345));
        assertEquals("1.9万", StringUtils.countFormat(19999));
        assertEquals("123.4万", StringUtils.countFormat(1234567));
    }
}
