package app.photo.listener;

import android.widget.ImageView;

/**
 * OnPhotoTap回调
 */
public interface OnPhotoTapListener {

    /**
     * 照片点击监听
     *
     * @param view 视图
     * @param x    x坐标
     * @param y    y坐标
     */
    void onPhotoTap(ImageView view, float x, float y);
}
