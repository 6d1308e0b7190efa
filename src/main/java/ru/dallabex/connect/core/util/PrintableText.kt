package ru.dallabex.connect.core.util

import android.content.res.Resources
import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

/**
 * Text for the screen that is either given as is or read from resources when shown.
 */
sealed class PrintableText {
    data class Raw(val s: String) : PrintableText()

    class StringResource(@StringRes val id: Int, vararg val args: Any) : PrintableText()

    class PluralResource(@PluralsRes val id: Int, val quantity: Int, vararg val args: Any) : PrintableText()

    companion object {
        val EMPTY = Raw("")
    }
}

fun PrintableText.toText(resources: Resources): String = when (this) {
    is PrintableText.Raw -> s
    is PrintableText.StringResource -> resources.getString(id, *args)
    is PrintableText.PluralResource -> resources.getQuantityString(id, quantity, *args)
}

fun TextView.setPrintableText(text: PrintableText) {
    this.text = text.toText(resources)
}

/**
 * Shows the text, or hides the view when there is none or it is empty.
 */
fun TextView.setPrintableTextOrGone(text: PrintableText?) {
    val value = text?.toText(resources)
    isVisible = !value.isNullOrEmpty()
    this.text = value
}

fun Fragment.getPrintableText(text: PrintableText): String = text.toText(resources)

/**
 * The text of a [PrintableText.Raw]; a resource text has none without resources.
 */
fun PrintableText?.getPrintableRawTextOrNull(): String? = (this as? PrintableText.Raw)?.s

fun PrintableText.getPrintableRawText(): String = getPrintableRawTextOrNull().orEmpty()
