package ru.dallabex.util

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object AdapterUtil {

    /**
     * Items are the same, and unchanged, when they are equal.
     */
    fun <T : Any> diffUtilItemCallbackEquals() = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }

    fun <T> adapterDelegatesManager(vararg delegates: AdapterDelegate<List<T>>) =
        AdapterDelegatesManager(*delegates)
}

/**
 * A view-binding adapter delegate whose binding is made by the binding class's own
 * `inflate(inflater, parent, attachToParent)`.
 */
inline fun <reified I : T, T, VB : ViewBinding> adapterDelegateViewBinding(
    noinline inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    noinline block: AdapterDelegateViewBindingViewHolder<I, VB>.() -> Unit,
): AdapterDelegate<List<T>> =
    com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding<I, T, VB>(
        viewBinding = { layoutInflater, parent -> inflate(layoutInflater, parent, false) },
        block = block,
    )

/**
 * Binds each item with the holder's binding as receiver.
 */
fun <I, VB : ViewBinding> AdapterDelegateViewBindingViewHolder<I, VB>.bindWithBinding(
    block: VB.(payloads: List<Any>) -> Unit,
) = bind { payloads -> binding.block(payloads) }

fun Int.getDp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Widens the area that takes this view's touches by [px] on each side.
 */
fun View.increaseHitArea(px: Int) {
    val parentView = parent as? View ?: return
    parentView.post {
        val area = Rect()
        getHitRect(area)
        area.inset(-px, -px)
        parentView.touchDelegate = TouchDelegate(area, this)
    }
}
