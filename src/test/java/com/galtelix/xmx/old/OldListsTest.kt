/*
 * Checks the lists of the old product screens against Prod objects saved with titles and tag
 * lists. The expand list gets object ids in its data extra and must show just those products. The
 * tag list gets one tag and must show only the products carrying it. A third test binds one
 * ProdsAdapter row twice to check reused rows. texts() gathers titles by walking the view tree, so
 * the checks hold however deeply the row layout nests.
 */
package com.galtelix.xmx.old

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galtelix.xmx.R
import com.galtelix.xmx.ui.home.ExpandActivity
import com.galtelix.xmx.ui.prod.ProdsActivity
import com.galtelix.xmx.ui.prod.ProdBean
import com.galtelix.xmx.ui.adapter.ProdsAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * A home group section's expand list (ExpandActivity, as GroupFragment opens it); the products of a tag
 * (ProdsActivity, as the product tab's tag opens it). The tabs themselves build a GifDrawable and are not run here.
 */
@RunWith(RobolectricTestRunner::class)
class OldListsTest {

    /**
     * Every product gets the same price and cover, the content echoes the title, and the tags are
     * stored as a list.
     */
    private fun prod(title: String, vararg tags: String) =
        save("Prod", "title" to title, "price" to "¥1", "cover" to "p.jpg", "content" to "<p>$title</p>", "tags" to tags.toList())

    @Test
    fun theExpandListShowsTheSectionsProducts() {
        val a = prod("折扇")
        // Saved but left out of the intent's ids, so it must not appear in the expand list.
        prod("不在此组")
        val b = prod("竹席")
        val intent = Intent(RuntimeEnvironment.getApplication(), ExpandActivity::class.java)
            .putStringArrayListExtra("data", arrayListOf(a.objectId, b.objectId))
            .putExtra("title", "夏日好物").putExtra("summary", "清凉").putExtra("type", "prod")
        val expand = Robolectric.buildActivity(ExpandActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("夏日好物", expand.findViewById<TextView>(R.id.text_title).text.toString())
        // Compared as sets because the order of the rows is not asserted; the product left out
        // must be absent.
        assertEquals(setOf("折扇", "竹席"), texts(expand.findViewById(R.id.recyclerview_expand), R.id.text_title).toSet())
    }

    @Test
    fun aTagListsOnlyItsProducts() {
        prod("帐篷", "户外X")
        prod("台历", "文具X")
        // A product with several tags must still appear under each of them, while the product
        // tagged otherwise must not appear.
        prod("睡袋", "户外X", "冬季X")
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdsActivity::class.java).putExtra("tag", "户外X")
        val prods = Robolectric.buildActivity(ProdsActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("帐篷", "睡袋"), texts(prods.findViewById(R.id.recyclerview_prods), R.id.text_title).toSet())
    }

    /** A product row that the list reuses for a product without tags shows none of the tags of the product before. */
    @Test
    fun aReusedRowShowsNoTagsOfTheProductBefore() {
        val tagged = ProdBean().apply { title = "帐篷"; price = "¥1"; cover = "p.jpg"; tags = listOf("户外X") }
        val untagged = ProdBean().apply { title = "台历"; price = "¥1"; cover = "p.jpg"; tags = emptyList() }
        val adapter = ProdsAdapter(mutableListOf(tagged, untagged))
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        // Creating the holder directly, without a layout pass, lets one holder be bound twice, as
        // a recycled row would be.
        val row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        // Binding the untagged product after the tagged one must leave the tag box empty; this
        // passes only if binding removes the tag views it added before.
        assertEquals(0, row.getView<FlexboxLayout>(R.id.flexbox_prod_tag).childCount)
    }

    /**
     * Depth-first walk that collects the text of every TextView with the given id; it returns an
     * empty list when none match, so a missing list fails the set comparison instead of throwing.
     */
    private fun texts(root: View, id: Int): List<String> =
        if (root.id == id && root is TextView) listOf(root.text.toString())
        else if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it), id) }
        else emptyList()
}
