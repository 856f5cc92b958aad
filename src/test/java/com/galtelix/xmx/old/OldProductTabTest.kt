/*
 * Runs MainActivity with the GIF library's loader and info handle shadowed, so that the product
 * tab's GIF can be built on the JVM. One test switches to the product tab and checks that its
 * label opens the want screen. The other opens the main screen and checks that the home tab writes
 * empty JSON arrays under two FileCache names.
 */
package com.galtelix.xmx.old

import android.content.res.AssetFileDescriptor
import android.widget.RadioButton
import android.widget.TextView
import com.galtelix.xmx.R
import com.galtelix.xmx.cache.FileCache
import com.galtelix.xmx.ui.MainActivity
import com.galtelix.xmx.ui.mine.MyWantActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper

/** The old product tab's 我想要 opens the 我想要 screen. The GIF library's native part has no JVM build, so it is shadowed. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pl.droidsonroids.gif"],
    shadows = [OldProductTabTest.ShadowGifLibraryLoader::class, OldProductTabTest.ShadowGifInfoHandle::class])
class OldProductTabTest {

    /**
     * Listing the package in instrumentedPackages lets Robolectric replace its methods;
     * loadLibrary becomes a no-op, so no native library is loaded.
     */
    @Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
    class ShadowGifLibraryLoader {
        companion object {
            @JvmStatic @Implementation fun loadLibrary() {}
        }
    }

    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    class ShadowGifInfoHandle {
        /**
         * The constructor does nothing, so no native handle is opened, and the static getters
         * report a 1x1 image.
         */
        @Implementation fun __constructor__(afd: AssetFileDescriptor) {}

        companion object {
            @JvmStatic @Implementation fun getWidth(ptr: Long) = 1
            @JvmStatic @Implementation fun getHeight(ptr: Long) = 1
        }
    }

    @Test
    fun theWantLabelOpensTheWantScreen() {
        logInAs("13800000031")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioButton>(R.id.radio_button_prod).performClick()
        ShadowLooper.idleMainLooper()
        val label = main.findViewById<TextView>(R.id.text_provide_clue)
        assertEquals("我想要", label.text.toString())
        label.performClick()
        assertEquals(MyWantActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun withNoGroupsOrSectionsTheHomeTabCachesEmptyLists() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Both entries must hold the string "[]", the empty array the home tab writes when it
        // finds no groups or sections.
        assertEquals("[]", FileCache.readObject("group", main))
        assertEquals("[]", FileCache.readObject("groupSectionhome", main))
    }
}
