/*
 * Subclassing captures List<TagBean>, so Gson can parse tag lists despite type erasure.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import com.google.gson.reflect.TypeToken
import com.galtelix.xmx.repository.entity.common.TagBean

class TagListType : TypeToken<List<TagBean>>()
