// Stand-in for Banner 1.x's com.youth.banner.loader.ImageLoader (com.youth.banner:banner 1.4.x), which no
// registry here serves; written from the app's calls. The served Banner 2.x (io.github.youth5201314:banner)
// owns com.youth.banner.Banner, so here the 1.x image loader is the page adapter of that Banner:
// banner.setAdapter(loader), then banner.setDatas(images); each page's ImageView goes to displayImage().
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;

public abstract class ImageLoader extends BannerImageAdapter<Object> {

    public ImageLoader() {
        super(new ArrayList<Object>());
    }

    /** Shows the image at path (a URL, file or resource, as the app passes it) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    @Override
    public void onBindView(BannerImageHolder holder, Object data, int position, int size) {
        displayImage(holder.imageView.getContext(), data, holder.imageView);
    }
}
