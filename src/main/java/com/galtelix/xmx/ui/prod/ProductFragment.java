/*
 * Product tab fragment that serves as the ProductView for a ProductPresenter. It inflates its
 * layout and a list header holding a banner once, then keeps both across view recreation. Each
 * time the view is created, it sizes the banner to a third of the screen width and wires the
 * search and clue buttons. Its accessors hand the list, header, refresh layout and host activity
 * to the presenter. showLoading and hideLoading drive the pull-to-refresh header, and views are
 * unbound in onDestroyView.
 */
package com.galtelix.xmx.ui.prod;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.avos.avoscloud.AVUser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.squareup.leakcanary.RefWatcher;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.base.BaseFragment;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.search.SearchActivity;
import com.galtelix.xmx.ui.MainActivity;
import com.galtelix.xmx.ui.mine.MyWantActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.youth.banner.Banner;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ProductFragment extends BaseFragment<ProductView, ProductPresenter> implements ProductView{

    @BindView(R.id.text_search)
    TextView mTextSearch;
    @BindView(R.id.recyclerview_prod_recommend)
    RecyclerView mRecyclerviewProd;
    @BindView(R.id.text_csv)
    TextView mTextCsv;
    @BindView(R.id.text_provide_clue)
    TextView mTextProvideClue;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Cached root view, reused by every later onCreateView call.
     */
    private View mView;
    /**
     * Inflated with the container's layout params but not attached; it is only handed out through
     * getHeader.
     */
    private View header;
    private Banner mBanner;
    Unbinder unbinder;
    private boolean isCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once, then the same view is returned on later calls and bound on every call.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_product,container,false);
            // Must run after mView is set, because it looks up the gif view inside it.
            initRefresh();
            header = inflater.inflate(R.layout.header_prod_recommend,container,false);
            mBanner = header.findViewById(R.id.banner_prod_recommend);
        }
        // Rebinding on each call fills in again the fields that onDestroyView nulled, pointing
        // them at the same cached views.
        unbinder = ButterKnife.bind(this,mView);
        return mView;
    }

    private void initRefresh() {
        GifImageView mGif = mView.findViewById(R.id.gifview);
        try {
            // If the resource cannot be read, the IOException is printed and the gif view keeps no
            // drawable.
            final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.mipmap.gif_header_repast);
            // Plays at four times the normal speed.
            mGifDrawable.setSpeed(4f);
            mGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // Resetting and restarting at the end of each loop keeps the animation
                    // running.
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
        // The banner height is derived from the screen width by integer division. For example,
        // 1080 gives 360, and 1081 also gives 360.
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        // The cast requires the banner's parent in the header layout to be a LinearLayout; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mBanner.getLayoutParams(); //取控件mBanner当前的布局参数
        linearParams.height = width/3;
        mBanner.setLayoutParams(linearParams);

        mTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "from" extra marks the search as started from the product tab.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from","prod");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });
        mTextProvideClue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in user goes to MyWantActivity; anyone else is sent to login instead.
                if (AVUser.getCurrentUser() != null){
                    startActivity(new Intent(getActivity(), MyWantActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }
    private void getMe(){
        String url = "https://api.example/xmx/api/me";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-xmx-user-id", AVUser.getCurrentUser().getObjectId())
                .addHeader("x-xmx-user-token",AVUser.getCurrentUser().getSessionToken())
                .build();
        final Call call = okHttpClient.newCall(request);
        final Response response;
        try {
            response = call.execute();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.toast(getActivity(),response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toast(getActivity(),"调用失败");
                }
            });
        }
    }
    @Override
    public View getHeader() {
        // The header view that was inflated once in onCreateView, with the banner inside it.
        return header;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerviewProd;
    }

    @Override
    public ProductPresenter initPresenter() {
        // The presenter receives the host activity, not this fragment.
        return new ProductPresenter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is watched for leaks once it is destroyed.
        RefWatcher refWatcher = XmxApplication.refWatcher;
        refWatcher.watch(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is made non-focusable again each time the fragment
        // returns.
        mRecyclerviewProd.setFocusable(false);
    }

    @Override
    public MainActivity getMainActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        return (MainActivity) getActivity();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void showLoading() {
        // Does nothing before the view is bound. Otherwise it scrolls to the top so the refresh
        // header is visible, then starts a refresh as if the user had pulled.
        if (mRefreshLayout != null) {
            mRecyclerviewProd.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void hideLoading() {
        // Posted, so finishRefresh runs on the UI thread after the refresh layout's pending work.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }
}
