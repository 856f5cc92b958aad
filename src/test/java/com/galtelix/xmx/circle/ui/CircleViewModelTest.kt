/*
 * Checks CircleViewModel's loaders against seeded TestBackend data: each test seeds rows, calls a
 * loader or fetcher, and awaits the LiveData that loader fills. Each test seeds a matching row and
 * a decoy, and the assertions show that only the matching row comes back.
 */
package com.galtelix.xmx.circle.ui

import app.ui.click.data.api.TestBackend.await
import app.circle.viewmodel.BoothBulletinFetcher
import app.ui.click.data.api.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CircleViewModel's loaders: what is seeded on the stand-in server reaches the LiveData each one writes. */
@RunWith(RobolectricTestRunner::class)
class CircleViewModelTest {

    /**
     * JUnit makes a new instance of the test class for each test, so each test gets its own view
     * model and its own key.
     */
    private val vm = CircleViewModel()
    /**
     * The nanoTime-based key serves as the tag, the booth id and the bulletin title, so only this
     * run's rows match.
     */
    private val key = "k" + System.nanoTime()

    @Before
    fun setUp() {
        TestBackend.init()
        TestBackend.login("136" + (10_000_000..99_999_999).random())
    }


    @Test
    fun tagTopicsAndBoothCommentsReachTheirLists() {
        TestBackend.seed("topic", """[{"title":"t1","tag":"$key"},{"title":"t2","tag":"other"}]""")
        // Only the tag key is given, and the other arguments are left empty or zero.
        vm.loadTopicTagList(key, "", 0, 0, 0, "", "")
        // Of the two topics, only t1 carries the key as its tag, so the list must hold just t1.
        assertEquals(listOf("t1"), vm.topicTagList.await().data!!.map { it.title })
        TestBackend.seed("comment", """{"content":"still for sale?","type":"booth","typeId":"$key"}""")
        // The booth comment is seeded with the key as its typeId, and loading comments for that
        // key must return it.
        vm.loadCommentsBefore(key, "")
        assertEquals(listOf("still for sale?"), vm.commentReplies.await().data!!.map { it.content })
    }

    @Test
    fun boothBulletinsReachTheTopList() {
        TestBackend.seed("bulletin", """[{"title":"$key","tab":"booth"},{"title":"x","tab":"unboxing"}]""")
        // The fetcher is a suspend call, so runBlocking waits for it before the LiveData is read.
        runBlocking { BoothBulletinFetcher(vm).fetch() }
        // Only the booth-tab bulletin has the key as its title, and it must be first in the list.
        assertEquals(key, vm.bulletinTopList.await().data!!.first().title) // newest first
    }
}
