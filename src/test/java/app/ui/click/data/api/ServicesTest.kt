/*
 * Calls each API service at least once against TestBackend. Most calls go through the app's
 * repositories, loaders and request classes, and the rest go through ApiServices with
 * awaitResource. A test first seeds rows with TestBackend.seed, whose answer is a JSON array of
 * the new ids. It then reads or changes those rows through the app, and checks the decoded answer
 * or the raw table text. Seeded names and ids carry nanoTime or random suffixes, so filters and
 * contains checks match only the test's own rows. The user logged in during setUp is kept in me
 * and used as author, owner or recipient in the seeds.
 */
package app.ui.click.data.api

import app.circle.model.TagListLoader
import app.circle.model.TopicListLoader
import app.request.user.UnFollowRequest
import app.request.user.UserRepository
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.business.treehole.TreeHoleRepository
import com.galtelix.xmx.circle.ui.topic.publish.PublishRequest
import com.galtelix.xmx.circle.ui.ApiRequester
import com.galtelix.xmx.circle.ui.BulletinCommentsLoader
import com.galtelix.xmx.circle.ui.CircleGroupsLoader
import com.galtelix.xmx.circle.ui.TagCatalogsLoader
import com.galtelix.xmx.circle.ui.TopicTagInfoLoader
import com.galtelix.xmx.circle.ui.unboxing.publish.UnboxingUpdateRequest
import com.galtelix.xmx.common.UploadImageTask
import com.galtelix.xmx.home.ui.popup.UpdateReadStatusTask
import com.galtelix.xmx.common.base.FollowRequest
import com.galtelix.xmx.common.ext.asResponse
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.home.ui.HomeRepository
import com.galtelix.xmx.home.ui.HomeTabsRequest
import com.galtelix.xmx.home.ui.PartRequest
import com.galtelix.xmx.mine.ui.task.TaskListRequest
import com.galtelix.xmx.mine.ui.task.TaskRepository
import com.galtelix.xmx.mine.ui.user.UnReadMessageRequest
import com.galtelix.xmx.network.http.livedata.executeRequest
import com.galtelix.xmx.prod.ui.ProdRepository
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One request of each service, through the app's own repository / request code, to the stand-in server and back. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    /**
     * The user logged in before each test. userFollowAndSignIn logs in again and replaces it.
     */
    private lateinit var me: UserInfoBean

    @Before
    fun setUp() {
        TestBackend.init()
        // "139" followed by eight random digits from 10_000_000..99_999_999 gives each test a
        // fresh 11-digit user.
        me = TestBackend.login("139" + (10_000_000..99_999_999).random())
    }

    /**
     * Splits a seed answer into plain ids without a JSON parser: `["a1","b2"]` becomes [a1, b2].
     * This only works for ids with no commas or quotes.
     */
    private fun ids(json: String) = json.trim('[', ']').split(",").map { it.trim('"') }

    @Test
    fun apiServiceLikesToggleAndCommentRepliesPage() = runBlocking {
        val topic = "topic-" + System.nanoTime()
        // A second like by the same user leaves the count at 1, and cancelling brings it back to
        // 0.
        assertEquals(1, ApiServices.apiService.likeTopic(topic).awaitResource().data!!.count)
        assertEquals(1, ApiServices.apiService.likeTopic(topic).awaitResource().data!!.count) // once per user
        assertEquals(0, ApiServices.apiService.cancelTopicLike(topic).awaitResource().data!!.count)

        // The comment's userId is me, so the answer's user should carry me's username.
        val c = ids(TestBackend.seed("comment", """{"content":"first","userId":"${me.id}"}"""))[0]
        TestBackend.seed("comment", """[{"content":"r1","replyCommentId":"$c"},{"content":"r2","replyCommentId":"$c"}]""")
        // The last argument is the page size. With 1, only the newest reply, r2, comes with the
        // comment. The detail call returns every reply, newest first.
        val page1 = ApiServices.apiService.getComments("topic_comment", c, "", 1).awaitResource().data!!
        assertEquals("first", page1.content)
        assertEquals(me.username, page1.user!!.username)
        assertEquals(listOf("r2"), page1.replyBeans.map { it.content })
        val detail = ApiServices.apiService.getTopicCommentDetail(c).awaitResource().data!!
        assertEquals(listOf("r2", "r1"), detail.replyBeans.map { it.content })
    }

    @Test
    fun sealCountAndUsers() = runBlocking {
        val target = "u" + System.nanoTime()
        // The seal row is dated today at UTC+8 and names me as its user, so the count is 1 and the
        // users list holds only me.
        TestBackend.seed("seal", """[{"type":"unboxing","typeId":"$target","userId":"${me.id}","sealId":"$target",
            "day":"${java.time.LocalDate.now(java.time.ZoneOffset.ofHours(8))}"}]""")
        assertEquals(1, ApiServices.apiService.getSealInfo("unboxing", target).awaitResource().data!!.count)
        assertEquals(listOf(me.username), ApiServices.apiService.getSealUsers(target, "").awaitResource().data!!.map { it.username })
    }

    @Test
    fun homeTabsPartsAndFlowPaging() = runBlocking {
        TestBackend.seed("home_tab", """[{"name":"推荐","createdTime":1},{"name":"关注","createdTime":2}]""")
        // HomeTabsRequest goes through HomeRepository. The seeded tab names must be among the
        // answer, though other tabs may exist as well.
        val tabs = ApiLoader.execute(HomeTabsRequest(HomeRepository())).data!!
        assertTrue(tabs.map { it.name }.containsAll(listOf("推荐", "关注")))
        val part = ids(TestBackend.seed("home_list", """{"title":"part"}"""))[0]
        assertEquals(Status.SUCCESS, ApiLoader.execute(PartRequest(part)).status)

        val entry = (1000..9999).random()
        // Three flows share one random entrypoint, so the page holds only them, newest first: f3,
        // f2, f1.
        TestBackend.seed("home_flow", """[{"title":"f1","entrypointId":$entry},{"title":"f2","entrypointId":$entry},{"title":"f3","entrypointId":$entry}]""")
        val first = ApiServices.homeService.getFlowList(false, entry, "", false).awaitResource().data!!
        assertEquals(listOf("f3", "f2", "f1"), first.map { it.title })
        // The before value from the newest flow, f3, asks for the flows older than it, which
        // leaves f2 and f1.
        val after = ApiServices.homeService.getFlowList(false, entry, first[0].createdAt.getBefore(), false).awaitResource().data!!
        assertEquals(listOf("f2", "f1"), after.map { it.title })
    }

    @Test
    fun userFollowAndSignIn() = runBlocking {
        // Logging in as other makes other the current user. Logging in again as me makes the
        // follow and the check-in come from me.
        val other = TestBackend.login("137" + (10_000_000..99_999_999).random())
        TestBackend.login(me.mobilePhoneNumber).also { me = it }
        // Following sets the count to 1, and unfollowing brings it back to 0.
        assertEquals(1, UserRepository().followUser(FollowRequest(other.id)).data!!.count)
        assertEquals(0, UserRepository().unFUser(UnFollowRequest(other.id)).data!!.count)

        val signed = ApiServices.userService.signInGetDogFood(JSONObject().apply { put("type", "checkin") }.toRequestBody()).awaitResource()
        // A check-in is worth 20. A second one on the same day is refused, and the state shows one
        // day in a row with today checked in.
        assertEquals(20, signed.data!!.rewordWorth)
        val again = ApiServices.userService.signInGetDogFood(JSONObject().apply { put("type", "checkin") }.toRequestBody()).awaitResource()
        assertEquals("ALREADY_CHECKED_IN", again.error!!.code)
        val state = ApiServices.userService.getContinuousCheckState().awaitResource().data!!
        assertEquals(1, state.continuousDays)
        assertTrue(state.isIsCheckin)
        // The one check-in's 20 is added to the user's dogFoodWeight.
        assertEquals(20, ApiServices.userService.getCurrentUser().awaitResource().data!!.dogFoodWeight)
    }

    @Test
    fun userUnreadCountAndTaskOfType() = runBlocking {
        // Of the two messages to me, only the one without read:true counts as unread, which gives
        // 1.
        TestBackend.seed("message", """[{"toUserId":"${me.id}","content":"hi"},{"toUserId":"${me.id}","read":true}]""")
        assertEquals(1, executeRequest(UnReadMessageRequest()).data!!.unreadCount)
        val type = "t" + System.nanoTime()
        TestBackend.seed("task", """{"type":"$type","title":"每日签到"}""")
        // The unique type makes the seeded task the only one returned for it.
        assertEquals("每日签到", TaskRepository().request(TaskListRequest(type)).data!![0].title)
    }

    @Test
    fun prodLotteryCodesPerUser() = runBlocking {
        val prod = "prod-" + System.nanoTime()
        // The first lottery code for a new product is 100001. A second draw at once is refused
        // with TOO_OFTEN, and the user then holds one code.
        val code = ApiServices.prodService.drawLotteryCode(prod).awaitResource().data!!
        assertEquals(100001, code.code)
        assertEquals("TOO_OFTEN", ApiServices.prodService.drawLotteryCode(prod).awaitResource().error!!.code)
        assertEquals(1, ApiServices.prodService.getMyLotteryCodes(prod).asResponse().data)

        val c = ids(TestBackend.seed("comment", """{"content":"prod comment"}"""))[0]
        TestBackend.seed("comment", """{"content":"reply","replyCommentId":"$c"}""")
        // The reply's replyCommentId ties it to the seeded comment, so the reply list has exactly
        // one entry.
        assertEquals(1, ProdRepository().getCommentReplyList(c, "", 20).data!!.replyBeans.size)
    }

    @Test
    fun unboxingAwardedListFiltersByTag() = runBlocking {
        val tag = "tag" + System.nanoTime()
        // Of the two awarded rows, only the one with the unique tag comes back.
        TestBackend.seed("unboxing_awarded", """[{"content":"a","tag":"$tag"},{"content":"b","tag":"other"}]""")
        val list = ApiServices.unboxingService.getAwardedList("", tag, "", 20).awaitResource().data!!
        assertEquals(listOf("a"), list.map { it.content })

        val post = ids(TestBackend.seed("unboxing", """{"title":"old","userId":"${me.id}"}"""))[0]
        val body = JSONObject().apply { put("title", "new") }.toRequestBody()
        // The update answers with the updated unboxing, whose id matches. The stored row then
        // carries the new title.
        assertEquals(post, RequestExecutor.request(UnboxingUpdateRequest(id = post, body = body)).data!!.id)
        assertTrue(TestBackend.table("unboxing").contains("\"title\":\"new\""))
    }

    @Test
    fun systemMessageMarkedRead() = runBlocking {
        val msg = ids(TestBackend.seed("system_message", """{"title":"sold"}"""))[0]
        // invoke runs the task in the runBlocking scope, so the table is updated before the check.
        UpdateReadStatusTask(msg, JSONObject().fluentPut("statusRead", true), null).invoke(this)
        assertTrue(TestBackend.table("system_message").contains("\"statusRead\":true"))
    }

    @Test
    fun topicPublishedIsListedAndTagsLoad() = runBlocking {
        val title = "title" + System.nanoTime()
        val body = JSONObject().apply { put("title", title); put("content", "hello"); put("type", 1) }
        // The unique title makes the filtered topic list hold only the topic just published.
        val posted = RequestExecutor.execute(PublishRequest(body.toRequestBody())).data!!
        val listed = ApiLoader.execute(TopicListLoader(0, title, "", "", 0, 0, 0, 20, "")).data!!
        assertEquals(listOf(posted.id), listed.map { it.id })
        TestBackend.seed("tag", """{"content":"好物"}""")
        assertTrue(ApiLoader.execute(TagListLoader()).data!!.any { it.content == "好物" })
    }

    @Test
    fun circleLoadersThroughApiRequester() = runBlocking {
        val type = "c" + System.nanoTime()
        // Only the catalog of the unique type is returned, so the other one is left out.
        TestBackend.seed("tag_catalog", """[{"content":"数码","type":"$type"},{"content":"美妆","type":"other"}]""")
        assertEquals(listOf("数码"), ApiRequester.request(TagCatalogsLoader(type)).data!!.map { it.content })
        // The tag's content equals the unique type, and the tag info looked up by that value
        // returns it.
        TestBackend.seed("tag", """{"content":"$type","type":"topic"}""")
        assertEquals(type, ApiRequester.request(TopicTagInfoLoader(type)).data!!.content)
        TestBackend.seed("comment", """{"content":"on bulletin","bulletinId":"$type"}""")
        assertEquals(1, ApiRequester.request(BulletinCommentsLoader(type, 20, "")).data!!.size)
        // The classify field carries the unique value, so the group answer can be matched to this
        // seed.
        TestBackend.seed("circle_group", """{"classify":"$type","datas":[],"tabs":[],"catalogs":[],"awardedNotice":""}""")
        assertEquals(type, ApiRequester.request(CircleGroupsLoader()).data!!.classify)
    }

    @Test
    fun treeHoleAllAndMine() = runBlocking {
        TestBackend.seed("treehole", """[{"content":"mine","userId":"${me.id}"},{"content":"theirs","userId":"nobody"}]""")
        // loadMyTopicsBlock returns only rows whose userId is me. The full list has at least both
        // seeded rows, and may have more.
        val mine = TreeHoleRepository().loadMyTopicsBlock("", 20).data!!
        assertEquals(listOf("mine"), mine.map { it.content })
        assertTrue(TreeHoleRepository().loadTopicsBlock("", 20).data!!.size >= 2)
    }

    @Test
    fun searchFindsUsersAndTopics() = runBlocking {
        // The "_User" type limits the search to users, and me is among the hits for its own
        // username.
        val users = ApiServices.searchService.search(me.username, "_User", "", 20).awaitResource().data!!
        assertTrue(users.user!!.hits.any { it.id == me.id })
        val word = "w" + System.nanoTime()
        TestBackend.seed("topic", """{"title":"about $word"}""")
        // An empty type searches every kind at once. The unique word is only in the seeded topic,
        // so there is one topic hit and no unboxing hits.
        val all = ApiServices.searchService.search(word, "", "", 20).awaitResource().data!!
        assertEquals(1, all.topic!!.total)
        assertEquals(0, all.unboxing!!.total)
    }

    @Test
    fun userNeedSearch() = runBlocking {
        val word = "w" + System.nanoTime()
        // seeded the way a seed file is read: {"<table>": [records...]}
        TestBackend.server.seed("""{"user_need":[{"content":"need $word"},{"content":"other"}]}""")
        // Only the row containing the unique word matches, so one need is found.
        val found = ApiServices.userNeedService.searchNeeds(word, "", 20).awaitResource().data!!
        assertEquals(1, found.size)
    }

    @Test
    fun fileUploadKeepsTheBytes() {
        val file = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        var done = false
        // UploadImageTask takes the file path, an error callback that fails the test, the upload
        // path under file/, and a success callback that sets done.
        val task = UploadImageTask(file.path, { throw AssertionError(it) }, "upload/user/${me.id}", { done = true })
        // doInBackground and onSuccess are called directly on the test thread, so the upload has
        // finished before the checks.
        task.onSuccess(task.doInBackground())
        assertTrue(done)
        // The uploaded bytes can be read back from the server at baseUrl plus file/ plus the same
        // upload path.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), URL(TestBackend.server.baseUrl() + "file/upload/user/${me.id}").readBytes())
        // Clears the user id in the session after the upload.
        UserSession.put(UserSession.KEY_USER_ID, null)
    }
}
