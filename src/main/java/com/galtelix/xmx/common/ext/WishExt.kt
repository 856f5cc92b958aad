// The app's missing wish extensions of an unboxing post: marks the caller's wish on it, changes its wish count.
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.repository.entity.common.UnboxingBean

fun UnboxingBean.markWish(wished: Boolean) = apply { wishDetails?.isFollowWish = wished }

fun UnboxingBean.addWishCount(delta: Int) = apply { wishDetails?.let { it.wishCount += delta } }
