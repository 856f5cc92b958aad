// Stands in for the app's missing user requests of UserViewModel: the pages of what the user liked, by
// type (and category), and the profile update; each posts its answer to the view model's LiveData.
package core.data.source.repository.user.request

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

/** The liked items of a type, size of them before the given createdAt; tag is unused. */
fun pagedTypeRequest(type: String, before: String, size: Int, viewModel: UserViewModel, tag: Any?): ContentRequest =
    pagedCategoryRequest(type, before, size, viewModel, null, tag)

/** The liked items of a type (in a category, holding the keyword when given), size of them before the given createdAt. */
fun pagedCategoryRequest(
    type: String,
    before: String,
    size: Int,
    viewModel: UserViewModel,
    category: String?,
    tag: Any?,
    keyword: String? = null
): ContentRequest = object : ContentRequest() {
    override suspend fun execute() {
        val user = ApiServices.userService
        when (type) {
            "prod" -> viewModel.likedProds.postValue(user.getLikedProds(before, size, category, keyword).awaitResource())
            "prodRecommend" -> viewModel.likedProdRecommends.postValue(user.getLikedProdRecommends(before, size, category, keyword).awaitResource())
            "unboxing" -> viewModel.likedUnboxings.postValue(user.getLikedUnboxings(before, size, category, keyword).awaitResource())
            "topic" -> viewModel.likedTopics.postValue(user.getLikedTopics(before, size, category, keyword).awaitResource())
            "booth" -> viewModel.likedBooths.postValue(user.getLikedBooths(before, size, category, keyword).awaitResource())
            "home_flow" -> viewModel.likeHomeFlows.postValue(user.getLikedHomeFlows(before, size, category, keyword).awaitResource())
            "user_need" -> viewModel.likedUserNeeds.postValue(user.getLikedUserNeeds(before, size, category, keyword).awaitResource())
        }
    }
}

/** Updates the user's profile with the body's fields; the answer goes to firstLogin (refreshLoginResult). */
fun updateUserInfoRequest(body: JSONObject, viewModel: UserViewModel, tag: Any?): ContentRequest = object : ContentRequest() {
    override suspend fun execute() =
        viewModel.firstLogin.postValue(ApiServices.userService.updateProfile(body.toJsonBody()).awaitResource())
}
