/*
 * Stand-in for Simform's pull-to-refresh view `com.simform.refresh.SSPullToRefreshLayout`, built on
 * androidx SwipeRefreshLayout: the animation settings (repeat mode, repeat count, refresh style)
 * are kept but only tune the real one's animation; pulling and setRefreshing work as in the base.
 */
package com.simform.refresh

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SSPullToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {

    enum class RepeatMode { REPEAT, RESTART, NONE }

    enum class RepeatCount { INFINITE, ONCE }

    enum class RefreshStyle { NORMAL, PINNED, FLOAT }

    private var repeatMode = RepeatMode.REPEAT
    private var repeatCount = RepeatCount.INFINITE
    private var refreshStyle = RefreshStyle.NORMAL

    fun setRepeatMode(mode: RepeatMode) {
        repeatMode = mode
    }

    fun setRepeatCount(count: RepeatCount) {
        repeatCount = count
    }

    fun setRefreshStyle(style: RefreshStyle) {
        refreshStyle = style
    }

    /** Runs [listener] when the user pulls to refresh (handed on to SwipeRefreshLayout's listener). */
    fun setOnRefreshListener(listener: () -> Unit) {
        super.setOnRefreshListener(OnRefreshListener { listener() })
    }
}
