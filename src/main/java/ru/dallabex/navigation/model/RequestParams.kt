package ru.dallabex.navigation.model

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
data class RequestParams(val requestKey: String, val resultKey: String) :
    Parcelable {

    companion object {
        /**
         * A fresh random UUID keeps each request key unique; resultKey is a fixed constant.
         */
        fun createWithIgnoreResult(): RequestParams = RequestParams(
            requestKey = UUID.randomUUID().toString(),
            resultKey = "ignoreResult"
        )
    }
}
