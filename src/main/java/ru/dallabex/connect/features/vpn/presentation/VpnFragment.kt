/*
 * Drives the VPN screen, which has a connect switch, status text, a running timer, a routing
 * switch, a timed alert banner and a description with a tappable link, all backed by VpnViewModel.
 * renderState redraws every control from a VpnState and picks which listener the main switch gets.
 * handleEvent reacts to one-off VpnEvent values such as alerts, routing display and reloads.
 * Turning the switch on goes through VpnService.prepare; when the system must ask for consent, the
 * answer comes back through a launcher made at construction, which either connects or renders the
 * current state again. The view model itself is exposed as the fragment's component interface.
 */
package ru.dallabex.connect.features.vpn.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simform.refresh.SSPullToRefreshLayout

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.base.BaseFragment
import ru.dallabex.connect.core.util.collectWhenStarted
import ru.dallabex.connect.core.util.color
import ru.dallabex.connect.core.util.fragmentViewBinding
import ru.dallabex.connect.core.util.getPrintableText
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.core.util.viewModel
import ru.dallabex.connect.databinding.DialogRoutingInfoBinding
import ru.dallabex.connect.databinding.FragmentVpnBinding
import ru.dallabex.navigation.contract.InterfaceFragment
import ru.dallabex.util.getDp
import ru.dallabex.util.increaseHitArea
import ru.dallabex.util.kotlin.switchJob

class VpnFragment : BaseFragment<VpnState, VpnEvent>(R.layout.fragment_vpn), InterfaceFragment<VpnComponentInterface> {

    /**
     * Elapsed milliseconds; updateTimerRunnable adds 1000 on each run and formats the total as
     * hh:mm:ss.
     */
    private var timeInMilliseconds: Long = 0L

    private val binding: FragmentVpnBinding by fragmentViewBinding(FragmentVpnBinding::bind)

    override val vm: VpnViewModel by viewModel()

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread, where the
     * timer view may be touched.
     */
    private val customHandler = Handler(Looper.getMainLooper())

