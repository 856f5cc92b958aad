/*
 * Covers the old personal screens: feedback, likes, recommendations and wants, plus two tests of
 * feedback with a picture. The simple screens are driven by typing, clicking and idling the main
 * looper, and then the stored objects are read back by userId. In the picture tests, an image is
 * picked through the gallery popup and a generated 4x4 PNG is returned as the activity result. The
 * tests then wait on TestBackend until the activity's private bitmap list fills. The upload is
 * checked under upload/feedback by the image name the stored Feedback holds. Upload keys come from
 * the app config, seeded on the server or written into the session.
 */
package com.galtelix.xmx.old

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.R
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.ui.mine.FeedbackActivity
import com.galtelix.xmx.ui.mine.LikeActivity
import com.galtelix.xmx.ui.mine.MyRecommendActivity
import com.galtelix.xmx.ui.mine.MyRecommendListActivity
import com.galtelix.xmx.ui.mine.MyWantActivity
import com.galtelix.xmx.ui.prod.ProdContentActivity
import com.qiniu.android.storage.UploadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The old "mine" features — feedback (with a picture uploaded to Qiniu), likes, recommendations (clues), "I want". */
@RunWith(RobolectricTestRunner::class)
class OldMineTest {

    @Test
    fun feedbackIsStoredAndEmptyFeedbackIsNot() {
        val user = logInAs("13800000031")
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // An empty submit is expected to toast and leave the screen open.
        feedback.findViewById<View>(R.id.button_commit).performClick()
        assertEquals("反馈内容不能为空哦~", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        feedback.findViewById<EditText>(R.id.edit_feedback).setText("闪退了")
        feedback.findViewById<View>(R.id.button_commit).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("闪退了", stored("Feedback", "userId", user.objectId).single().getString("content"))
        // Finishing is checked only after the looper has run the save.
        assertTrue(feedback.isFinishing)
    }

    /** The feedback page with a picture picked from the gallery and decoded. */
    private fun feedbackWithAPicture(): FeedbackActivity {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Storage read is granted before the button is pressed, so the pick can reach the gallery
        // request.
        shadowOf(feedback.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        feedback.findViewById<View>(R.id.button_add_pic).performClick()
        // The picker is a popup window, and its pick button starts the gallery request answered
        // below.
        shadowOf(feedback.application).latestPopupWindow.contentView.findViewById<View>(R.id.pickPhotoBtn).performClick()
        // Writes a real 4x4 RGB PNG into the cache dir, so a decodable file stands behind the
        // returned uri.
        val picture = File(feedback.cacheDir, "pick.png").also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Answers the pending gallery request with RESULT_OK and the file's uri.
        shadowOf(feedback).receiveResult(shadowOf(feedback).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Reads the private mBitmapVector by reflection; the same list instance is polled below,
        // so the test passes only if the activity fills it in place.
        val decoded = FeedbackActivity::class.java.getDeclaredField("mBitmapVector").apply { isAccessible = true }.get(feedback) as List<*>
        // The list fills asynchronously, so the test waits for it instead of idling the looper
        // once.
        TestBackend.waitFor("picture decoded") { decoded.isNotEmpty() }
        return feedback
    }

    @Test
    fun feedbackWithAPictureUploadsItWithTheServersQiniuKeys() {
        TestBackend.init()
        // Seeds an app_config row with the keys and bucket the upload is expected to use.
        TestBackend.seed("app_config", """[{"qiniuAK":"ak","qiniuSK":"sk","qiniuBucket":"xmx"}]""")
        val user = logInAs("13800000035")
        val feedback = feedbackWithAPicture()
        feedback.findViewById<EditText>(R.id.edit_feedback).setText("截图在此")
        feedback.findViewById<View>(R.id.button_commit).performClick()
        TestBackend.waitFor("feedback stored") { stored("Feedback", "userId", user.objectId).isNotEmpty() }
        // The stored Feedback must hold exactly one image name, and that name under
        // upload/feedback/ must have been uploaded.
        val image = stored("Feedback", "userId", user.objectId).single().getList("images").single()
        assertNotNull(UploadManager.uploaded("upload/feedback/$image"))
    }

    /** A picture whose upload failed goes up again when the feedback is sent again, and the feedback keeps it. */
    @Test
    fun aPictureThatFailedToUploadGoesOnTheNextSubmit() {
        TestBackend.init()
        val user = logInAs("13800000036")
        // An empty config gives the first submit no upload keys, so its upload is expected to fail
        // with the toast below.
        UserSession.putString(UserSession.KEY_APP_CONFIG, "{}")
        val feedback = feedbackWithAPicture()
        feedback.findViewById<EditText>(R.id.edit_feedback).setText("第二次才传上")
        feedback.findViewById<View>(R.id.button_commit).performClick()
        TestBackend.waitFor("upload failed") { ShadowToast.getTextOfLatestToast() == "上传失败，请稍后重试" }

        // Writing the keys into the session lets the second submit upload the picture already
        // picked; the test does not pick it again.
        UserSession.putString(UserSession.KEY_APP_CONFIG, """{"qiniuAK":"ak","qiniuSK":"sk","qiniuBucket":"xmx"}""")
        feedback.findViewById<View>(R.id.button_commit).performClick()
        TestBackend.waitFor("feedback stored") { stored("Feedback", "userId", user.objectId).isNotEmpty() }
        val image = stored("Feedback", "userId", user.objectId).single().getList("images").single()
        assertNotNull(UploadManager.uploaded("upload/feedback/$image"))
    }

    @Test
    fun aLikedProductIsListedAndOpens() {
        val user = logInAs("13800000032")
        val prod = save("Prod", "title" to "台灯", "cover" to "c.jpg", "price" to "¥99", "source" to "淘宝", "content" to "<p>灯</p>")
        save("Like", "likeId" to prod.objectId, "likeClass" to "Prod", "userId" to user.objectId, "status" to 1, "title" to "台灯")
        val likes = Robolectric.buildActivity(LikeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // single() requires exactly one title in the like list.
        val title = textsOf(likes.findViewById(R.id.recyclerview_like), R.id.text_title).single()
        assertEquals("台灯", title.text.toString())

        (title.parent as View).let { row -> generateSequence(row) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView } }.performClick()
        // The click above climbs from the title to the view whose parent is the RecyclerView,
        // which is the row itself; idling lets the product screen start.
        ShadowLooper.idleMainLooper()
        val next = shadowOf(likes).nextStartedActivity
        assertEquals(ProdContentActivity::class.java.name, next.component?.className)
        assertEquals(prod.objectId, next.getStringExtra("objectId"))
    }

    @Test
    fun aRecommendationIsStoredAndListed() {
        val user = logInAs("13800000033")
        val recommend = Robolectric.buildActivity(MyRecommendActivity::class.java).setup().get()
        recommend.findViewById<EditText>(R.id.edit_my_want).setText("折叠椅")
        recommend.findViewById<EditText>(R.id.edit_link).setText("https://item.example/1")
        recommend.findViewById<View>(R.id.button_commit).performClick()
        ShadowLooper.idleMainLooper()
        // The typed link is expected in the Clue's comment field, and the want text shows up in
        // the list below.
        assertEquals("https://item.example/1", stored("Clue", "userId", user.objectId).single().getString("comment"))

        recommend.findViewById<View>(R.id.text_recommended).performClick()
        // The list is built from the intent the recommend screen recorded and must show the text
        // typed into edit_my_want.
        val list = Robolectric.buildActivity(MyRecommendListActivity::class.java, shadowOf(recommend).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("折叠椅"), textsOf(list.findViewById(R.id.recyclerview_clue), R.id.text_desc).map { it.text.toString() })
    }

    @Test
    fun iWantIsStored() {
        val user = logInAs("13800000034")
        val want = Robolectric.buildActivity(MyWantActivity::class.java).setup().get()
        want.findViewById<EditText>(R.id.edit_my_want).setText("登山包")
        want.findViewById<View>(R.id.button_commit).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("登山包", stored("UserNeed", "userId", user.objectId).single().getString("content"))
        assertTrue(want.isFinishing)
    }

    /**
     * Depth-first walk that returns every TextView with the id, so callers can climb to a row or
     * read the text.
     */
    private fun textsOf(root: View, id: Int): List<TextView> =
        if (root.id == id && root is TextView) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { textsOf(root.getChildAt(it), id) }
        else emptyList()
}
