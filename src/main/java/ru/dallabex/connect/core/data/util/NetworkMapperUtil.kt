/*
 * Converts dates and times between network strings or epoch milliseconds and LocalDate,
 * ZonedDateTime or java.util.Date. The formatters are shared immutable fields, and each zone-less
 * parse attaches the device's default zone. Only parseLocalDateTime catches failures and returns
 * null; the other string parsers let DateTimeParseException reach the caller.
 */
package ru.dallabex.connect.core.data.util

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

//Object for formatting networks models date and time
object NetworkMapperUtil {

    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * Six fraction digits are microseconds; the wall time is read and written in the device's
     * default zone.
     */
    private val localDateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")

    private val zonedDateTimeFormat = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    /**
     * Parsing expects a space between date and time and no offset, while formatting uses the ISO
     * form with an offset, so a formatted zoned value cannot be read back by parseZonedDateTime.
     */
    private val zonedDateTimeParseFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    fun parseLocalDate(date: String): LocalDate = parseLocalDate(dateFormat, date)

    fun parseLocalDate(formatter: DateTimeFormatter, date: String): LocalDate = LocalDate.parse(date, formatter)

    fun formatLocalDate(localDate: LocalDate): String = dateFormat.format(localDate)

    fun parseLocalDateTime(date: String): Date? = try {
        // The same string gives different instants on devices set to different zones, because the
        // wall time is attached to the default zone before conversion.
        Date.from(LocalDateTime.parse(date, localDateTimeFormat).atZone(ZoneId.systemDefault()).toInstant())
    } catch (e: Exception) {
        // Any failure, including a malformed string or a wrong number of fraction digits, is
        // printed and turned into null.
        e.printStackTrace()
        null
    }

    fun formatLocalDateTime(date: Date): String = localDateTimeFormat.format(date.toInstant().atZone(ZoneId.systemDefault()))

    fun parseZonedDateTime(date: String): ZonedDateTime = LocalDateTime.parse(date, zonedDateTimeParseFormat)
        .atZone(ZoneId.of(TimeZone.getDefault().id))

    /**
     * Epoch milliseconds already fix the instant; the zone only decides which wall time is shown.
     */
    fun parseLongZonedDate(date: Long): ZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneId.of(
        TimeZone.getDefault().id)
    )

    /**
     * The output carries the offset, such as +03:00, or Z for UTC.
     */
    fun formatZonedDateTime(zonedDateTime: ZonedDateTime): String = zonedDateTimeFormat.format(zonedDateTime)
}
