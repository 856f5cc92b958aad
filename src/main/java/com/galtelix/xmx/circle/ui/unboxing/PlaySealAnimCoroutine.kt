/*
 * Suspends 1.5 seconds, then stops the AnimationDrawable in drawable and removes view from rlRoot.
 * With null sealAnimFrames it first marks the bean's seal as sealed and updates rlSeal and tvSeal.
 */
package com.galtelix.xmx.circle.ui.unboxing

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.galtelix.xmx.circle.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun playSealAnimCoroutine(
    sealAnimFrames: IntArray?,
    activity: UnboxingActivity,
    drawable: Ref.ObjectRef<AnimationDrawable>,
    view: ImageView,
) {
    delay(1500L)
    if (sealAnimFrames == null) {
        activity.unboxingBean?.sealDetails?.sealed = true
        activity.getBinding().rlSeal.setBackgroundResource(R.drawable.bg_f2_round50_all)
        activity.getBinding().tvSeal.text = "给TA盖过章啦"
    }
    drawable.element.stop()
    activity.getBinding().rlRoot.removeView(view)
}
