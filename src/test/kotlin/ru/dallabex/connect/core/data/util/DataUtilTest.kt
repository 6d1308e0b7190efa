/*
 * Checks the date helpers: DateUtil.forEachDay visits every day in a range, including both ends,
 * and NetworkMapperUtil parses and formats the date texts used on the network and for stored
 * times. The cases cover a leap day, a month boundary, millisecond and microsecond fractions, the
 * system time zone and explicit offsets.
 */
package ru.dallabex.connect.core.data.util

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class DataUtilTest {

    /**
     * Collects the dates forEachDay passes to its callback, in order.
     */
    private fun days(start: LocalDate, end: LocalDate) = mutableListOf<LocalDate>().also { DateUtil.forEachDay(start, end) { d -> it += d } }

    @Test
    fun forEachDayVisitsEveryDayInclusive() {
        val jan31 = LocalDate.of(2024, 1, 31)
        assertEquals(listOf(jan31), days(jan31, jan31))
        // The range crosses a month end, and both ends are included.
        assertEquals(listOf(LocalDate.of(2024, 1, 30), jan31, LocalDate.of(2024, 2, 1)), days(LocalDate.of(2024, 1, 30), LocalDate.of(2024, 2, 1)))
        // An end date before the start throws instead of visiting nothing.
        assertThrows(IllegalStateException::class.java) { days(jan31, jan31.minusDays(1)) }
    }

    @Test
    fun networkDatesRoundTrip() {
        val leapDay = LocalDate.of(2024, 2, 29)
        assertEquals(leapDay, NetworkMapperUtil.parseLocalDate("2024-02-29"))
        assertEquals("2024-02-29", NetworkMapperUtil.formatLocalDate(leapDay))
        // The overload with a formatter reads other layouts, here day.month.year.
        assertEquals(leapDay, NetworkMapperUtil.parseLocalDate(DateTimeFormatter.ofPattern("dd.MM.yyyy"), "29.02.2024"))

        // the VPN start time is kept as this text and read back for the timer
        val start = Date(1_700_000_000_123)
        val text = NetworkMapperUtil.formatLocalDateTime(start)
        // The formatted text keeps milliseconds, so 1_700_000_000_123 ms comes back equal.
        assertEquals(start, NetworkMapperUtil.parseLocalDateTime(text))
        // Text that cannot be parsed gives null rather than an exception.
        assertNull(NetworkMapperUtil.parseLocalDateTime("yesterday"))
        // six fraction digits are microseconds
        val micros = NetworkMapperUtil.parseLocalDateTime("2024-01-02T03:04:05.123456")!!
        // For example, the fraction .123456 keeps 123 ms and drops the 456 µs, since a Date holds
        // milliseconds. Formatting then pads the result back to six digits as .123000.
        assertEquals(Date.from(LocalDateTime.of(2024, 1, 2, 3, 4, 5, 123_000_000).atZone(ZoneId.systemDefault()).toInstant()), micros)
        assertEquals("2024-01-02T03:04:05.123000", NetworkMapperUtil.formatLocalDateTime(micros))

        // A space-separated time is read in the system default zone.
        val zoned = NetworkMapperUtil.parseZonedDateTime("2024-01-02 03:04:05")
        assertEquals(LocalDateTime.of(2024, 1, 2, 3, 4, 5), zoned.toLocalDateTime())
        assertEquals(ZoneId.systemDefault().rules, zoned.zone.rules)
        assertEquals(1_700_000_000_123, NetworkMapperUtil.parseLongZonedDate(1_700_000_000_123).toInstant().toEpochMilli())
        // Formatting keeps the value's own offset rather than converting it to the system zone.
        assertEquals("2024-01-02T03:04:05+03:00",
            NetworkMapperUtil.formatZonedDateTime(ZonedDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneOffset.ofHours(3))))
    }
}
