package app.photo.listener;

import android.widget.ImageView;

/**
 * OnOutsidePhotoTap回调
 */
public interface OnOutsidePhotoTapListener {

    /**
     * ImageView图像外部的点击监听。
     *
     * @param imageView 视图
     */
    void onOutsidePhotoTap(ImageView imageView);
}
