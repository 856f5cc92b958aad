/*
 * Tests the old product detail, opened by objectId on a saved Prod. The first test renders with
 * native graphics so colours can be read from a drawn bitmap. It checks the title, the price and
 * where the buy button sits. It then clicks like twice, expecting first one Like row, a count of 1
 * and a changed button colour, then no Like row and a count of 0. The second test checks that
 * liking while logged out opens the login screen.
 */
package com.galtelix.xmx.old

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.avos.avoscloud.AVUser
import com.galtelix.xmx.R
import com.galtelix.xmx.login.LoginActivity
import com.galtelix.xmx.ui.prod.ProdContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The old product detail — shows the product with 去购买 beside its price, and the like button likes and unlikes it,
 * looking liked or not.
 */
@RunWith(RobolectricTestRunner::class)
class OldProdTest {

    private fun open(prodId: String): ProdContentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdContentActivity::class.java).putExtra("objectId", prodId)
        val detail = Robolectric.buildActivity(ProdContentActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return detail
    }

    /** The colour that the view shows in its middle, as drawn. */
    private fun View.drawnColour(): Int =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }.getPixel(width / 2, height / 2)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDetailShowsTheProductAndTheLikeTogglesLookingLikedOrNot() {
        val prod = save("Prod", "title" to "保温杯", "cover" to "c.jpg", "price" to "¥59", "source" to "淘宝", "content" to "<p>杯</p>")
        val user = logInAs("13800000021")
        val detail = open(prod.objectId)
        assertEquals("保温杯", detail.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("¥59", detail.findViewById<TextView>(R.id.text_price).text.toString())
        // 去购买 shows beside the price, inside the screen
        assertFalse(Rect.intersects(TestBackend.placed(detail.findViewById(R.id.button_buy)), TestBackend.placed(detail.findViewById(R.id.text_price))))
        val count = detail.findViewById<TextView>(R.id.text_like_count)
        assertEquals("0", count.text.toString())
        val button = detail.findViewById<View>(R.id.button_like)
        // Sampled before the click, so the comparison after it shows whether the button's look
        // changed.
        val unliked = button.drawnColour()

        button.performClick()
        ShadowLooper.idleMainLooper()
        val like = stored("Like", "userId", user.objectId).single()
        // The Like row records the product id, the class name Prod, status 1 and the title copied
        // from the product.
        assertEquals(listOf(prod.objectId, "Prod", 1, "保温杯"), listOf(like.getString("likeId"), like.getString("likeClass"), like.getInt("status"), like.getString("title")))
        assertEquals("1", count.text.toString())
        // Only a change of colour is asserted, not any particular colour.
        assertNotEquals(unliked, button.drawnColour())

        // The query comes back empty, so the second click must remove the row rather than only
        // change its status.
        detail.findViewById<View>(R.id.button_like).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), stored("Like", "userId", user.objectId))
        assertEquals("0", count.text.toString())
    }

    @Test
    fun likingWhileLoggedOutOpensTheLogin() {
        val prod = save("Prod", "title" to "雨伞", "cover" to "c.jpg", "price" to "¥20", "source" to "京东", "content" to "<p>伞</p>")
        AVUser.logOut()
        val detail = open(prod.objectId)
        detail.findViewById<View>(R.id.button_like).performClick()
        // The check runs without idling the looper, so the login screen must be started directly
        // within the click.
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }
}
