/*
 * Supplies the tag-list request to ApiLoader with no item checks and no cache.
 */
package app.circle.model

import com.galtelix.xmx.common.ext.getTopicService
import retrofit2.Call
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TagBean

internal class TagListLoader :
    ApiLoader<List<TagBean>>() {
    override fun createRequest(): Call<List<TagBean>> =
        getTopicService().getTagList()

    // The list needs no further checks
    override fun validateItems(item: List<TagBean>) {
    }

    /**
     * Returns true even for null or already loaded data, so this check never declines a fetch.
     */
    override fun shouldFetch(data: List<TagBean>?): Boolean = true

    override fun loadCache(): Any? = null
}
