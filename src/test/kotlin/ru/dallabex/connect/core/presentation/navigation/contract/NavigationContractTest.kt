/*
 * Checks NavigationContract: params travel inside a fragment screen, results are readable only by
 * the contract that made them, mappers convert params and results, params survive a Parcel, and an
 * error contract fails only when used. The two contracts a and b differ only by fragment class,
 * which is what tells their results apart.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcel
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import ru.dallabex.navigation.Keys
import ru.dallabex.navigation.model.BundleResultProvider
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.NoResult
import ru.dallabex.navigation.model.RequestParams
import ru.dallabex.navigation.model.getRequestParams

/**
 * Two distinct fragment classes let the tests tell the contracts' screens and results apart.
 */
class ScreenA : Fragment()
class ScreenB : Fragment()

/** RequestParams is a plain parcelable data class of the app; it serves as both params and result. */
private typealias P = RequestParams

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationContractTest {
    /**
     * Contracts are created as anonymous subclasses, each bound to one fragment class.
     */
    private val a = object : NavigationContract<P, P>(ScreenA::class) {}
    private val b = object : NavigationContract<P, P>(ScreenB::class) {}
    private val p = P("k", "v")

    @Test
    fun screenCarriesParamsAndRequestParams() {
        // The string passed to createScreen becomes the resultKey the opened fragment reports back
        // under.
        val screen = a.createParams(p).createScreen("caller") as FragmentScreen
        val first = screen.createFragment(FragmentFactory())
        assertEquals(ScreenA::class.java, first.javaClass)
        assertEquals(p, a.getParams.getParams(first))
        // The fragment's arguments hold exactly the params and the request params, under those two
        // keys.
        assertEquals(setOf(Keys.KEY_PARAMS, Keys.KEY_REQUEST_PARAMS), first.requireArguments().keySet())
        assertEquals("caller", first.getRequestParams().resultKey)
        // every creation gets its own request id
        assertNotEquals(first.getRequestParams().requestKey,
            screen.createFragment(FragmentFactory()).getRequestParams().requestKey)
        assertEquals(true, (a.createParams(p).createScreen("caller", clearContainer = true) as FragmentScreen).clearContainer)
    }

    @Test
    fun resultIsReadOnlyForItsOwnScreen() {
        // A bundle from a's result parses only through a's parser; b's parser returns null for it.
        val bundle = a.createResult(p).createBundle()
        assertEquals(p, a.getResult.parseResult(bundle))
        assertNull(b.getResult.parseResult(bundle))

        val consumed = mutableListOf<P>()
        // consumeResult calls its block only when the bundle matches the given parser, so only one
        // value is collected.
        BundleResultProvider(bundle).consumeResult(a.getResult) { consumed += it }
        BundleResultProvider(bundle).consumeResult(b.getResult) { consumed += it }
        assertEquals(listOf(p), consumed)
    }

    @Test
    fun mappersConvertParamsBeforeAndResultsAfter() {
        // The params mapper runs before the params are stored: P("k", "v") becomes P("mapped-k",
        // "v"). The result mapper runs after parsing, giving P("k", "back"). The mapped contract
        // still rejects b's bundle.
        val mapped = a.map<P, P, P, P>({ it.copy(requestKey = "mapped-" + it.requestKey) }, { it.copy(resultKey = "back") })
        assertEquals(P("mapped-k", "v"), (mapped.createParams(p) as CreateParams<*>).params)
        assertEquals(P("k", "back"), mapped.getResult.parseResult(a.createResult(p).createBundle()))
        assertNull(mapped.getResult.parseResult(b.createResult(p).createBundle()))

        val noResult = object : NavigationContract<P, NoResult>(ScreenA::class) {}
        // mapParams lets a contract with NoResult accept NoParams and turn them into p.
        assertEquals(p, (noResult.mapParams<NoParams, P> { p }.createParams(NoParams) as CreateParams<*>).params)

        val noParams = object : NavigationContract<NoParams, P>(ScreenA::class) {}
        // mapResult leaves the params as NoParams and only converts the parsed result.
        val onlyResult = noParams.mapResult<P, P> { it.copy(resultKey = "back") }
        assertEquals(NoParams, (onlyResult.createParams(NoParams) as CreateParams<*>).params)
        assertEquals(P("k", "back"), onlyResult.getResult.parseResult(noParams.createResult(p).createBundle()))
    }

    @Test
    fun createParamsSurvivesParcel() {
        val params = a.createParams(p)
        val parcel = Parcel.obtain()
        try {
            params.writeToParcel(parcel, 0)
            // The position is reset so reading starts where writing began, and the parcel is
            // recycled even if the assertion fails.
            parcel.setDataPosition(0)
            assertEquals(params, CreateParams.CREATOR.createFromParcel(parcel))
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun errorContractThrowsOnUseOnly() {
        // Building the error contract succeeds. Both createParams and reading getResult throw
        // IllegalStateException, and createParams carries the given message.
        val contract = errorNavigationContract<P, P>("no such screen")
        assertEquals("no such screen", assertThrows(IllegalStateException::class.java) { contract.createParams(p) }.message)
        assertThrows(IllegalStateException::class.java) { contract.getResult }
    }
}
