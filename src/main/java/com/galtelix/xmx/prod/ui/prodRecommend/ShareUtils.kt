package com.galtelix.xmx.prod.ui.prodRecommend

// Stands in for the missing ShareUtils of the recommendation detail: shares the page through the
// app's ShareHelper, naming the WeChat mini program to open.

import com.galtelix.xmx.common.util.ShareHelper

object ShareUtils {

    fun share(
        title: String?,
        webpageUrl: String?,
        content: String?,
        imageUrl: String?,
        onShared: (() -> Unit)? = null,
        miniProgramId: String? = null,
        miniProgramPath: String? = null
    ) = ShareHelper.share(title, webpageUrl, content, imageUrl, onShared, miniProgramId, miniProgramPath)
}
