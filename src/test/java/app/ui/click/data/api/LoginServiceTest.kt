/*
 * Runs the login requests through RequestExecutor against TestBackend. The SMS test requests a
 * code, is refused with a wrong code, and logs in with the code the server recorded. It then
 * removes and restores the session in UserSession to show that getCurrentUser is refused without a
 * session and answered with one. The password test logs in by hash before any password is stored,
 * which is answered with NEED_PASSWORD. It then stores the password, logs in again, and checks a
 * wrong hash. Request bodies are fastjson objects turned into request bodies with toRequestBody.
 */
package app.ui.click.data.api

import app.request.user.UserInfoRequest
import app.request.user.VerifyCodeRequest
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Through the app's own request classes: SMS code, login, then an authed call that carries the headers. */
@RunWith(RobolectricTestRunner::class)
class LoginServiceTest {

    @Before
    fun setUp() = TestBackend.init()

    /**
     * Lowercase hex SHA-256 of the UTF-8 bytes, 64 characters long, such as the hashPassword field
     * carries.
     */
    private fun sha256(s: String) =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun smsLoginThenAuthedCallCarriesSession() = runBlocking {
        val phone = "13800000001"
        // Asks the server to issue an SMS code for the phone. The answer's data code is "OK" on
        // success.
        val sent = RequestExecutor.execute(VerifyCodeRequest(JSONObject().apply { put("phoneNumber", phone) }.toRequestBody()))
        assertEquals(Status.SUCCESS, sent.status)
        assertEquals("OK", sent.data!!.code)

        // a wrong code is refused
        val wrong = RequestExecutor.execute(UserInfoRequest(JSONObject().apply {
            put("phoneNumber", phone); put("verifyCode", "x")
        }.toRequestBody()))
        assertEquals("WRONG_CODE", wrong.error!!.code)

        // Reads back the code the server issued for this phone, so no real SMS is needed.
        val code = TestBackend.server.smsCode(phone)
        val login = RequestExecutor.execute(UserInfoRequest(JSONObject().apply {
            put("phoneNumber", phone); put("verifyCode", code)
        }.toRequestBody()))
        val user = login.data!!
        // A successful login returns the user with a non-empty session token and the phone it
        // logged in with.
        assertTrue(user.sessionToken.isNotEmpty())
        assertEquals(phone, user.mobilePhoneNumber)

        // logged out: the authed call is refused; logged in: HeaderInterceptor sends id and token
        UserSession.put(UserSession.KEY_USER_ID, null)
        assertEquals("NOT_LOGIN", ApiServices.userService.getCurrentUser().awaitResource().error!!.code)
        // saveUserInfo puts the logged-in user's id and token back into the session, so the same
        // call now returns this user.
        UserSession.saveUserInfo(user)
        val me = ApiServices.userService.getCurrentUser().awaitResource()
        assertEquals(user.id, me.data!!.id)
    }

    @Test
    fun passwordLoginSetsThenChecksTheHash() = runBlocking {
        val phone = "13800000002"
        // The account is created first through the SMS login, so it exists without a password.
        TestBackend.login(phone)
        val hash = sha256("secret1")
        val first = RequestExecutor.execute(UserInfoRequest(JSONObject().apply {
            put("phoneNumber", phone); put("hashPassword", hash)
        }.toRequestBody()))
        // A hash alone is not enough while the account has no password, so the server asks for
        // one.
        assertEquals("NEED_PASSWORD", first.error!!.code)
        // the retry LoginActivity makes on NEED_PASSWORD sets the password
        val retry = RequestExecutor.execute(UserInfoRequest(JSONObject().apply {
            // The retry sends the plain password together with its hash, which sets the password.
            put("phoneNumber", phone); put("password", "secret1"); put("hashPassword", hash)
        }.toRequestBody()))
        assertEquals(Status.SUCCESS, retry.status)
        val again = RequestExecutor.execute(UserInfoRequest(JSONObject().apply {
            put("phoneNumber", phone); put("hashPassword", hash)
        }.toRequestBody()))
        // Each login issues a new session token, even with the same credentials.
        assertNotEquals(retry.data!!.sessionToken, again.data!!.sessionToken)
        val bad = RequestExecutor.execute(UserInfoRequest(JSONObject().apply {
            put("phoneNumber", phone); put("hashPassword", sha256("other"))
        }.toRequestBody()))
        // A hash of a different password is refused.
        assertEquals("WRONG_PASSWORD", bad.error!!.code)
    }
}
