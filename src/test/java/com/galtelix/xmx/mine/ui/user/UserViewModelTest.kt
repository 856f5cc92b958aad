/*
 * Each test logs a new user in, drives one UserViewModel call, waits on the matching LiveData with
 * await, and then checks both the status and the data the server gives back.
 */
package com.galtelix.xmx.mine.ui.user

import app.ui.click.data.api.TestBackend.await
import app.ui.click.data.api.TestBackend
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** UserViewModel's profile update and liked pages, through the stand-in server and back. */
@RunWith(RobolectricTestRunner::class)
class UserViewModelTest {

    /**
     * Built when the test class is made, so before setUp's init and login run.
     */
    private val vm = UserViewModel()

    @Before
    fun setUp() {
        TestBackend.init()
        TestBackend.login("137" + (10_000_000..99_999_999).random())
    }


    @Test
    fun theNewNameIsTheCurrentUsersName() {
        vm.updateUserInfo(username = "新名字", summary = "简介")
        val result = vm.refreshLoginResult.await()
        assertEquals(Status.SUCCESS, result.status)
        // Read back from the server, not from the view model, so the saved name itself is checked.
        val current = runBlocking { ApiServices.userService.getCurrentUser().awaitResource() }.data!!
        assertEquals("新名字", current.username)
    }

    @Test
    fun aLikedTopicIsOnTheLikedPage() {
        val id = TestBackend.seed("topic", """{"title":"点赞的话题"}""").trim('[', ']', '"')
        runBlocking { ApiServices.apiService.likeTopic(id).awaitResource() }
        vm.loadPagedByType("topic", "")
        val result = vm.likedTopics.await()
        assertEquals(Status.SUCCESS, result.status)
        // Exactly one: the user is new, so this topic's like is their only one.
        assertEquals(1, result.data!!.size)
    }
}
