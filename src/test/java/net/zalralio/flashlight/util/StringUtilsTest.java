/*
 * Checks StringUtils' locale-bound month, weekday and date texts, text cropping, short number
 * forms, emptiness tests, indexed joining and trailing blank removal, all with the US locale set
 * before the class under test loads.
 */
package net.zalralio.flashlight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class StringUtilsTest {

    @BeforeClass
    public static void english() {
        // StringUtils reads the default locale once, when it is loaded.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void namesOfMonthsAndDays() {
        assertEquals("January", StringUtils.getMonths(Calendar.JANUARY));
        assertEquals("Dec", StringUtils.getMonthsShort(Calendar.DECEMBER));
        // The weekday arrays are indexed by the Calendar constants, so Calendar.MONDAY picks the
        // full name directly.
        assertEquals("Monday", StringUtils.getWeekDays()[Calendar.MONDAY]);
        assertEquals("Sun", StringUtils.getWeekDaysShort()[Calendar.SUNDAY]);
    }

    @Test
    public void datesAndTimes() {
        Calendar calendar = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7);
        Date date = calendar.getTime();
        assertEquals("Mar 05", StringUtils.formatDateDayOnly(date));
        assertEquals("Mar 5, 2024", StringUtils.formatDate(calendar));
        assertEquals("Tuesday, March 5, 2024", StringUtils.fullFormatDate(date));
        // The pattern accepts an ordinary space or a narrow no-break space before PM, as locale
        // data may put either between the time and the marker.
        assertTrue(StringUtils.formatTime(date.getTime()).matches("2:07[\\s\\u202f]PM"));
    }

    @Test
    public void cropCutsOnlyLongerTexts() {
        // Past the limit the first five characters are kept and "..." is added; a text at or under
        // the limit comes back whole.
        assertEquals("Flash...", StringUtils.crop("Flashlight", 5));
        assertEquals("Flash", StringUtils.crop("Flash", 10));
    }

    @Test
    public void humanizedNumbers() {
        assertEquals("999", StringUtils.humanizeText(999));
        // 1500 over 1000 gives 1.5 with a k, while 25000 gives a whole 25 written with no decimal
        // part.
        assertEquals("1.5k", StringUtils.humanizeText(1500));
        assertEquals("25k", StringUtils.humanizeText(25000));
        assertEquals("2m", StringUtils.humanizeText(2000000));
    }

    @Test
    public void emptinessAppendAndTrailingBlanks() {
        assertTrue(StringUtils.isEmpty((String) null));
        assertTrue(StringUtils.isEmpty(" \t"));
        assertFalse(StringUtils.isEmpty("a"));
        assertTrue(StringUtils.isEmpty(new String[0]));
        // An array counts as empty only by its length, so one holding a blank string is not empty.
        assertFalse(StringUtils.isEmpty(new String[] {""}));
        // Elements are taken in the order of the given indexes, 2 then 0, each followed by the
        // separator, so the result ends with a comma.
        assertEquals("c,a,", StringUtils.append(new String[] {"a", "b", "c"}, new Integer[] {2, 0}, ","));
        // Only trailing spaces, tabs and newlines go; the leading space stays.
        assertEquals(" on", StringUtils.replaceAtTheEnd(" on \t\n"));
    }
}
