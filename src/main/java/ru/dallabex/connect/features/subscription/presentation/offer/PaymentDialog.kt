/*
 * Shows a non-cancelable dialog whose title, progress indicator and action button switch between
 * loading, error and success views. create must run first: it inflates the binding and builds the
 * lateinit dialog that the other three methods show on first use. The action button dismisses the
 * dialog and then calls the caller's close callback.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import android.app.Dialog
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.view.DialogBuilder
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.databinding.DialogPaymentBinding

class PaymentDialog {

    private var binding: DialogPaymentBinding? = null

    private lateinit var dialog: Dialog

    fun create(fragment: Fragment, onCloseClicked: () -> Unit): Dialog {
        binding = DialogPaymentBinding.inflate(fragment.layoutInflater)
        val dialogBuilder = DialogBuilder(fragment)
            .addCustomView(binding!!.root)
            .setCancelable(false)

        binding!!.action.setOnClickListener {
            dialogBuilder.dismiss()
            onCloseClicked()
        }

        dialog = dialogBuilder.build()
        return dialog
    }

    fun error(text: PrintableText) {
        // Shows the dialog only while it is hidden, so repeated state updates don't show it again.
        if (!dialog.isShowing) dialog.show()
        binding?.apply {
            title.setPrintableText(text)
            progress.isGone = true
            action.isVisible = true
        }
    }

    fun loading() {
        if (!dialog.isShowing) dialog.show()
        binding?.apply {
            title.setPrintableText(PrintableText.StringResource(R.string.payment_loading))
            progress.isVisible = true
            // Invisible rather than gone keeps the button's space reserved, so the layout doesn't
            // shift between states.
            action.isInvisible = true
        }
    }

    fun success(text: PrintableText) {
        if (!dialog.isShowing) dialog.show()
        binding?.apply {
            title.setPrintableText(text)
            progress.isGone = true
            action.isVisible = true
        }
    }
}
