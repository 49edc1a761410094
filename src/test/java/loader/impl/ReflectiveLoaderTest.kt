/*
 * Robolectric tests for ReflectiveLoader, which is asked for Loadable implementations by
 * interface. The tests expect FirstPlugin and SecondPlugin, in that order, for TwoPlugins, and
 * nothing for NoPlugins. FirstPlugin records the Context it is loaded with, so a test can check
 * that the loader passes on its own context.
 */
package loader.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.base.loader.Loadable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

interface TwoPlugins : Loadable

interface NoPlugins : Loadable

class FirstPlugin : TwoPlugins {
    /**
     * Stays null until load runs; the test compares it by identity with the loader's context.
     */
    var loadedWith: Context? = null
    override fun load(context: Context) {
        loadedWith = context
    }
}

class SecondPlugin : TwoPlugins {
    override fun load(context: Context) {}
}

@RunWith(RobolectricTestRunner::class)
class ReflectiveLoaderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Each registered implementation is created once, loaded with the context and kept: a second
     * lookup gives the same instances.
     */
    @Test
    fun registeredImplementationsAreLoadedOnceAndKept() {
        val loader = ReflectiveLoader(context)

        val found = loader.loadImplementationMultiple(TwoPlugins::class.java)

        assertEquals(listOf(FirstPlugin::class.java, SecondPlugin::class.java), found.map { it.javaClass })
        assertSame(context, (found[0] as FirstPlugin).loadedWith)
        assertSame(found[0], loader.loadImplementationMultiple(TwoPlugins::class.java)[0])
    }

    /**
     * A single implementation is asked for: none gives null, more than one is refused.
     */
    @Test
    fun singleLookupGivesNullForNoneAndRefusesSeveral() {
        val loader = ReflectiveLoader(context)

        assertNull(loader.loadImplementation(NoPlugins::class.java))
        // runCatching turns the expected throw into a value, so its type can be checked instead of
        // failing the test.
        val refused = runCatching { loader.loadImplementation(TwoPlugins::class.java) }.exceptionOrNull()
        assertTrue(refused is IllegalStateException)
    }
}
