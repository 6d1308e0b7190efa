/*
 * Builds a full-screen Dialog around an inflated content layout and can tint its background,
 * position it near an anchor view and hold caller-supplied views. Configuration runs in init;
 * callers chain addCustomView and setCancelable, then call build, which hides an empty container
 * and returns the dialog without showing it. The dialog is dismissed once the owning fragment's
 * view is destroyed.
 */
package ru.dallabex.connect.core.presentation.view

import android.app.Dialog
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.dallabex.connect.R
import ru.dallabex.connect.databinding.ViewDialogContentBinding

class DialogBuilder(
    fragment: Fragment,
    private val bgColor: Int? = null,
    private val gravity: Int = Gravity.CENTER,
    private val view: View? = null,
) {
    private val activity = fragment.requireActivity()
    private val dialog = Dialog(activity, R.style.SheetDialog)
    private val binding = ViewDialogContentBinding.inflate(activity.layoutInflater)

    init {
        dialog.setContentView(binding.root)
        dialog.window?.setGravity(gravity)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // With an anchor, x comes from the anchor's on-screen X while y is the anchor's height;
        // tapping the background dismisses the dialog only in this case.
        if (view != null) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            dialog.window?.attributes?.x = location[0]
            dialog.window?.attributes?.y = view.height
            binding.llBg.setOnClickListener { dismiss() }
        }

        if (bgColor != null) {
            binding.llBg.backgroundTintList = ColorStateList.valueOf(bgColor)
        }

        // Dismiss the dialog together with the owning fragment's view
        val parentFragmentManager = fragment.parentFragmentManager
        // The callback is registered on the parent manager without recursion, so only fragments
        // that manager directly handles are reported.
        parentFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                    if (f === fragment) {
                        // Unregistering first keeps the callback from outliving this dialog.
                        parentFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                        dismiss()
                    }
                }
            }, false
        )
    }

    fun addCustomView(customView: View): DialogBuilder {
        binding.customViewContainer.addView(customView)
        return this
    }

    fun setCancelable(cancellable: Boolean): DialogBuilder {
        dialog.setCancelable(cancellable)

        return this
    }

    fun build(): Dialog {
        with(binding) {
            // Visibility is set only here, so children added after build leave the container
            // hidden.
            customViewContainer.isGone = customViewContainer.childCount == 0
        }
        return dialog
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
