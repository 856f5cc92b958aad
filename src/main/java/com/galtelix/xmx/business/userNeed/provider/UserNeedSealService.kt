/*
 * Declares an empty ARouter provider interface; members come only from IProvider.
 */
package com.galtelix.xmx.business.userNeed.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface UserNeedSealService : IProvider
