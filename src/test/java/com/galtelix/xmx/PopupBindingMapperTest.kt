/*
 * Inflates four popup layouts through DataBindingUtil and checks that each comes back as its
 * generated binding class. A layout DataBindingUtil cannot map to that class fails the test, since
 * the is check is false both for null and for any other binding type. One bare AppCompatActivity
 * created per test instance supplies the context for inflation.
 */
package com.galtelix.xmx

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.galtelix.xmx.circle.databinding.CirclePopupPublishBinding
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBinding
import com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBinding
import com.galtelix.xmx.common.databinding.CommonPopupGetDogFoodBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The popup bases bind their content view through DataBindingUtil, which only finds a binding
 * for a layout the app mapper lists.
 */
@RunWith(RobolectricTestRunner::class)
class PopupBindingMapperTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * A null parent with attachToParent false returns the binding of a detached root, so nothing
     * needs a window.
     */
    private fun inflate(layout: Int): ViewDataBinding? =
        DataBindingUtil.inflate(LayoutInflater.from(activity), layout, null, false)

    @Test
    fun popupLayoutsInflateToTheirBindings() {
        // Each layout pairs with its binding by name; the two bindings from the common package and
        // the one from circle show that layouts of several modules resolve here.
        assertTrue(inflate(R.layout.common_popup_default) is CommonPopupDefaultBinding)
        assertTrue(inflate(R.layout.common_popup_default_bottom) is CommonPopupDefaultBottomBinding)
        assertTrue(inflate(R.layout.common_popup_get_dog_food) is CommonPopupGetDogFoodBinding)
        assertTrue(inflate(R.layout.circle_popup_publish) is CirclePopupPublishBinding)
    }
}
