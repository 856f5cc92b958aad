/*
 * Checks two network helpers: handleResource, which sends a Resource to one of its callbacks by
 * status, and the JSONObject toRequestBody extension. The first test shares one calls list and one
 * got slot that the callbacks write, and clears the list between cases so each assertion sees only
 * that case's calls. The second writes the body into an okio Buffer and parses it back with
 * fastjson to compare fields.
 */
package com.galtelix.xmx.repository.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ResourceExtTest {

    @Test
    fun handleResourceDispatchesByStatus() {
        // Records, in order, which callback ran; got keeps the value the last error or success
        // callback received, compared by identity with assertSame.
        val calls = ArrayList<String>()
        var got: Any? = null
        val onError: (ApiErrorData) -> Unit = { calls.add("error"); got = it }
        val onEmpty: () -> Unit = { calls.add("empty") }
        val onSuccess: (List<String>) -> Unit = { calls.add("success"); got = it }

        val data = listOf("a")
        Resource.success(data).handleResource(onError, onEmpty, onSuccess)
        assertEquals(listOf("success"), calls)
        assertSame(data, got)

        calls.clear()
        val error = ApiErrorData(code = "404", message = "not found")
        Resource.error<List<String>>(error, null).handleResource(onError, onEmpty, onSuccess)
        assertEquals(listOf("error"), calls)
        assertSame(error, got)

        // success without data is the empty case, and a missing resource calls nothing
        calls.clear()
        Resource.success<List<String>>(null).handleResource(onError, onEmpty, onSuccess)
        (null as Resource<List<String>>?).handleResource(onError, onEmpty, onSuccess)
        assertEquals(listOf("empty"), calls)

        // LOADING goes to onLoading only, where a form has one
        calls.clear()
        Resource<List<String>>(Status.LOADING, null, null).handleResource(
            onLoading = { calls.add("loading") }, onError = onError, onSuccess = onSuccess
        )
        // This three-callback form has no onLoading, so a LOADING resource calls none of its
        // callbacks and the list keeps only the first form's entry.
        Resource<List<String>>(Status.LOADING, null, null).handleResource(onError, onEmpty, onSuccess)
        assertEquals(listOf("loading"), calls)

        // the named form of the same rule
        calls.clear()
        Resource.error<List<String>>(error, null).handleResource(error = onError, noEmpty = onEmpty, success = onSuccess)
        assertEquals(listOf("error"), calls)
    }

    @Test
    fun toRequestBodyWritesTheJson() {
        val json = JSONObject()
        json["phoneNumber"] = "13800000000"
        json["type"] = 1
        val body = json.toRequestBody()
        assertEquals("application/json; charset=utf-8", body.contentType().toString())
        val buffer = Buffer()
        body.writeTo(buffer)
        val sent = JSON.parseObject(buffer.readUtf8())
        assertEquals("13800000000", sent.getString("phoneNumber"))
        assertEquals(1, sent.getIntValue("type"))
        // A key that was never put in reads back as null from the parsed body.
        assertNull(sent["other"])
    }
}
