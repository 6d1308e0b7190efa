/*
 * Runs an action once per calendar day across a closed date range.
 */
package ru.dallabex.connect.core.data.util

import java.time.LocalDate

object DateUtil {

    fun forEachDay(start: LocalDate, endInclusive: LocalDate, action: (LocalDate) -> Unit) {
        // An inverted range throws IllegalStateException; start equal to end runs the action
        // exactly once.
        check(start <= endInclusive)

        var date = start
        while (date <= endInclusive) {
            action(date)
            date = date.plusDays(1)
        }
    }
}
