/*
 * Shows subscription offers as selectable rows in a list that is diffed in the background, using
 * one delegate built from the click callback. A row click only reports its bound item to the
 * caller. Selection changes on screen only when a new list with updated isChecked values is
 * submitted and rebound.
 */
package ru.dallabex.connect.features.subscription.presentation.offer.adapter

import android.graphics.Paint
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.core.util.setPrintableTextOrGone
import ru.dallabex.connect.databinding.HolderOfferBinding
import ru.dallabex.connect.features.subscription.presentation.offer.model.OfferViewItem
import ru.dallabex.util.AdapterUtil
import ru.dallabex.util.adapterDelegateViewBinding
import ru.dallabex.util.bindWithBinding

class OffersAdapter(onChecked: (OfferViewItem) -> Unit) :
    AsyncListDifferDelegationAdapter<OfferViewItem>(
        AdapterUtil.diffUtilItemCallbackEquals(),
        AdapterUtil.adapterDelegatesManager(createOfferDelegate(onChecked))
    )

private fun createOfferDelegate(onChecked: (OfferViewItem) -> Unit) =
    adapterDelegateViewBinding<OfferViewItem, OfferViewItem, HolderOfferBinding>(
        HolderOfferBinding::inflate
    ) {
        /**
         * Sends the item bound at click time, so a recycled row reports its current offer. The
         * radio is not toggled here.
         */
        binding.root.setOnClickListener { onChecked(item) }
        bindWithBinding {
            radio.isChecked = item.isChecked
            // Price looks enabled only on the selected offer.
            price.isEnabled = item.isChecked
            label.setPrintableTextOrGone(item.label)
            title.setPrintableText(item.name)
            oldName.setPrintableTextOrGone(item.oldName)
            // OR adds strike-through and keeps the view's other paint flags; repeating it on a
            // recycled row has no further effect.
            oldName.paintFlags = oldName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            price.setPrintableText(item.price)
            oldPrice.setPrintableTextOrGone(item.oldPrice)
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
