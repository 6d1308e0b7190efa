/*
 * Helpers that fragments call for view chores: a view model's Message becomes a toast, system
 * services come from the context, and colors and drawables are read through the compat classes.
 */
package ru.dallabex.connect.core.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.dallabex.connect.core.presentation.mvi.Message

/**
 * The when is exhaustive over the sealed Message, so a new subclass will not compile until it gets
 * a branch here.
 */
fun Fragment.showMessage(message: Message) = when (message) {
    is Message.PopUp -> Toast.makeText(requireContext(), getPrintableText(message.text), Toast.LENGTH_LONG).show()
}

/**
 * Hides the soft keyboard of the focused view; [forceHide] also hides one the user opened.
 */
fun hideKeyboard(activity: Activity, forceHide: Boolean) {
    // A new View made here is unattached, so its windowToken is null when nothing has focus.
    val view = activity.currentFocus ?: View(activity)
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard whatever opened it; HIDE_IMPLICIT_ONLY leaves one the user opened
    // explicitly.
    manager.hideSoftInputFromWindow(view.windowToken, if (forceHide) 0 else InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun Fragment.copyTextToClipBoard(text: String) {
    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

fun Resources.color(@ColorRes id: Int): Int = ResourcesCompat.getColor(this, id, null)

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * The Resources.color extension compiles to the same JVM signature, color(Resources, int), so this
 * function needs another name for Java.
 */
@JvmName("colorOf")
fun color(resources: Resources, @ColorRes id: Int): Int = resources.color(id)

fun drawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

fun <T : ViewBinding> Fragment.fragmentViewBinding(bind: (View) -> T): ViewBindingProperty<Fragment, T> =
    viewBinding(bind)

/**
 * For screens whose state shows nothing.
 */
fun nothingToRender() = Unit

fun noEventsExpected(): Nothing = error("This screen expects no events")
