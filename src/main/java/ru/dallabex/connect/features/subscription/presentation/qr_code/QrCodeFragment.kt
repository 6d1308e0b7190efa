/*
 * Shows an offer with a QR image. renderState writes the offer text from each state, and
 * handleEvent turns an UpdateQr payload into a QR bitmap. Back and paid clicks go to the view
 * model, which is built with the navigation contract's params.
 */
package ru.dallabex.connect.features.subscription.presentation.qr_code

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import qrcode.QRCode
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.base.BaseFragment
import ru.dallabex.connect.core.util.color
import ru.dallabex.connect.core.util.fragmentViewBinding
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.core.util.viewModel
import ru.dallabex.connect.databinding.FragmentQrCodeBinding

class QrCodeFragment : BaseFragment<QrCodeState, QrCodeEvent>(R.layout.fragment_qr_code) {
    private val binding by fragmentViewBinding(FragmentQrCodeBinding::bind)
    /**
     * The view model receives this screen's Params through the contract's getParams.
     */
    override val vm: QrCodeViewModel by viewModel(getParamsInterface = QrCodeNavigationContract.getParams)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)

        // Initial focus goes to the paid button.
        paid.requestFocus()

        back.setOnClickListener { vm.onBackPressed() }
        paid.setOnClickListener { vm.onPaidClicked() }
    }

    override fun renderState(state: QrCodeState) = with(binding) {
        offer.setPrintableText(state.offer)
    }

    override fun handleEvent(event: QrCodeEvent) {
        when (event) {
            is QrCodeEvent.UpdateQr -> {
                // Draws the text as circle-style modules in the accent color on a transparent
                // background, then renders the image to bytes.
                val bytes = QRCode
                    .ofCircles()
                    .withColor(requireContext().color(R.color.colorAccent))
                    .withBackgroundColor(Color.TRANSPARENT)
                    .withSize(40)
                    .build(event.qr)
                    .render()
                    .getBytes()
                // The bytes are decoded over their full length into a Bitmap for the ImageView.
                binding.qr.setImageBitmap(
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                )
            }
        }
    }
}
