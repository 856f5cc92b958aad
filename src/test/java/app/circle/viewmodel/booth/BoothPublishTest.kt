package app.circle.viewmodel.booth

import app.ui.click.data.api.TestBackend
import com.galtelix.xmx.circle.ui.booth.publish.BoothPublishViewModel
import com.galtelix.xmx.repository.network.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Publishing a booth: its tags load, and what BoothCreator posts is stored and read back as the booth's detail. */
@RunWith(RobolectricTestRunner::class)
class BoothPublishTest {

    @Before
    fun setUp() {
        TestBackend.init()
        TestBackend.login("134" + (10_000_000..99_999_999).random())
    }

    @Test
    fun tagsLoadAndAPublishedBoothIsStored() {
        val vm = BoothPublishViewModel()
        val tag = "t" + System.nanoTime()
        TestBackend.seed("booth_tag", """{"content":"$tag"}""")
        runBlocking { BoothTagForPostFetcher(vm).fetch() }
        ShadowLooper.idleMainLooper()
        assertEquals(tag, vm.messageResult.value!!.data!!.first())

        runBlocking { BoothCreator("旧相机", "300", "九成新", "<p>九成新</p>", "", tag, arrayListOf("a.jpg"), vm).create() }
        ShadowLooper.idleMainLooper()
        val posted = vm.publishResult.value!!
        assertEquals(Status.SUCCESS, posted.status)
        val detail = app.ui.click.data.network.ApiServices.boothService.getBoothDetail(posted.data!!.id).execute().body()!!
        assertEquals("旧相机", detail.title)
        assertEquals(listOf("a.jpg"), detail.images)
        assertTrue(detail.tag == tag)
    }
}
