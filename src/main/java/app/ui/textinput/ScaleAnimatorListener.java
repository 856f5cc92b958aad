package app.ui.textinput;

import OooOO0.OooO0oo.OooO00o.OooO0O0.OooOoo0.OooOOO_2;

import android.animation.ValueAnimator;

/**
 * The animator must yield Float values, or the unboxing cast throws; one value drives both axes,
 * so scaling stays uniform.
 */
public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  // 持有要缩放的视图的对象
  public final OooOOO_2 host;

  /**
   * @param textInputLayout 持有要缩放的视图的对象
   */
  public ScaleAnimatorListener(OooOOO_2 textInputLayout) {
    // 赋值
    host = textInputLayout;
  }

  // 动画更新时设置缩放
  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // 返回此 ValueAnimator 目前动画化的值
    float value = (float) valueAnimator.getAnimatedValue();
    // 设置 X 轴缩放值
    host.OooO0OO.setScaleX(value);
    // 设置 Y 轴缩放值
    host.OooO0OO.setScaleY(value);
  }
}
