/*
 * Plain JUnit checks of MyTime's static helpers. The Date is built in the default time zone, so
 * the round trips through strings and second timestamps match.
 */
package com.telbefen.app.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * MyTime's formats: dates, second timestamps, the seven days and the countdown text.
 */
public class MyTimeTest {

    @Test
    public void formatsAndParses() {
        // Calendar months are zero-based; Calendar.JUNE is 5.
        Date d = new GregorianCalendar(2015, Calendar.JUNE, 12, 8, 30, 5).getTime();
        assertEquals("2015-06-12", MyTime.getDateFormat(d));
        assertEquals("06-12 08:30", MyTime.getDateTimeByFormat(d, "MM-dd HH:mm"));
        long ms = MyTime.strTimeToLongTime("2015-06-12 08:30:05");
        assertEquals(d.getTime(), ms);
        // 时间戳以秒计
        assertEquals("2015-06-12 08:30", MyTime.parseTimestampByFormat(String.valueOf(ms / 1000), "yyyy-MM-dd HH:mm"));
        // 解析不了时：0 和 null
        assertEquals(0, MyTime.strTimeToLongTime("2015/06/12"));
        // Text that cannot be parsed gives 0 from strTimeToLongTime and null from
        // parseTimestampByFormat.
        assertNull(MyTime.parseTimestampByFormat("abc", "yyyy"));
        // 满七天（秒）才算过期
        assertFalse(MyTime.outOfDate(1000 + 604799, 1000));
        // 604800 is 7 × 24 × 3600 seconds, so 604799 seconds after the start is not yet out of
        // date.
        assertTrue(MyTime.outOfDate(1000 + 604800, 1000));
    }

    @Test
    public void countdownText() {
        // The constants are in milliseconds, as 45000 showing as 45 seconds proves. Values under
        // 10 are split into two <big> digits ("0", "1"), while 45 and 12 stay in one <big>. Under
        // a day, the day part is left out.
        long left = MyTime.DD_STANDARD + 2L * MyTime.KK_STANDARD + 3L * MyTime.MM_STANDARD + 45000;
        assertEquals("<big>0</big><big>1</big><small>天</small><big>0</big><big>2</big><small>时</small>"
                + "<big>0</big><big>3</big><small>分</small><big>45</big><small>秒</small>", MyTime.parseShakeTime(left));
        // 不足一天不显示天
        assertEquals("<big>12</big><small>时</small><big>0</big><big>0</big><small>分</small><big>0</big><big>9</big><small>秒</small>",
                MyTime.parseShakeTime(12L * MyTime.KK_STANDARD + 9000));
    }
}
