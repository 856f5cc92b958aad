/*
 * Displays one Prod record, looked up by the objectId extra, and lets the user buy, share and like
 * it. initData wires the listeners, starts the asynchronous getProd query and bumps the record's
 * viewCount. When the query returns a row, its callback fills the text fields and counts Like
 * rows, then runs initLikeStatus, initWebView and dealLike, so everything that reads prodObject
 * starts only after prodObject is set. A like tap goes from dealLike to deleteUserLike or
 * addUserLike; these share the likeCount field and the disabled state of mButtonLike. The buy
 * button goes through dealUrl, and links tapped in the body go through MyWebviewClient, which
 * routes them the same way.
 */
package com.galtelix.xmx.ui.prod;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.CheckApkExist;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页
 */
public class ProdContentActivity extends BaseActivity {

    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.image_shell)
    ImageView mImageShell;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.text_share)
    TextView mTextShare;
    @BindView(R.id.button_like)
    Button mButtonLike;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_source)
    TextView mTextSource;
    @BindView(R.id.text_price)
    TextView mTextPrice;
    @BindView(R.id.button_buy)
    Button mButtonBuy;
    @BindView(R.id.text_like_count)
    TextView mTextLikeCount;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    /**
     * title and cover stay null until getProd's callback sets them, so a share opened before the
     * record arrives carries nulls.
     */
    private String title;
    private String cover;
    private String content;

    /**
     * Taken from the objectId intent extra; it is used by the Prod query, the viewCount bump and
     * every share link.
     */
    private String objectId;

    /**
     * Null until getProd finds a row. The buy listener checks it, while the like listener is only
     * installed after it is set.
     */
    private AVObject prodObject;

    //点赞数量
    private int likeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_content);
        ButterKnife.bind(this);
        // ButterKnife.bind must come first, because initData sets listeners on the bound views.
        initData();
    }

    /**
     * Called only from getProd's callback, after content is set; the body passes through
     * ProdRecommendContentActivity.getNewContent and is loaded as an HTML string with a null base
     * URL.
     */
    private void initWebView() {
        //加载内容
        String newContent = ProdRecommendContentActivity.getNewContent(content);
        mWebview.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
        //设置WebView属性，能够执行Javascript脚本
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setBlockNetworkImage(false);
        // Load progress and link taps inside the page are handled by MyWebviewClient.
        mWebview.setWebViewClient(new MyWebviewClient());

    }

    private void initData() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTextShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        objectId = getIntent().getStringExtra("objectId");

        //从服务器端查询对应商品信息
        getProd(objectId);

        // This listener is installed before getProd returns, so it checks prodObject itself; a tap
        // before the record arrives only shows a toast.
        mButtonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prodObject != null) {
                    // Sends a "turn" analytics event with a value of 1, mapping the key "taobao"
                    // to the product title, before leaving for the product's url.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("taobao", prodObject.getString("title"));
                    MobclickAgent.onEventValue(ProdContentActivity.this, "turn", map, 1);
                    dealUrl(prodObject.get("url").toString());
                } else {
                    ToastUtil.toast(ProdContentActivity.this, "商品为空，请检查网络连接");
                }
            }
        });

        //添加点击数
        increaseViewCount("Prod", objectId);
    }

    /**
     * 处理自定义scheme
     *
     * @param url url
     */
    private void dealUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Substring checks on the host pick the route: taobao or tmall goes to the shop app if
        // CheckApkExist finds it and otherwise to WebActivity, jd opens the Kepler SDK page, and
        // anything else opens WebActivity.
        if (host.contains("taobao") || host.contains("tmall")) {
            //检测url是否为空
            if (!TextUtils.isEmpty(prodObject.get("url").toString())) {
                if (CheckApkExist.checkTaobaoExist(this)) {
                    Intent intent = new Intent();
                    String mUrl = url.substring(scheme.length());
                    Uri mUri = Uri.parse("taobao" + mUrl);
                    intent.setData(mUri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        } else if (host.contains("jd")) {
            try {
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(
                        url,
                        "kepler_customer_Info");
            } catch (KeplerBufferOverflowException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void getProd(String objectId) {
        // Queries Prod by objectId. Only the first result is used, and an empty list leaves the
        // page unchanged.
        AVQuery<AVObject> prod = new AVQuery<>("Prod");
        prod.whereEqualTo("objectId", objectId);
        prod.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        prodObject = list.get(0);
                        Logger.json(prodObject.toJSONObject().toString());
                        // Each field is read with toString, so the record must hold title, cover,
                        // price, source and content.
                        title = prodObject.get("title").toString();
                        cover = prodObject.get("cover").toString();
                        String price = prodObject.get("price").toString();
                        String source = prodObject.get("source").toString();
                        content = prodObject.get("content").toString();

                        mTextTitle.setText(title);
                        mTextSource.setText(source);
                        mTextPrice.setText(price);

                        //查询赞数量
                        AVQuery<AVObject> like = new AVQuery<>("Like");
                        // Counts the Like rows of every user for this product. The 1000 limit caps
                        // the displayed count at 1000, for example 12 rows shows 12. On error the
                        // counter keeps its previous text.
                        like.whereEqualTo("likeId", prodObject.getObjectId());
                        like.whereEqualTo("likeClass", prodObject.getClassName());
                        like.setLimit(1000);
                        like.findInBackground(new FindCallback<AVObject>() {
                            @Override
                            public void done(List<AVObject> list, AVException e) {
                                if (e == null) {
                                    likeCount = list.size();
                                    mTextLikeCount.setText("" + likeCount);
                                }
                            }
                        });

                        //获取当前用户的点赞信息
                        initLikeStatus();

                        //加载webview
                        initWebView();

                        //处理点赞
                        dealLike();

                    }
                } else {
                    // A failed query is only logged; the placeholder image stays because no page
                    // ever finishes loading.
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Bumps viewCount without fetching the record. A bare reference is saved first, and its
     * callback adds 1 and saves again with setFetchWhenSave; the callback does this whether or not
     * that first save failed.
     */
    private void increaseViewCount(String className, String objectId) {
        final AVObject data = AVObject.createWithoutData(className, objectId);

        data.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                data.increment("viewCount", 1);
                data.setFetchWhenSave(true);
                data.saveInBackground();
            }
        });
    }

    /**
     * Called only from getProd's callback, so prodObject is non-null on every click this listener
     * handles.
     */
    private void dealLike() {
        initLikeStatus();

        mButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查是否已经登录
                final AVUser user_info = AVUser.getCurrentUser();
                // Signed-out users are sent to LoginActivity, and the button is left enabled.
                if (user_info == null) {
                    startActivity(new Intent(ProdContentActivity.this, LoginActivity.class));
                } else {
                    // The button stays disabled until one of the callbacks below enables it again,
                    // so a second tap cannot start an overlapping toggle.
                    mButtonLike.setEnabled(false);
                    //先获取是否添加
                    AVQuery<AVObject> like = new AVQuery<>("Like");
                    like.whereEqualTo("likeId", prodObject.getObjectId());
                    like.whereEqualTo("likeClass", prodObject.getClassName());
                    like.whereEqualTo("userId", user_info.getObjectId());
                    like.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(final List<AVObject> list, AVException e) {
                            // An existing row for this user, product id and class name means the
                            // tap removes the like; no row means it adds one.
                            if (e == null) {
                                if (list.size() > 0) {
                                    //已经收藏，现在取消收藏
                                    deleteUserLike(list);
                                } else {
                                    //添加收藏信息
                                    addUserLike(user_info.getObjectId());
                                }
                            } else {
                                ToastUtil.toast(ProdContentActivity.this, "收藏失败，请稍后重试");
                                mButtonLike.setEnabled(true);
                            }
                        }
                    });

                }
            }

        });
    }

    /**
     * 删除用户点赞信息
     */
    private void deleteUserLike(List<AVObject> list) {
        // Only the first matching row is deleted, so if several exist for this user the rest
        // remain.
        AVObject deleteObject = list.get(0);
        deleteObject.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // The counter is decremented locally, for example 5 becomes 4, without
                    // querying Like again; the muted colour and the plain icon follow.
                    mTextLikeCount.setText("" + (--likeCount));
                    mTextLikeCount.setTextColor(getResources().getColor(R.color.muted));
                    mButtonLike.setBackgroundResource(R.drawable.icon_like);

                    //在prod表中减去点赞
                    final AVObject data = AVObject.createWithoutData(prodObject.getClassName(), prodObject.getObjectId());
                    // Uses the same save-then-increment pattern as increaseViewCount, with -1 on
                    // the record's likeCount field.
                    data.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            data.increment("likeCount", -1);
                            data.setFetchWhenSave(true);
                            data.saveInBackground();
                        }
                    });
                } else {
                    ToastUtil.toast(ProdContentActivity.this, "取消收藏失败，请稍后重试");
                }
                // Runs after both success and failure, so the button is never left disabled.
                mButtonLike.setEnabled(true);
            }
        });
    }

    /**
     * 添加用户点赞信息
     *
     * @param userId 当前用户id
     */
    private void addUserLike(final String userId) {
        // Checks again for an existing row before inserting, because the lookup in dealLike and
        // this insert are separate requests.
        AVQuery<AVObject> like = new AVQuery<>("Like");
        like.whereEqualTo("likeId", prodObject.getObjectId());
        like.whereEqualTo("likeClass", prodObject.getClassName());
        like.setLimit(1000);
        like.whereEqualTo("userId", userId);
        like.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        //添加收藏，该动态未被收藏
                        AVObject object = new AVObject("Like");
                        object.put("likeId", prodObject.getObjectId());
                        object.put("likeClass", prodObject.getClassName());
                        object.put("userId", userId);
                        // Each new row stores status 1 and the product title next to the three
                        // lookup keys.
                        object.put("status", 1);
                        object.put("title", prodObject.get("title").toString());
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    // The local count is incremented, for example 4 becomes 5, and
                                    // then the active colour and icon are set; a failed insert
                                    // changes nothing and shows no toast.
                                    mTextLikeCount.setText("" + (++likeCount));
                                    mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    mButtonLike.setBackgroundResource(R.drawable.icon_like_active);

                                    //在prod表中添加点赞
                                    final AVObject data = AVObject.createWithoutData(prodObject.getClassName(), prodObject.getObjectId());
                                    // Adds 1 to the record's likeCount with the same
                                    // save-then-increment pattern.
                                    data.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            data.increment("likeCount", 1);
                                            data.setFetchWhenSave(true);
                                            data.saveInBackground();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        //已存在收藏记录
                        mTextLikeCount.setText("" + (++likeCount));
                        // When the second check does find a row, no row is written, but the local
                        // count still rises by one and the active style is shown.
                        mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                    }
                } else {
                    ToastUtil.toast(ProdContentActivity.this, "收藏失败，请稍后重试");
                }
                // Runs for every outcome of the query, so the button is enabled again.
                mButtonLike.setEnabled(true);
            }
        });
    }

    /**
     * 初始化当前用户点赞信息
     */
    private void initLikeStatus() {
        //检查是否已经登录
        final AVUser user_info = AVUser.getCurrentUser();
        // This only marks the liked state; when the user is signed out or no row exists, the icon
        // and colour are left as they are.
        if (user_info != null) {
            AVQuery<AVObject> like = new AVQuery<>("Like");
            like.whereEqualTo("likeId", prodObject.getObjectId());
            like.whereEqualTo("likeClass", prodObject.getClassName());
            like.whereEqualTo("userId", user_info.getObjectId());
            like.setLimit(1000);
            like.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        if (list.size() > 0) {
                            //已经收藏
                            mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                            mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: onPageStart here and onPageEnd in onPause, both keyed by
        // getLocalClassName.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);           //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }

    //显示分享
    private void showShare() {
        // Every link in the share points at the product page built from objectId, and the image
        // path ends with the cover value; title and cover both come from getProd.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl("https://site.example/xmx/prod/" + objectId);
        oks.setText(title + "\n" + "https://site.example/xmx/prod/" + objectId);
        oks.setImageUrl("https://cdn.example/upload/prod/" + cover);
        oks.setUrl("https://site.example/xmx/prod/" + objectId);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://site.example/xmx/prod/" + objectId);
        oks.show(this);
    }

    /**
     * Shows the progress bar while a page loads, hides it and the placeholder image when loading
     * finishes, and takes over every link tap.
     */
    private class MyWebviewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgress.setVisibility(View.GONE);
            mImageShell.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing xmx stay in the app: the id after prod/, prodRecommend/ or topic/
            // opens the matching activity, and any other xmx URL does nothing.
            if (url.contains("xmx")) {
                //处理站内跳转，判断是那种跳法，准备好跳转Activity
                String objectId = "";
                Intent prodIntent = null;
                // prodRecommend/ does not contain prod/, so this order still lets the second
                // branch match. The offsets 5, 14 and 6 are the lengths of the three markers; for
                // example, a URL ending in topic/abc gives the objectId abc.
                if (url.contains("prod/")) {
                    int i = url.indexOf("prod/") + 5;
                    objectId = url.substring(i, url.length());
                    prodIntent = new Intent(ProdContentActivity.this, ProdContentActivity.class);
                } else if (url.contains("prodRecommend/")) {
                    int i = url.indexOf("prodRecommend/") + 14;
                    objectId = url.substring(i, url.length());
                    prodIntent = new Intent(ProdContentActivity.this, ProdRecommendContentActivity.class);
                } else if (url.contains("topic/")) {
                    int i = url.indexOf("topic/") + 6;
                    objectId = url.substring(i, url.length());
                    prodIntent = new Intent(ProdContentActivity.this, TopicContentActivity.class);
                }
                if (prodIntent != null) {
                    prodIntent.putExtra("objectId", objectId);
                    startActivity(prodIntent);
                    overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                }
            } else {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                // A URL with no host is consumed without any navigation.
                if (host == null) {
                    return true;
                }
                // Uses the same routing as dealUrl, but without the check on prodObject's url
                // field.
                if (host.contains("taobao") || host.contains("tmall")) {
                    if (CheckApkExist.checkTaobaoExist(ProdContentActivity.this)) {
                        getPackageManager();
                        Intent intent = new Intent();
                        String mUrl = url.substring(scheme.length());
                        Uri mUri = Uri.parse("taobao" + mUrl);
                        intent.setData(mUri);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ProdContentActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else if (host.contains("jd")) {
                    try {
                        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(
                                url,
                                "kepler_customer_Info");
                    } catch (KeplerBufferOverflowException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(ProdContentActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
            // Every path returns true, so the WebView never loads a tapped link itself.
            return true;
        }
    }

}
