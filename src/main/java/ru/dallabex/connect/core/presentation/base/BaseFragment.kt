/*
 * Base for MVI screens: a subclass supplies the view model, a state renderer and an event handler,
 * and onCreate wires them together. View states go to renderState, and view events are routed by
 * kind, either to a message or to handleEvent. Lifecycle start, stop and creation are handed to
 * the view model, as are message results from child fragments under the key from getRequestParams.
 * Back presses are delegated to the view model, and the protected helpers exchange fragment
 * results through the activity's fragment manager.
 */
package ru.dallabex.connect.core.presentation.base

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import ru.dallabex.connect.core.presentation.mvi.BaseViewEvent
import ru.dallabex.connect.core.presentation.mvi.ViewModelInterface
import ru.dallabex.connect.core.presentation.mvi.getMessageResult
import ru.dallabex.connect.core.util.collectWhenStarted
import ru.dallabex.connect.core.util.doOnCreate
import ru.dallabex.connect.core.util.doOnStartStop
import ru.dallabex.connect.core.util.showMessage
import ru.dallabex.navigation.BackPressConsumer
import ru.dallabex.navigation.model.getRequestParams

/**
 * Базовый класс для фрагментов, использующий архитектуру MVI
 */
abstract class BaseFragment<State : Any, Event : Any> : Fragment, BackPressConsumer {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Ссылка на ViewModel, все вызовы будут перенаправляться на неё
     */
    protected abstract val vm: ViewModelInterface<State, BaseViewEvent<Event>>

    /**
     * Обработчик событий экрана [Event]
     */
    protected abstract fun handleEvent(event: Event)

    /**
     * Обработчик информации о том какой процент открытия фрагмента
     */
    open fun handleSlideCallback(offset: Float) {}

    /**
     * Обработчик состояния View
     */
    protected abstract fun renderState(state: State)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself, not its view lifecycle owner, is passed as owner, so this
        // subscription is set up once per onCreate and not per view.
        vm.viewState.collectWhenStarted(this, ::renderState)
        // ShowDialog events are ignored here, so only ShowMessage and ScreenEvent have an effect,
        // and subclasses receive just the unwrapped Event payload.
        vm.viewEvent.collectWhenStarted(this) { viewEvent ->
            when(viewEvent) {
                is BaseViewEvent.ShowDialog -> Unit
                is BaseViewEvent.ShowMessage -> showMessage(viewEvent.message)
                is BaseViewEvent.ScreenEvent -> handleEvent(viewEvent.event)
            }
        }
        // Hands vm.onViewActive and vm.onViewInactive to doOnStartStop as the start and stop
        // callbacks.
        lifecycle.doOnStartStop(vm::onViewActive, vm::onViewInactive)
        lifecycle.doOnCreate(vm::onCreate)
        // Registered on childFragmentManager, so only results set by child fragments reach
        // vm.onMessageResult; with this fragment as owner, the listener is removed when it is
        // destroyed.
        childFragmentManager.setFragmentResultListener(getRequestParams().requestKey, this) { _, bundle ->
            vm.onMessageResult(bundle.getMessageResult())
        }
    }

    /**
     * Метод, чтобы нельзя было нажимать на View под фрагментом
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses overriding this must call super, or the root no longer consumes touches meant
        // for views underneath.
        view.isClickable = true
    }

    /**
     * Перенаправление вызова на ViewModel при нажатии кнопки Назад
     */
    override fun onBackPressed(): Boolean {
        return vm.onBackPressed()
    }

    /**
     * Results go to the activity's manager, so they reach listeners added through
     * setFragmentResultListener below, not the child-manager listener from onCreate; an empty
     * Bundle is sent by default.
     */
    protected fun setFragmentResult(key: String, result: Bundle = bundleOf()) {
        requireActivity().supportFragmentManager.setFragmentResult(key, result)
    }

    protected fun setFragmentResultListener(
        key: String,
        lifecycleOwner: LifecycleOwner = this,
        onResult: (String, Bundle) -> Unit
    ) {
        // The listener lives on the activity's manager but is bound to lifecycleOwner; registering
        // the same key again replaces the earlier listener.
        requireActivity().supportFragmentManager.setFragmentResultListener(key, lifecycleOwner) { resultKey, bundle ->
            onResult.invoke(resultKey, bundle)
        }
    }

    protected fun isAndroidTVMode(): Boolean {
        val uiModeManager =
            requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // True only while the device runs in television UI mode; requireContext throws if the
        // fragment is not attached.
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
}
