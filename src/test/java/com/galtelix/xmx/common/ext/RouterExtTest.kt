package com.galtelix.xmx.common.ext

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * createFragment by route path. ARouter's generated route tables are not on the test classpath, so the one route
 * that BlockActivity uses is added here, to a stand-in fragment class.
 */
@RunWith(RobolectricTestRunner::class)
class RouterExtTest {

    class BlockPage : Fragment()

    @Test
    fun createFragmentGivesTheRoutedFragmentTheKeyAndValueAsArguments() {
        ARouter.init(RuntimeEnvironment.getApplication())
        ARouter.getInstance().addRouteGroup { routes ->
            routes["/mine/fragment/block"] =
                RouteMeta.build(RouteType.FRAGMENT, BlockPage::class.java, "/mine/fragment/block", "mine", -1, Int.MIN_VALUE)
        }

        // BlockActivity: createFragment("type", "user", "/mine/fragment/block")
        val fragment = createFragment("type", "user", "/mine/fragment/block")

        assertTrue(fragment is BlockPage)
        assertEquals("user", fragment.arguments?.getString("type"))
        assertEquals(listOf("type"), fragment.arguments?.keySet()?.toList())
    }
}
