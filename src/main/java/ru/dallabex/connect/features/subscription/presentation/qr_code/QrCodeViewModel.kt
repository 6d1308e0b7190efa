/*
 * Drives the QR code screen from its navigation params: the offer becomes raw state text, the link
 * is sent once as an UpdateQr event, and the screen exits with a Canceled result on back or a
 * Complete result when paid is clicked.
 */
package ru.dallabex.connect.features.subscription.presentation.qr_code

import ru.dallabex.connect.core.presentation.mvi.BaseViewModel
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.navigation.model.RequestParams

class QrCodeViewModel(
    router: ContractRouter,
    requestParams: RequestParams,
    private val params: QrCodeNavigationContract.Params,
) : BaseViewModel<QrCodeState, QrCodeEvent>(router, requestParams) {

    init {
        sendEvent(QrCodeEvent.UpdateQr(params.link))
    }

    override fun createInitialState(): QrCodeState {
        return QrCodeState(
            offer = PrintableText.Raw(params.offer)
        )
    }

    override fun onBackPressed(): Boolean {
        exitWithResult(
            QrCodeNavigationContract.createResult(QrCodeNavigationContract.Result.Canceled)
        )
        // True tells the caller that the back press is handled here.
        return true
    }

    fun onPaidClicked() {
        exitWithResult(
            QrCodeNavigationContract.createResult(QrCodeNavigationContract.Result.Complete)
        )
    }
}