    /**
     * This must be registered when the fragment is created, not later. Only an approved permission
     * dialog connects; if the user cancels, the current state is shown again, switch included.
     */
    private val requestVpnPermission =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    vm.connect(requireContext(), isAndroidTVMode())
                } else {
                    renderState(vm.currentViewState)
                }
            }

    /**
     * Kept in a field so ShowRouting can detach and reattach this same instance around a
     * programmatic change.
     */
    private val routingListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        vm.routingChecked(requireContext(), isChecked, isAndroidTVMode())
    }

    /**
     * Holds the alert countdown coroutine so RefreshScreen can cancel it.
     */
    private var alertJob: Job? by switchJob()

    /**
     * Once posted, this runnable keeps itself going by reposting every 1000 ms. The chain ends
     * only when stopTimer removes it from customHandler.
     */
    private val updateTimerRunnable: Runnable = object: Runnable  {
        override fun run() {
            timeInMilliseconds += 1000
            // Worked example: 3,725,000 ms gives 3725 s and 62 min, so seconds 5, hours 1 and
            // minutes 2, shown as "01:02:05". Hours do not wrap at 24, and %02d only pads, so 100
            // hours prints "100".
            val totalSeconds: Long = timeInMilliseconds / 1000
            val totalMinutes: Long = totalSeconds / 60
            val seconds: Long = totalSeconds % 60
            val hours: Long = totalMinutes / 60
            val minutes: Long = totalMinutes % 60

            val format: String = "%02d"
            val hFormat = String.format(format, hours)
            val mFormat = String.format(format, minutes)
            val sFormat = String.format(format, seconds)


            val totalTime = "$hFormat:$mFormat:$sFormat"

            try {
                binding.timer.text = totalTime
            } catch (e: Exception) {
                // the view may already be gone
            }
            // Reposting after the update is what schedules the next tick, one second after this
            // run.
            customHandler.postDelayed(this, 1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("VPN_FRAGMENT", "onViewCreated: ")

        // Runs on every view creation, so coming back to the screen reloads its data.
        vm.load(requireContext(), isAndroidTVMode())

        // Repeat mode and infinite count keep the refresh animation playing until renderState
        // calls setRefreshing(false).
        binding.refresh.setRepeatMode(SSPullToRefreshLayout.RepeatMode.REPEAT)
        binding.refresh.setRepeatCount(SSPullToRefreshLayout.RepeatCount.INFINITE);

        // set style
        binding.refresh.setRefreshStyle(SSPullToRefreshLayout.RefreshStyle.NORMAL);
        binding.refresh
                .setOnRefreshListener {
                    vm.refreshClicked()
                }

        binding.routingInfo.setOnClickListener {
            vm.onRoutingInfoClicked()
        }

        binding.switchRouting.setOnCheckedChangeListener(routingListener)

        // Collected only while the view is started. It writes the same timer view that
        // updateTimerRunnable writes.
        vm.timerState.collectWhenStarted(viewLifecycleOwner) { time: String ->
            binding.timer.text = time
        }
    }

    override fun renderState(state: VpnState) {
        // Each render stops the pull-to-refresh spinner 500 ms later, whether or not a refresh was
        // running.
        binding.refresh.postDelayed(
            {
                binding.refresh.setRefreshing(false)
            }, 500
        )

        binding.status.setPrintableText(state.loadingState.statusText)

        // The status looks enabled for the Enabled state or for any state whose own isEnabled flag
        // is set. The timer uses the same rule below.
        binding.status.isEnabled = state.loadingState is VpnLoadingState.Enabled || state.loadingState.isEnabled

        binding.timer.isEnabled = state.loadingState is VpnLoadingState.Enabled || state.loadingState.isEnabled

        // Hidden first; only the Loading branch shows the progress again.
        binding.connectionProgress.visibility = View.GONE

        // The checked states set below are not the user's, so no listener may hear them; each
        // state attaches its own again.
        binding.switchDisplay.setOnCheckedChangeListener(null)
        // Loading attaches no checked listener and disables both switches, so no tap reaches the
        // view model until the next state arrives.
        when (state.loadingState) {
            is VpnLoadingState.Disabled -> {
                binding.timer.visibility = View.VISIBLE

                // Set while no checked listener is attached, so unchecking here does not call
                // disconnect.
                binding.switchDisplay?.isChecked = false

                binding.timer.isEnabled = false
                binding.switchDisplay?.isEnabled = true
                binding.switchRouting.isEnabled = true

                binding.loadingError.visibility = View.GONE
                Log.d("STATETEAT", "renderState: Disabled")
                setToggleListener()
            }
            is VpnLoadingState.Enabled -> {
                binding.timer.visibility = View.VISIBLE

                // The check changes the switch only when it is not already on.
                if (binding.switchDisplay?.isChecked != true) {
                    binding.switchDisplay?.isChecked = true
                }

                binding.switchDisplay?.isEnabled = true
                binding.switchRouting.isEnabled = true

                setToggleListener()
                Log.d("STATETEAT", "renderState: Enabled")
            }
            is VpnLoadingState.Error -> {
                binding.connectionProgress.visibility = View.GONE
                binding.loadingError.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the timer's space in the layout, so the rest
                // does not shift.
                binding.timer.visibility = View.INVISIBLE

                binding.switchDisplay?.isChecked = false
                binding.switchDisplay?.isEnabled = true
                binding.switchRouting.isEnabled = true

                setToggleListener()
                Log.d("STATETEAT", "renderState: Error")
            }
            is VpnLoadingState.Loading -> {
                binding.connectionProgress.visibility = View.VISIBLE
                binding.loadingError.visibility = View.GONE
                binding.timer.visibility = View.INVISIBLE

                binding.switchDisplay?.isEnabled = false
                binding.switchRouting.isEnabled = false
                Log.d("STATETEAT", "renderState: Loading")
            }
            is VpnLoadingState.SubscriptionExpired -> {
                binding.status.setPrintableText(state.loadingState.statusText)

                binding.switchDisplay?.isEnabled = true
                binding.switchRouting.isEnabled = true
                binding.switchDisplay?.isChecked = false

                binding.timer.visibility = View.VISIBLE
                binding.timer.isEnabled = false

                binding.loadingError.visibility = View.GONE

                // For this state the switch opens the subscription flow instead of connecting.
                setDisabledListener()
                Log.d("STATETEAT", "renderState: SubscriptionExpired")
            }
            is VpnLoadingState.NewUser -> {
                binding.status.setPrintableText(state.loadingState.statusText)
                binding.switchRouting.isEnabled = true
                binding.switchDisplay?.isEnabled = true
                binding.switchDisplay?.isChecked = false

                binding.timer.visibility = View.VISIBLE
                binding.timer.isEnabled = false

                // NewUser behaves like SubscriptionExpired, except that loadingError is left as it
                // was.
                setDisabledListener()
                Log.d("STATETEAT", "renderState: NewUser")
            }
        }

        when (state.actionState) {
            ActionState.Error -> {
                binding.description.visibility = View.INVISIBLE
            }
            ActionState.Loading -> {
                binding.description.visibility = View.INVISIBLE
            }
            is ActionState.Loaded -> {
                binding.description.visibility = View.VISIBLE
                state.actionState.let {
                    makeLinks(
                        descriptionText = getPrintableText(it.descriptionText),
                        actionText = getPrintableText(it.actionText),
                        activated = state.loadingState.subscribeIsActive
                    )
                    // This replaces the VISIBLE set above, so buttonVisible has the last word on
                    // the description.
                    binding.description.visibility = if (it.buttonVisible) View.VISIBLE else View.INVISIBLE
                }

            }
        }
    }

    override fun handleEvent(event: VpnEvent) {
        when (event) {
            is VpnEvent.ShowAlert -> {
                // On Android TV the alert is never shown and no countdown starts.
                if (!isAndroidTVMode()) {
                    // Fades in from the current alpha over 300 ms. A banner hidden by an earlier
                    // close is at alpha 0, so it fades back in.
                    binding.alert.animate().alpha(1f).duration = 300
                    binding.alert.visibility = View.VISIBLE

                    binding.alertTitle.setPrintableText(event.text)
                    binding.alertButton.visibility = if (event.buttonVisible) View.VISIBLE else View.GONE
                    binding.alertButton.setPrintableText(event.buttonText)
                    // Replaced on every event, so the button always opens the link of the latest
                    // alert.
                    binding.alertButton.setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(event.link)
                        try {
                            requireContext().startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No installed app opens the link, so the tap does nothing.
                        }
                    }

                    // The close icon's touch area grows by 16 dp so it is easier to hit.
                    binding.alertClose.increaseHitArea(16.getDp())
                    binding.alertClose.setOnClickListener {
                        // Closing fades the alert out and then hides it, so its button takes no
                        // more taps. The countdown job keeps running.
                        binding.alert.run { animate().alpha(0f).withEndAction { visibility = View.GONE }.duration = 300 }
                    }

                    // 333 steps of 30 ms is about 10 seconds (9,990 ms plus frame time) before the
                    // alert closes itself.
                    binding.alertProgress.max = 333
                    // Tied to the view, so the countdown ends when the view is destroyed.
                    alertJob =
                        viewLifecycleOwner.lifecycleScope.launch {

                            (1..333).forEach {
                                binding.alertProgress.progress = it
                                delay(30)
                            }

                            // When the countdown ends, the alert fades out the same way as a
                            // manual close.
                            binding.alert.run { animate().alpha(0f).withEndAction { visibility = View.GONE }.duration = 300 }
                        }
                }
            }
            VpnEvent.UpdateScreen -> {
                vm.load(context = requireContext(), isAndroidTv = isAndroidTVMode())
            }
            is VpnEvent.ShowRouting -> {
                binding.routing.visibility = View.VISIBLE
                // Showing the stored choice is not a toggle of the user's, so the listener is off.
                binding.switchRouting.setOnCheckedChangeListener(null)
                binding.switchRouting.isChecked = event.checked
                binding.switchRouting.setOnCheckedChangeListener(routingListener)
            }
            is VpnEvent.ShowRoutingInfo -> {
                showRoutingInfo()
            }
            // The countdown is cancelled before reloading. A visible alert stays as it is, because
            // only the countdown's own end hides it.
            VpnEvent.RefreshScreen -> {
                alertJob?.cancel()
                vm.load(context = requireContext(), isAndroidTv = isAndroidTVMode())
            }
        }
    }

    /**
     * Callers of the component interface talk to the view model directly.
     */
    override val `interface`: VpnComponentInterface get() = vm

    /**
     * Clears the click listener that setDisabledListener may have left, so a tap no longer opens
     * the subscription flow.
     */
    private fun setToggleListener() {
        binding.switchDisplay.setOnClickListener(null)
        binding.switchDisplay
            .setOnCheckedChangeListener { _, enabled ->
                if (enabled) {
                    // prepare returns null when this app already holds VPN consent; otherwise it
                    // returns the system consent intent, which has to be launched first.
                    val intent = VpnService.prepare(requireContext())
                    if (intent == null) {
                        vm.connect(requireContext(), isAndroidTVMode())
                    } else {
                        requestVpnPermission.launch(intent)
                    }
                } else {
                    // Unchecking by the user disconnects. Programmatic unchecks in renderState
                    // happen while this listener is detached.
                    vm.disconnect(context = requireContext())
                }
            }

        // On TV the switch takes focus so the remote can reach it at once.
        if (isAndroidTVMode())
            binding.switchDisplay.requestFocus()
    }

    private fun setDisabledListener() {
        binding.switchDisplay.setOnCheckedChangeListener(null)
        // CompoundButton toggles before its click listener runs, so flipping isChecked back undoes
        // the tap. With no checked listener attached, neither change connects or disconnects.
        binding.switchDisplay.setOnClickListener {
            vm.onSubscribeClicked()
            val checked = binding.switchDisplay.isChecked
            binding.switchDisplay.isChecked = !checked
        }

        if (isAndroidTVMode())
            binding.switchDisplay.requestFocus()
    }

    private fun stopTimer() {
        // Shows zeros and removes any pending run of updateTimerRunnable.
        binding.timer.text = "00:00:00"
        customHandler.removeCallbacks(updateTimerRunnable)
    }

    private fun showRoutingInfo() {
        val dialog = BottomSheetDialog(requireContext(), R.style.SheetDialog)
        // This local binding shadows the fragment's binding field within this method.
        val binding = DialogRoutingInfoBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(binding.root)
        // A peek height of 0 together with STATE_EXPANDED opens the sheet fully, never half-way.
        dialog.behavior.peekHeight = 0
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.action.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Builds "description. action". For example, "Plan active" and "Extend" become "Plan active.
     * Extend", with "Extend" tappable: green when the subscription is active and red otherwise.
     */
    private fun makeLinks(
        descriptionText: String,
        actionText: String,
        activated: Boolean,
    ) {
        val text = StringBuilder()
        text.append("$descriptionText. ")
        text.append(actionText)
        binding.description.text = text
        binding.description.makeLinks(
            actionText to View.OnClickListener {
                vm.onSubscribeClicked()
            },
            colorRes = if (activated) R.color.green else R.color.red
        )
    }

    /**
     * For each pair, the search starts one past the previous match's start, so repeated texts map
     * to successive occurrences. Each match is wrapped in a clickable span that has the given
     * color.
     */
    private fun TextView.makeLinks(
        vararg links: Pair<String, View.OnClickListener>,
        @ColorRes colorRes: Int,
    ) {
        val optionsString = SpannableString(this.text)
        var startIndexOfLink = -1
        for (link in links) {
            val clickableSpan = object : ClickableSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    // Overriding without calling super sets only the color, so the span adds no
                    // underline of its own.
                    textPaint.color = resources.color(colorRes)
                }

                override fun onClick(view: View) {
                    // Moving the selection to 0 clears the highlight LinkMovementMethod leaves on
                    // a tapped link. The cast relies on the SPANNABLE buffer set below.
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }
            }
            startIndexOfLink = this.text.toString().indexOf(link.first, startIndexOfLink + 1)
            optionsString.setSpan(
                clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod the clickable spans would not receive taps.
        this.movementMethod = LinkMovementMethod.getInstance()
        // BufferType.SPANNABLE keeps the text a Spannable, which the cast in onClick needs.
        this.setText(optionsString, TextView.BufferType.SPANNABLE)
    }
}
