// Stands in for the app's missing createJsonBody: a JSON object (fastjson) as an okhttp JSON request body.
package lib.http

import com.galtelix.xmx.repository.network.toRequestBody
import okhttp3.RequestBody

fun createJsonBody(json: Map<String, *>): RequestBody = json.toRequestBody()
