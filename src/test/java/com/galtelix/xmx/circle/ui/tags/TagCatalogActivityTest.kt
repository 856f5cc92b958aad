/*
 * Builds the unboxing tag catalog screen through its ARouter route and drives it by touching
 * catalog rows and the buttons on post cards, checking the results in the server tables and on
 * screen. open() starts the route from a bare activity and builds the screen from the intent that
 * route started. row() finds a list item by the text it shows. Both tests reset the backend and
 * initialise the application first, because the screen's lookups rely on that setup.
 */
package com.galtelix.xmx.circle.ui.tags

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.data.api.TestBackend
import app.ui.click.data.api.TestBackend.waitFor
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.R
import com.galtelix.xmx.basic.application.BaseApplication
import com.galtelix.xmx.circle.ui.popup.SealPopup
import com.galtelix.xmx.initializer.MainAppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The unboxing tag catalog (/circle/activity/tag/catalog, type unboxing) lists a picked catalog's first tag's posts; a card's
 * 想要 wishes, 关注 follows its author, 盖章 opens the seal sheet, 举报 asks for the reason, 删除 on my own card deletes my post.
 */
@RunWith(RobolectricTestRunner::class)
class TagCatalogActivityTest {

    @Test
    fun theCardsOfATagsPostsAct() {
        TestBackend.init()
        // MainAppInitializer runs only when the application is not a BaseApplication.
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        // The author is seeded as a user, and the trimmed seed reply gives the id that becomes the
        // post's userId and the follow target.
        val author = TestBackend.seed("user", """{"username":"扎堆人"}""").trim('[', ']', '"')
        val me = TestBackend.login("139" + (10_000_000..99_999_999).random())
        val catalog = TestBackend.seed("tag_catalog", """{"content":"扎堆目录","type":"unboxing"}""").trim('[', ']', '"')
        TestBackend.seed("tag", """{"content":"扎堆耳机","type":"unboxing","catalogId":"$catalog"}""")
        // wishCount 2 makes the card's button read 想要 2, and one wish should raise it to 想要 3.
        TestBackend.seed("unboxing", """{"title":"扎堆开箱","tag":"扎堆耳机","userId":"$author","wishDetails":{"wishCount":2}}""")
        // My post's id is kept, so deletion can be checked against the unboxing table.
        val mine = TestBackend.seed("unboxing", """{"title":"我的扎堆","tag":"扎堆耳机","userId":"${me.id}"}""").trim('[', ']', '"')
        val screen = open()
        waitFor("catalogs") { TestBackend.shown(screen, "扎堆目录") != null }
        TestBackend.tap(row(screen, "扎堆目录"))
        waitFor("posts shown") { TestBackend.shown(screen, "想要 2") != null && TestBackend.shown(screen, "我的扎堆") != null }

        // The click goes to the view whose text is 想要 2, and the change is then read from the new
        // label.
        TestBackend.shown(screen, "想要 2")!!.performClick()
        waitFor("wished") { TestBackend.shown(screen, "想要 3") != null }
        row(screen, "扎堆开箱").findViewById<View>(R.id.tvFollow).performClick()
        // The follow is checked as a like of kind user whose typeId is the author's id.
        waitFor("author followed") { TestBackend.table("like").contains(""""kind":"user","typeId":"$author"""") }
        row(screen, "扎堆开箱").findViewById<View>(R.id.tvSeal).performClick()
        waitFor("seal popup") { (screen.window.decorView as ViewGroup).children.any { it is SealPopup } }
        // On the author's card, tvMore leads to the report reasons, while on my own card, below,
        // it leads to deletion.
        row(screen, "扎堆开箱").findViewById<View>(R.id.tvMore).performClick()
        waitFor("report reasons") { TestBackend.shown(screen, "广告") != null }
        row(screen, "我的扎堆").findViewById<View>(R.id.tvMore).performClick()
        // The post's id must leave the server table and its title must leave the screen.
        waitFor("my post deleted") { !TestBackend.table("unboxing").contains(mine) && TestBackend.shown(screen, "我的扎堆") == null }
        TestBackend.placed(TestBackend.shown(screen, "扎堆耳机")!!) // the tags and list beside the catalogs
    }

    /** A touched catalog stands out from the column, the others not; its tags show side by side. */
    @Test
    fun aTouchedCatalogIsMarkedAndShowsItsTags() {
        TestBackend.init()
        if (RuntimeEnvironment.getApplication() !is BaseApplication) MainAppInitializer().init()
        // Only 生活 gets tags, two of them, while 数码圈 has none.
        val life = TestBackend.seed("tag_catalog", """{"content":"生活","type":"unboxing"}""").trim('[', ']', '"')
        TestBackend.seed("tag_catalog", """{"content":"数码圈","type":"unboxing"}""")
        TestBackend.seed("tag", """[{"content":"周末","type":"unboxing","catalogId":"$life"},{"content":"美食","type":"unboxing","catalogId":"$life"}]""")
        val screen = open()
        // the first catalog, 数码圈, has no tags: its empty page shows before 生活 is touched
        waitFor("catalogs") { TestBackend.shown(screen, "生活") != null && TestBackend.shown(screen, "暂无内容") != null }
        TestBackend.tap(row(screen, "生活"))
        waitFor("its tags") { TestBackend.shown(screen, "周末") != null && TestBackend.shown(screen, "美食") != null }
        listOf("周末", "美食").forEach { TestBackend.placed(TestBackend.shown(screen, it)!!) }
        // This walks up from the view itself through its ancestors and returns the colour of the
        // first ColorDrawable background found; firstNotNullOf throws if there is none.
        val colour = { v: View -> generateSequence(v) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }.color }
        // The column's own colour is the reference that the marked and unmarked rows are compared
        // with.
        val column = colour(screen.findViewById(R.id.rvCatalogs))
        // The touched catalog must differ from the column colour, while the untouched 数码圈 must
        // match it.
        assertNotEquals(column, colour(TestBackend.shown(screen, "生活")!!))
        assertEquals(column, colour(TestBackend.shown(screen, "数码圈")!!))
    }

    private fun open(): TagCatalogActivity {
        // A bare Activity serves as the starting point, so the route's started intent can be read
        // from its shadow.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/circle/activity/tag/catalog").withString("type", "unboxing").navigation(from)
        var started: Intent? = null
        // The first started intent is kept once seen, so later polls cannot overwrite it.
        waitFor("catalog opened") { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        return Robolectric.buildActivity(TagCatalogActivity::class.java, started).setup().get()
    }

    /**
     * This climbs from the text's view to the ancestor whose parent is a RecyclerView, which is
     * the item view; if the text is not shown, the sequence is empty and first throws.
     */
    private fun row(screen: Activity, text: String) =
        generateSequence(TestBackend.shown(screen, text)) { it.parent as? View }.first { it.parent is RecyclerView }
}
