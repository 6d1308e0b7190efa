/*
 * Drives the VPN screen. load asks vpnRepo for the subscription data and maps it to a loading
 * state plus the button and description texts. connect and disconnect call the repo, start or stop
 * the V2Ray service and run an elapsed-time counter published through timerState. The shared state
 * is vpnStorage (start time, routing flag, config), the current view state and four job slots.
 * connect waits on loadJob and disconnectJob before asking the repo, so any load or disconnect it
 * triggers must already be stored in those slots by then.
 */
package ru.dallabex.connect.features.vpn.presentation

import android.content.Context
import android.net.VpnService
import android.telephony.TelephonyManager
import android.util.Log
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.mvi.BaseViewModel
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.connect.extension.isVpnEnabled
import ru.dallabex.connect.features.subscription.presentation.offer.SubscriptionNavigationContract
import ru.dallabex.connect.features.vpn.data.VpnStorage
import ru.dallabex.connect.features.vpn.domain.repo.VpnRepo
import ru.dallabex.connect.service.V2RayServiceManager
import ru.dallabex.connect.util.MmkvManager
import ru.dallabex.connect.util.Utils
import ru.dallabex.connect.vpn_impl.domain.entity.UserStatus
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.RequestParams
import ru.dallabex.util.CallResult
import ru.dallabex.util.kotlin.switchJob

/**
 * Gets its result partly from vpnRepo, which talks to the server, and partly from vpnStorage,
 * which holds the local session data: start time, routing choice, config and running flag.
 */
