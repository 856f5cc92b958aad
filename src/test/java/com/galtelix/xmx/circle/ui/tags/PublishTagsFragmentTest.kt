/*
 * Opens the tag picker through its ARouter route, waits for its fragment to list the seeded
 * catalog's tag, clicks the first row, and catches the SelectedTagEvent posted on LiveEventBus.
 * The observer is registered before navigation, so an event posted at any point afterwards is
 * caught.
 */
package com.galtelix.xmx.circle.ui.tags

import android.os.Bundle
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.event.SelectedTagEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The topic editor's tag picker (/circle/activity/publish/tags, type topic): a tag of a catalog page is handed back. */
@RunWith(RobolectricTestRunner::class)
class PublishTagsFragmentTest {

    @Test
    fun aTagPickedIsHandedToTheEditor() {
        TestBackend.init()
        // The catalog gets a fixed _id so the tag can reference it through catalogId.
        TestBackend.seed("tag_catalog", """{"_id":"pt-c1","content":"pt目录","type":"topic"}""")
        TestBackend.seed("tag", """{"content":"pt标签","type":"topic","catalogId":"pt-c1","topicSum":3}""")
        var picked: SelectedTagEvent? = null
        // observeForever receives events without a lifecycle owner, and picked keeps the last one
        // delivered.
        LiveEventBus.get(SelectedTagEvent::class.java).observeForever { picked = it }

        ARouter.getInstance().build("/circle/activity/publish/tags").with(Bundle().apply { putString("type", "topic") })
            .navigation(RuntimeEnvironment.getApplication())
        // Because navigation started from the application context, the intent is read from the
        // application's shadow.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val picker = Robolectric.buildActivity(PublishTagsActivity::class.java, intent).setup().get()
        var page: PublishTagsFragment? = null
        TestBackend.waitFor("the catalog's tags listed") {
            // The picker's fragment is looked up on every poll, since it may be added after setup.
            page = picker.supportFragmentManager.fragments.filterIsInstance<PublishTagsFragment>().firstOrNull()
            page?.items?.isNotEmpty() == true
        }
        val rv = page!!.getRecyclerView()
        // The list is measured and then laid out 1080 by 2000 by hand, so row 0 exists as a child
        // view for the click.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        rv.getChildAt(0).performClick()
        TestBackend.waitFor("tag handed back") { picked != null }
        // The event must carry the seeded tag's content.
        assertEquals("pt标签", picked!!.tag.content)
        // Picking a tag must also finish the picker.
        assertTrue(picker.isFinishing)
    }
}
