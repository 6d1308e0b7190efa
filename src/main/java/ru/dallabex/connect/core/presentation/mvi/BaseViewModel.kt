package ru.dallabex.connect.core.presentation.mvi

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.github.terrakok.cicerone.ResultListenerHandler
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.core.presentation.navigation.contract.CreateResultInterface
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContractApi
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.RequestParams

/**
 * Base of the screens' view models: state, one-time events, messages and navigation with
 * results.
 */
abstract class BaseViewModel<State : Any, Event : Any>(
    private val router: ContractRouter,
    private val requestParams: RequestParams,
) : ViewModel(), ViewModelInterface<State, BaseViewEvent<Event>> {

    // Made on first use: subclasses build the initial state from their own constructor values.
    private val state by lazy { MutableStateFlow(createInitialState()) }

    // Buffered, so an event sent before the screen is started reaches it once it starts.
    private val events = Channel<BaseViewEvent<Event>>(Channel.UNLIMITED)

    private val resultListeners = mutableListOf<ResultListenerHandler>()

    protected val errorConverter = ErrorConverter()

    override val viewState: StateFlow<State> get() = state

    override val viewEvent: Flow<BaseViewEvent<Event>> = events.receiveAsFlow()

    val currentViewState: State get() = state.value

    protected abstract fun createInitialState(): State

    protected fun updateState(block: (State) -> State) {
        state.value = block(state.value)
    }

    protected fun sendEvent(event: Event) {
        events.trySend(BaseViewEvent.ScreenEvent(event))
    }

    protected fun showMessage(message: Message) {
        events.trySend(BaseViewEvent.ShowMessage(message))
    }

    protected fun onError(type: ShowErrorType, error: Throwable) = when (type) {
        ShowErrorType.Popup -> showMessage(Message.PopUp(errorConverter.convert(error).description))
    }

    /**
     * Registers a screen this one opens; [onResult] gets each result that screen exits with.
     */
    protected fun <P : Parcelable, R : Parcelable> registerScreen(
        contract: NavigationContractApi<P, R>,
        onResult: (R) -> Unit,
    ): ScreenLauncher<P> {
        val resultKey = UUID.randomUUID().toString()
        return ScreenLauncher { params, asNewRootScreen ->
            resultListeners += router.setResultListener(resultKey) { result ->
                contract.getResult.parseResult(result as Bundle)?.let(onResult)
            }
            router.open(contract.createParams(params).createScreen(resultKey), asNewRootScreen)
        }
    }

    protected fun launch(launcher: ScreenLauncher<NoParams>) = launcher.launch(NoParams)

    /**
     * Closes this screen and hands [result] to the screen that opened it.
     */
    protected fun exitWithResult(result: CreateResultInterface) =
        router.exitWithResult(requestParams.resultKey, result.createBundle())

    override fun onViewActive() = Unit

    override fun onViewInactive() = Unit

    override fun onCreate() = Unit

    override fun onMessageResult(result: String?) = Unit

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun onCleared() {
        resultListeners.forEach { it.dispose() }
    }
}
