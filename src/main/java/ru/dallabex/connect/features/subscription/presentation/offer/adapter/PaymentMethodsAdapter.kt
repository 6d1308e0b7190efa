/*
 * Shows payment methods as selectable rows in a list that is diffed in the background, one
 * delegate per item type. A row click passes the bound item to the caller, and the radio state
 * comes from isChecked on each rebind. Selection changes therefore appear only after the caller
 * submits an updated list.
 */
package ru.dallabex.connect.features.subscription.presentation.offer.adapter

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.databinding.HolderSubscriptionBinding
import ru.dallabex.connect.features.subscription.presentation.offer.model.PaymentMethodViewItem
import ru.dallabex.util.AdapterUtil
import ru.dallabex.util.adapterDelegateViewBinding
import ru.dallabex.util.bindWithBinding

class PaymentMethodsAdapter(onChecked: (PaymentMethodViewItem) -> Unit) :
    AsyncListDifferDelegationAdapter<PaymentMethodViewItem>(
        AdapterUtil.diffUtilItemCallbackEquals(),
        AdapterUtil.adapterDelegatesManager(createPaymentMethodDelegate(onChecked))
    )

private fun createPaymentMethodDelegate(onChecked: (PaymentMethodViewItem) -> Unit) =
    adapterDelegateViewBinding<PaymentMethodViewItem, PaymentMethodViewItem, HolderSubscriptionBinding>(
        HolderSubscriptionBinding::inflate
    ) {
        /**
         * Reports the item currently bound to this row, which stays correct after the row is
         * recycled.
         */
        binding.root.setOnClickListener { onChecked(item) }
        bindWithBinding {
            // The radio shows only the model's state, so a click alone leaves it unchanged until a
            // new list arrives.
            radio.isChecked = item.isChecked
            binding.title.setPrintableText(item.name)
        }
    }
