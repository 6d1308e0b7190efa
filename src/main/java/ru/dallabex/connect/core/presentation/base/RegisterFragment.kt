package ru.dallabex.connect.core.presentation.base

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.dallabex.connect.core.presentation.navigation.contract.ComponentFragmentContractApi
import ru.dallabex.navigation.contract.InterfaceFragment
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.RequestParams
import ru.dallabex.navigation.model.setRequestParams

/**
 * Registers a [Fragment] as a child fragment of the view.
 *
 * Returns a [Lazy] delegate that is initialized once the fragment is created.
 *
 * @param componentFragmentContractInterface [componentApi][ComponentFragmentContractApi] for target fragment creation.
 * @param containerViewId optional view id to add fragment in.
 * @param tag tag to find or add a fragment.
 */
inline fun <reified I : Any> Fragment.registerFragment(
    componentFragmentContractInterface: ComponentFragmentContractApi<I, NoParams>,
    containerViewId: Int? = null,
    tag: String = I::class.java.name + '@' + containerViewId
): Lazy<I> {
    return lazy {
        // A restored fragment with the same tag is reused, so recreation never adds a duplicate
        // child.
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: componentFragmentContractInterface
            .createParams(NoParams)
            .createFragment()
            .apply {
                // Fragments created here never deliver a result
                setRequestParams(RequestParams.createWithIgnoreResult())
            }.also { fragmentToCreate ->
                childFragmentManager.commitNow {
                    // Without a container id, the fragment is added with no view.
                    containerViewId?.let { add(it, fragmentToCreate, tag) } ?: add(
                        fragmentToCreate,
                        tag
                    )
                }
            }
        (fragment as InterfaceFragment<I>).`interface`
    }.awakeLazyOnCreate(this)
}

/**
 * Registers a [Fragment] as a child fragment of the view.
 *
 * Returns a [Lazy] delegate that is initialized once the fragment is created.
 *
 * @param componentFragmentContractInterface [componentApi][ComponentFragmentContractApi] for target fragment creation.
 * @param paramsProvider provider to create required params.
 * @param containerViewId optional view id to add fragment in.
 * @param tag tag to find or add a fragment.
 */
inline fun <reified I : Any, P : Parcelable> Fragment.registerFragment(
    componentFragmentContractInterface: ComponentFragmentContractApi<I, P>,
    crossinline paramsProvider: () -> P,
    containerViewId: Int? = null,
    tag: String = I::class.java.name + '@' + containerViewId
): Lazy<I> {
    return lazy {
        // paramsProvider runs only when no fragment with this tag exists; a restored fragment
        // keeps its own params.
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: componentFragmentContractInterface
            .createParams(paramsProvider())
            .createFragment()
            .apply {
                // Fragments created here never deliver a result
                setRequestParams(RequestParams.createWithIgnoreResult())
            }.also { fragmentToCreate ->
                childFragmentManager.commitNow {
                    containerViewId?.let { add(it, fragmentToCreate, tag) } ?: add(
                        fragmentToCreate,
                        tag
                    )
                }
            }
        (fragment as InterfaceFragment<I>).`interface`
    }.awakeLazyOnCreate(this)
}

/**
 * Published because the public inline registerFragment functions call it.
 */
@PublishedApi
internal fun <T> Lazy<T>.awakeLazyOnCreate(owner: LifecycleOwner): Lazy<T> {
    // A little lifecycle trick for initializing lazy delegate immediately.
    val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            // Reading the value runs the initializer during the owner's onCreate, so the child
            // fragment exists before anyone touches the delegate.
            this@awakeLazyOnCreate.value
            // Removed after the first call, so later lifecycle events do no work.
            owner.lifecycle.removeObserver(this)
        }

    }
    // If the owner is already past CREATED, the lifecycle replays onCreate right away, so
    // initialization still happens.
    owner.lifecycle.addObserver(lifecycleObserver)

    return this
}
