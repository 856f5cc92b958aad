// Stands in for the app's missing BannerAdapter: the ads of a banner (UserNeedMainActivity), one cover image
// each, the cover a path on the image host. The ads come as the data of the screen's Resource<*> (a list of
// AdBean).
package com.galtelix.xmx.common.adapter

import android.content.Context
import com.galtelix.xmx.common.ext.load
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.AdBean
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

@Suppress("UNCHECKED_CAST")
class BannerAdapter(private val context: Context, ads: Any?) : BannerImageAdapter<AdBean>(ads as List<AdBean>) {

    override fun onBindView(holder: BannerImageHolder, data: AdBean, position: Int, size: Int) {
        holder.imageView.load(AppConfig.imageBaseUrl() + data.cover)
    }
}
