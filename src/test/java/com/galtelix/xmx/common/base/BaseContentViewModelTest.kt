/*
 * Each test calls one BaseContentViewModel method against the test backend and awaits the LiveData
 * that method posts to. setUp runs before every test: it resets the backend and logs in with a
 * fresh random phone. JUnit builds a new test instance per test, so vm is new each time as well.
 */
package com.galtelix.xmx.common.base

import app.ui.click.data.api.TestBackend.await
import app.ui.click.data.api.TestBackend
import com.alibaba.fastjson.JSONArray
import com.galtelix.xmx.repository.network.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BaseContentViewModel's main path: a vote, a like and a detail, each through the stand-in server and back. */
@RunWith(RobolectricTestRunner::class)
class BaseContentViewModelTest {

    private val vm = BaseContentViewModel()

    @Before
    fun setUp() {
        TestBackend.init()
        TestBackend.login("138" + (10_000_000..99_999_999).random())
    }


    @Test
    fun aVoteIsPostedAndReadBack() {
        // The nanoTime suffix keeps this vote apart from rows left in the table by other runs.
        val voteId = "vote-" + System.nanoTime()
        vm.submitVote(voteId, JSONArray(listOf("optA", "optB")))
        val result = vm.voteResult.await()
        assertEquals(Status.SUCCESS, result.status)
        // One vote gives a count of 1.
        assertEquals(1, result.data!!.count)
        val stored = TestBackend.table("vote")
        assertTrue(stored, stored.contains(voteId) && stored.contains("optA") && stored.contains("optB"))
    }

    @Test
    fun aLikeCarriesItsCountAndPosition() {
        val topic = "topic-" + System.nanoTime()
        vm.like("topic", topic, 3)
        val result = vm.activityCommentResult.await()
        assertEquals(Status.SUCCESS, result.status)
        assertEquals(1, result.data!!.count)
        // The position passed to like, 3, comes back unchanged in the result.
        assertEquals(3, result.data!!.position)
    }

    @Test
    fun aSeededTopicIsReadAsItsDetail() {
        val id = TestBackend.seed("topic", """{"title":"旧物","content":"一张桌子"}""").trim('[', ']', '"')
        vm.getDetail("topic", id)
        val result = vm.topicListResult.await()
        assertEquals(Status.SUCCESS, result.status)
        assertEquals(id, result.data!!.id)
    }

    @Test
    fun aSeededBoothIsReadAsItsDetail() {
        val id = TestBackend.seed("booth", """{"title":"旧书架","price":"20"}""").trim('[', ']', '"')
        vm.getDetail("booth", id)
        val result = vm.boothResult.await()
        assertEquals(Status.SUCCESS, result.status)
        assertEquals("旧书架", result.data!!.title)
    }

    @Test
    fun aHomeActivityLikeIsCancelledWithItsPosition() {
        val id = "act-" + System.nanoTime()
        vm.like("home_activity", id, 0)
        assertEquals(1, vm.homeActivityResult.await().data!!.count)
        // runBlocking runs the cancel's suspend body to the end on the test thread. Its result
        // lands in userMessageResult, and the count drops from 1 to 0.
        kotlinx.coroutines.runBlocking { CancelLikeCoroutine("home_activity", id, 2, vm).invokeSuspend() }
        val result = vm.userMessageResult.await()
        assertEquals(0, result.data!!.count)
        // The cancel's position, 2, is returned, not the like's 0.
        assertEquals(2, result.data!!.position)
    }
}
