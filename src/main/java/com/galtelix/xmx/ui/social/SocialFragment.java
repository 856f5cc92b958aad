/*
 * Hosts the social tab's topic list. It inflates the list layout and a separate topic header view,
 * binds the recycler and refresh views, and hands them to a SocialPresenter through the SocialView
 * getters so the presenter can fill and refresh the list. The refresh header shows a looping GIF,
 * and hideLoading and showLoading let the presenter end or start a pull-to-refresh. Views are
 * bound in onCreateView and released in onDestroyView.
 */
package com.galtelix.xmx.ui.social;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseFragment;
import com.galtelix.xmx.ui.MainActivity;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SocialFragment extends BaseFragment<SocialView, SocialPresenter> implements SocialView {

    @BindView(R.id.recyclerview_social)
    RecyclerView mRecyclerViewSocial;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    Unbinder unbinder;

    private View mHeader;
    private boolean isCreated = false;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be assigned before initRefresh runs, because initRefresh looks up the GIF
        // view inside it.
        mView = inflater.inflate(R.layout.fragment_social, container, false);
        initRefresh();
        // The topic header is inflated here but not attached; the presenter fetches it through
        // getHeader and adds it to the adapter when a bulletin arrives.
        mHeader=inflater.inflate(R.layout.header_topic,container,false);
        // Fills mRecyclerViewSocial and mRefreshLayout from mView; the returned unbinder is kept
        // so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    private void initRefresh() {
        // Loads the refresh header GIF from resources and plays it at four times normal speed; if
        // decoding throws IOException, the view gets no drawable and the error is only printed.
        GifImageView mGif = (GifImageView) mView.findViewById(R.id.gifview);
        try {
            final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.mipmap.gif_header_repast);
            mGifDrawable.setSpeed(4.0f);
            mGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    mGifDrawable.reset();
                    mGifDrawable.start();
                }
            });
            mGif.setImageDrawable(mGifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public SocialPresenter initPresenter() {
        // The presenter gets the hosting activity as its context, which it uses to inflate views,
        // show toasts and start the topic detail screen.
        return new SocialPresenter(getActivity());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerViewSocial;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void hideLoading() {
        // The null check lets the presenter call this before the views are bound without failing.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public MainActivity getMainActivity() {
        // This throws ClassCastException if the fragment is hosted by any other activity.
        return (MainActivity) getActivity();
    }

    @Override
    public View getHeader() {
        return mHeader;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    public void showLoading() {
        // Scrolls to the top first so the refresh header is in view, then autoRefresh starts the
        // refresh, which fires the presenter's listener and reloads the first page.
        if (mRefreshLayout != null) {
            mRecyclerViewSocial.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }
}
