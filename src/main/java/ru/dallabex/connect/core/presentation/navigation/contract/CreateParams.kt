/*
 * Carries a fragment class plus its Parcelable params and turns them into either a Cicerone
 * FragmentScreen or a bare fragment whose arguments hold the params under Keys.KEY_PARAMS. Being
 * Parcelable itself, it writes the class as Serializable and the params as Parcelable, and its
 * Creator reads them back in that order.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.dallabex.navigation.Keys
import ru.dallabex.navigation.model.RequestParams
import ru.dallabex.navigation.model.setRequestParams
import java.util.UUID

data class CreateParams<P: Parcelable>(
    val fragmentClazz: Class<out Fragment>,
    val params: P,
) : CreateParamsInterface {

    override fun createScreen(
        resultKey: String,
        clearContainer: Boolean,
        enableLifecycle: Boolean
    ): Screen {
        return FragmentScreen(
            null,
            clearContainer,
            fragmentCreator = {
                createFragment().also {
                    // The creator lambda runs for each fragment it builds, so every instance gets
                    // a fresh random requestKey paired with the caller's resultKey.
                    it.setRequestParams(RequestParams(
                        requestKey = UUID.randomUUID().toString(),
                        resultKey = resultKey
                    ))
                }
            }
        )
    }

    override fun createFragment(): Fragment {
        // newInstance needs an accessible no-argument constructor on the fragment class. The
        // params reach the fragment only through its arguments bundle.
        return fragmentClazz.newInstance()
            .apply {
                arguments = bundleOf(Keys.KEY_PARAMS to params)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel: class first, then params.
        parcel.writeSerializable(fragmentClazz)
        parcel.writeParcelable(params, flags)
    }

    class Creator<P> : Parcelable.Creator<CreateParams<P>>
            where
            P: Parcelable
    {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CreateParams<P> = CreateParams(
            parcel.readSerializable() as Class<out Fragment>,
            parcel.readParcelable(CreateParams::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<CreateParams<P>?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator<Parcelable>()
    }
}
