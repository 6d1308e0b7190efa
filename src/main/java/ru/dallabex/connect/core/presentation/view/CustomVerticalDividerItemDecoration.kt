/*
 * Draws a horizontal divider drawable under RecyclerView children. It chooses how many rows get a
 * divider and whether the divider spans the full width or stays inside the list's padding.
 */
package ru.dallabex.connect.core.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.dallabex.connect.R

class CustomVerticalDividerItemDecoration(
    private val divider: Drawable,
    private val drawLastDivider: Boolean,
    private val isShortDivider: Boolean,
    private val drawOnlyOneDivider: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Runs after the children are drawn, so dividers paint on top; only currently attached
     * children are visited.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Index of the last child that gets a divider below it
        val lastIndex = when {
            // With zero children minOf gives -1 and the loop is empty; otherwise only the first
            // child gets a divider.
            drawOnlyOneDivider -> minOf(0, parent.childCount - 1)
            // With 5 children lastIndex is 4 here, or 3 in the else branch, which leaves the last
            // row without a divider.
            drawLastDivider -> parent.childCount - 1
            else -> parent.childCount - 2
        }

        val left: Int
        val right: Int

        if (isShortDivider) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
        } else {
            left = 0
            right = parent.width
        }

        for (i in 0..lastIndex) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }

    companion object {

        fun createDefault(
            context: Context,
            drawLastDivider: Boolean = false,
            isShortDivider: Boolean = true,
            drawOnlyOneDivider: Boolean = false
        ): RecyclerView.ItemDecoration {
            // Uses the vertical_divider drawable and throws if it cannot be loaded.
            return CustomVerticalDividerItemDecoration(
                ContextCompat.getDrawable(context, R.drawable.vertical_divider)!!,
                drawLastDivider,
                isShortDivider,
                drawOnlyOneDivider
            )
        }
    }

}