class VpnViewModel(
    router: ContractRouter,
    requestParams: RequestParams,
    private val vpnRepo: VpnRepo,
    private val vpnStorage: VpnStorage,
) : BaseViewModel<VpnState, VpnEvent>(router, requestParams), VpnComponentInterface {

    /**
     * Both results send UpdateScreen, so the screen is refreshed after the subscription flow
     * whether or not a payment succeeded.
     */
    private val subscriptionLauncher = registerScreen(SubscriptionNavigationContract) { result ->
        when (result) {
            SubscriptionNavigationContract.Result.None -> sendEvent(VpnEvent.UpdateScreen)
            SubscriptionNavigationContract.Result.PaymentSuccess -> sendEvent(VpnEvent.UpdateScreen)
        }
    }

    /**
     * Each kind of work has its own switchJob slot, so assigning to one slot never touches the job
     * held in another.
     */
    private var connectionJob: Job? by switchJob()
    private var disconnectJob: Job? by switchJob()
    private var loadJob: Job? by switchJob()
    private var timerJob: Job? by switchJob()

    // timer
    private var timeInMilliseconds = 0L
    /**
     * Guards startTimer so that repeated calls from load, connect and checkConnection start only
     * one loop; the loop also stops when this is cleared.
     */
    private var isTimerRunning = false
    /**
     * Holds "00:00:00" until a timer starts, and goes back to it whenever stopTimer runs.
     */
    private val _timerState = MutableStateFlow("00:00:00")
    val timerState: StateFlow<String> = _timerState

    /**
     * Only the stored running flag is known before load finishes, so actionState starts as Loading
     * and the button and description appear only after the first load.
     */
    override fun createInitialState(): VpnState {
        val loadingState = if (vpnStorage.isRunning()) {
            Log.d("DEBUGSTATE", "createInitialState: enabled")
            VpnLoadingState.Enabled()
        } else {
            Log.d("DEBUGSTATE", "createInitialState: disabled")
            VpnLoadingState.Disabled()
        }
        return VpnState(
            loadingState = loadingState,
            actionState = ActionState.Loading
        )
    }

    /**
     * The new state keeps subscribeIsActive from the previous state, so the screen does not flip
     * its subscription look while the request is in flight.
     */
    fun load(context: Context, isAndroidTv: Boolean) {
        loadJob = viewModelScope.launch {
            updateState { state ->
                state.copy(
                    loadingState = VpnLoadingState.Loading(
                        subscribeIsActive = state.loadingState.subscribeIsActive,
                        statusText = PrintableText.StringResource(R.string.vpn_loading)
                    )
                )
            }
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The network country code and the TV flag are passed to the repo with the load
                // request.
                val countryCode = telephonyManager.networkCountryIso
                val loadResult = vpnRepo.load(
                    countryCode = countryCode,
                    isAndroidTv = isAndroidTv
                )
                when (loadResult) {
                    is CallResult.Success -> {
                        Log.d("DEBUGSTATE", "load success")
                        val data = loadResult.data
                        // The branches are checked in order. Zero or fewer days for a User means
                        // expired, and for a New user it means NewUser. Otherwise the state is
                        // Enabled only if the storage flag and the system VPN both say running,
                        // and Disabled if not. Example: days=7, storage running but the system VPN
                        // off gives Disabled.
                        updateState { state ->
                            if (data.days <= 0 && data.status == UserStatus.User) {
                                Log.d("DEBUGSTATE", "load SubscriptionExpired")
                                // withUpdateState is false so that a later successful repo
                                // disconnect does not replace SubscriptionExpired with Disabled.
                                disconnect(context, false)
                                state.copy(
                                    loadingState = VpnLoadingState.SubscriptionExpired(
                                        subscribeIsActive = false,
                                        statusText = PrintableText.StringResource(R.string.vpn_pay_subscription)
                                    ),
                                    actionState = ActionState.Loaded(
                                        actionText = PrintableText.Raw(data.buttonText),
                                        descriptionText = PrintableText.StringResource(R.string.vpn_should_pay),
                                        buttonVisible = data.buttonEnabled,
                                    )
                                )
                            } else if (data.days <= 0 && data.status == UserStatus.New) {
                                Log.d("DEBUGSTATE", "load NewUser")
                                state.copy(
                                    loadingState = VpnLoadingState.NewUser(
                                        subscribeIsActive = false,
                                        statusText = PrintableText.StringResource(R.string.vpn_pay_subscription)
                                    ),
                                    actionState = ActionState.Loaded(
                                        actionText = PrintableText.Raw(data.buttonText),
                                        descriptionText = PrintableText.StringResource(R.string.vpn_should_pay),
                                        buttonVisible = data.buttonEnabled,
                                    )
                                )
                            } else if (vpnStorage.isRunning() && isVpnEnabled(context)) {
                                Log.d("DEBUGSTATE", "load Enabled")
                                // Start timer if it's not running
                                startTimer(vpnStorage.getStart())

                                state.copy(
                                    loadingState = VpnLoadingState.Enabled(
                                        subscribeIsActive = true,
                                        statusText = PrintableText.StringResource(R.string.vpn_enabled)
                                    ),
                                    actionState = ActionState.Loaded(
                                        actionText = PrintableText.Raw(data.buttonText),
                                        descriptionText = PrintableText.PluralResource(
                                            R.plurals.expired_days,
                                            data.days,
                                            data.days
                                        ),
                                        buttonVisible = data.buttonEnabled
                                    )
                                )
                            } else {
                                Log.d("DEBUGSTATE", "load Disabled")
                                state.copy(
                                    loadingState = VpnLoadingState.Disabled(
                                        subscribeIsActive = true,
                                        statusText = PrintableText.StringResource(R.string.vpn_disabled)
                                    ),
                                    actionState = ActionState.Loaded(
                                        actionText = PrintableText.Raw(data.buttonText),
                                        descriptionText = PrintableText.PluralResource(
                                            R.plurals.expired_days,
                                            data.days,
                                            data.days
                                        ),
                                        buttonVisible = data.buttonEnabled
                                    )
                                )
                            }
                        }

                        // show tooltip if user logged
                        if (currentViewState.actionState is ActionState.Loaded) {
                            // Sends the saved only-social routing flag along with the tooltip
                            // event.
                            sendEvent(VpnEvent.ShowRouting(vpnStorage.onlySocial()))
                        }

                        // show alert
                        data.alert?.let { alert ->
                            sendEvent(
                                VpnEvent.ShowAlert(
                                    link = alert.link,
                                    text = PrintableText.Raw(alert.text),
                                    buttonText = PrintableText.Raw(alert.buttonText),
                                    buttonVisible = alert.link != "" && alert.buttonText != "",
                                )
                            )
                        }
                    }
                    is CallResult.Error -> {
                        Log.d("DEBUGSTATE", "load error")

                        // Setting actionState to Error is what makes the next connect call run
                        // load again first.
                        updateState { state ->
                            state.copy(
                                loadingState = VpnLoadingState.Error(
                                    subscribeIsActive = state.loadingState.subscribeIsActive,
                                    statusText = errorConverter.convert(loadResult.error).description
                                ),
                                actionState = ActionState.Error
                            )
                        }
                        // Uses the default withUpdateState, so if the repo disconnect succeeds,
                        // its Disabled state replaces the Error loading state shown here.
                        disconnect(context)
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a replaced or cleared job really stops instead
                // of being logged as a failure.
                throw e
            } catch (error: Throwable) {
                // Any other failure is only logged, so the screen stays in the Loading state set
                // above.
                Log.e("CallForResult", "Error[${error::class}] message: ${error.message}")
            }
        }
    }

    fun onSubscribeClicked() {
        subscriptionLauncher.launch(NoParams, true)
    }

    /**
     * Runs in a set order. It first ends an existing session without changing state, then reloads
     * after a failed load, then shows Loading, and only then starts the job. That job waits for
     * the load and disconnect started here.
     */
    fun connect(context: Context, isAndroidTv: Boolean) {
        // disconnect first if connected
        if (vpnStorage.getStart() != null) disconnect(context, false)
        // if load request error occurred load again before connection
        if (currentViewState.actionState == ActionState.Error) load(context, isAndroidTv)
        // This Loading state has no status text, unlike the one set by load.
        updateState { state ->
            state.copy(
                loadingState = VpnLoadingState.Loading(
                    subscribeIsActive = state.loadingState.subscribeIsActive
                ),
            )
        }
        connectionJob = viewModelScope.launch {
            // The load and the disconnect started above finish first, so the server hears of the
            // old session's end before the new one, and the load cannot overwrite the result.
            loadJob?.join()
            disconnectJob?.join()
            // if routeSocial is true make sure geosite.dat is present
            val routeSocial = vpnStorage.onlySocial()
            // checkGeositeFile joins the copy, so the file exists, or its copy has failed, before
            // the repo builds a config with social routing.
            if (routeSocial) checkGeositeFile(context)

            val configResult = vpnRepo.connect(routeSocial)
            // An error sets actionState to Error, so the next connect reloads before trying again.
            if (configResult is CallResult.Error) {
                updateState { state ->
                    state.copy(
                        loadingState = VpnLoadingState.Error(
                            subscribeIsActive = state.loadingState.subscribeIsActive,
                            statusText = errorConverter.convert(configResult.error).description
                        ),
                        actionState = ActionState.Error
                    )
                }
            } else if (configResult is CallResult.Success) {
                // The Enabled state and the running flag are set before the VPN permission check
                // below. They are set even when prepare returns an intent and the service is not
                // started here.
                updateState { state ->
                    state.copy(
                        loadingState = VpnLoadingState.Enabled(
                            statusText = PrintableText.StringResource(R.string.vpn_enabled)
                        )
                    )
                }
                MmkvManager.encodeRunning(true)

                // Start timer
                startTimer(vpnStorage.getStart())

                // VpnService.prepare returns null only when the app already holds VPN permission,
                // so the service starts only in that case.
                val intent = VpnService.prepare(context)
                if (intent == null) {
                    val config = vpnStorage.getConfigV3()
                    val routing = vpnStorage.getRouting()
                    if (config != null) {
                        // The guid is the id of the first user of the first vnext entry, or an
                        // empty string when any link in that chain is missing.
                        val guid = config.outboundBean
                            ?.settings
                            ?.vnext
                            ?.firstOrNull()
                            ?.users?.firstOrNull()
                            ?.id
                            ?: ""
                        MmkvManager.encodeServerConfig(guid, config)
                        V2RayServiceManager.startV2Ray(context, routeSocial, routing)
                    }
                }
            }
        }
    }

    /**
     * The timer stops and the service stops at once. The repo call runs in its own job and changes
     * state only on success and when withUpdateState is true; a failed disconnect leaves the state
     * as it was.
     */
    fun disconnect(context: Context, withUpdateState: Boolean = true) {
        // stop timer
        stopTimer()
        // A slot of its own, so a connect started next does not cancel this call.
        disconnectJob = viewModelScope.launch {
            val disconnectResult = vpnRepo.disconnect()
            if (disconnectResult is CallResult.Success && withUpdateState) {
                updateState { state ->
                    state.copy(
                        loadingState = VpnLoadingState.Disabled(
                            statusText = PrintableText.StringResource(R.string.vpn_disabled)
                        )
                    )
                }
            }
        }
        Utils.stopVService(context)
        // Clears the stored start time in a separate, untracked coroutine.
        clearConnection()
    }

    /**
     * Restarts the counter from the stored start only while the state is Enabled. If the timer
     * already runs, startTimer returns without changes.
     */
    fun checkConnection() {
        if (currentViewState.loadingState is VpnLoadingState.Enabled) {
            viewModelScope.launch {
                val startTime = vpnStorage.getStart()
                startTimer(startTime)
            }
        }
    }

    private fun reconnect(context: Context, isAndroidTv: Boolean) {
        // This disconnect updates the state; connect then waits on its disconnectJob before asking
        // the repo for the new config.
        disconnect(context)
        connect(context, isAndroidTv)
    }

    fun routingChecked(context: Context, checked: Boolean, isAndroidTv: Boolean) {
        viewModelScope.launch {
            // The preference is saved before the check, so the reconnect below builds its config
            // with the new routing choice.
            vpnStorage.onlySocial(checked)
            if (currentViewState.loadingState.isEnabled) {
                reconnect(context, isAndroidTv)
            }
        }
    }

    private fun clearConnection() {
        viewModelScope.launch {
            vpnStorage.clearStart()
        }
    }

    /**
     * Launching and then joining makes the suspending caller wait until the copy has finished.
     */
    private suspend fun checkGeositeFile(context: Context) =
        viewModelScope.launch {
            copyFileFromAssetsIfNotExists(
                context = context,
                fileName = "geosite.dat",
                destinationPath = Utils.userAssetPath(context)
            )
        }.join()

    private fun copyFileFromAssetsIfNotExists(
        context: Context,
        fileName: String,
        destinationPath: String
    ) {
        val destinationFile = File(destinationPath, fileName)
        // An existing file is kept as is, so the asset is copied at most once unless a failed copy
        // deleted it.
        if (destinationFile.exists()) return

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.assets.open(fileName)
            outputStream = FileOutputStream(destinationFile)
            copyFile(inputStream, outputStream)
        } catch (e: IOException) {
            // A failed copy is logged and its partial file removed, so the next connect copies
            // again; connect continues afterwards.
            e.printStackTrace()
            destinationFile.delete()
        } finally {
            // Both streams are closed here whether the copy succeeded or failed; either may be
            // null if opening failed.
            inputStream?.close()
            outputStream?.close()
        }
    }

    /**
     * Copies in 1024-byte chunks and writes only the bytes actually read. Example: a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes. The loop ends when read returns -1 at the end
     * of the stream.
     */
    private fun copyFile(inputStream: InputStream, outputStream: FileOutputStream) {
        val buffer = ByteArray(1024)
        var length: Int
        while (inputStream.read(buffer).also { length = it } > 0) {
            outputStream.write(buffer, 0, length)
        }
    }

    fun onRoutingInfoClicked() {
        sendEvent(VpnEvent.ShowRoutingInfo)
    }

    /**
     * Only emits RefreshScreen; the view decides what a refresh does.
     */
    override fun refreshClicked() {
        sendEvent(VpnEvent.RefreshScreen)
    }

    /**
     * Elapsed time is now minus the stored start. Example: a start 90 seconds ago gives 90000 ms.
     * The loop ticks before its first delay, so the first value shown is 00:01:31.
     */
    private fun startTimer(startTime: Date?) {
        if (isTimerRunning) return

        timeInMilliseconds = if (startTime != null) {
            Date().time - startTime.time
        } else {
            0L
        }

        isTimerRunning = true

        timerJob = viewModelScope.launch {
            // Each pass adds one second and then waits one second, so the counter drifts by
            // however long a pass takes beyond the delay.
            while (isTimerRunning) {
                updateTimer()
                delay(1000L)
            }
        }
    }

    private fun updateTimer() {
        // Example: 3,724,000 ms plus the 1000 added here gives 3,725 seconds, which is 1 hour, 2
        // minutes and 5 seconds, shown as "01:02:05".
        timeInMilliseconds += 1000
        val seconds = (timeInMilliseconds / 1000) % 60
        val minutes = (timeInMilliseconds / 1000 / 60) % 60
        // Hours are not wrapped, so 100 hours shows as "100:00:00".
        val hours = (timeInMilliseconds / 1000 / 3600)

        // String.format uses the default locale to render the digits.
        _timerState.value = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    private fun stopTimer() {
        // The loop is cancelled at once, so a timer started again within the second does not
        // leave two loops ticking.
        timerJob = null
        // Clearing the flag also lets startTimer start a fresh loop on the next connect.
        isTimerRunning = false
        timeInMilliseconds = 0L
        _timerState.value = "00:00:00"
    }
}
