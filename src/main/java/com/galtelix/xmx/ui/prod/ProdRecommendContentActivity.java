/*
 * Shows one product recommendation, fetched from the ProdRecommend class by the objectId extra, as
 * HTML in a WebView, with like, share and an optional lottery section. The fetch callback fills
 * the header and counts Like rows. It then bumps the view count, wires the like button and loads
 * the WebView; when openLottery is set it also loads the user's own numbers and the newest ten
 * draws. Drawing increments the record's seqLottery on the server and saves the returned value as
 * a Lottery row, after which a CountDownTime keeps the button disabled for lotteryIntervalSecs.
 * Links tapped in the page are routed to in-app screens, store apps or a browser activity.
 */
package com.galtelix.xmx.ui.prod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.ui.adapter.LotteryAdapter;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.AlertDialogUtil;
import com.galtelix.xmx.util.CheckApkExist;
import com.galtelix.xmx.util.DensityUtil;
import com.galtelix.xmx.util.TimeUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Keeps the loaded record in plain fields that every callback shares. All server calls are
 * asynchronous and their callbacks update views directly, so fields such as prodRecommendId and
 * className hold values only after the first fetch in initData has returned.
 */
public class ProdRecommendContentActivity extends BaseActivity {
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.text_share)
    TextView mTextShare;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.button_like)
    Button mButtonLike;
    @BindView(R.id.text_like_count)
    TextView mTextLikeCount;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.image_shell)
    ImageView mImageShell;
    /**
     * Raw HTML body of the record, passed through getNewContent before it is loaded into the
     * WebView.
     */
    private String content;
    private String title;
    /**
     * Sent as the share text, followed by the record link.
     */
    private String summary;
    /**
     * Server class name of the loaded record; Like rows and lottery writes are keyed by it
     * together with prodRecommendId.
     */
    private String className;
    private String prodRecommendId;
    /**
     * Local like total: set from the number of Like rows returned, then moved by one on each
     * successful like or unlike without querying again.
     */
    private int likeCount;
    /**
     * File name appended to the cover image base address when sharing.
     */
    private String cover;
    /**
     * When true, the lottery list, the user's numbers and the draw button are set up, and the
     * lottery layout is shown once the page finishes loading.
     */
    private boolean openLottery;
    @BindView(R.id.flexbox_number_mine)
    FlexboxLayout mFlexboxNumberMine;
    @BindView(R.id.button_pm_func)
    Button mButtonPMFunc;
    @BindView(R.id.recyclerview_lottery_number)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_lottery)
    LinearLayout mLayoutLottery;
    @BindView(R.id.button_lottery)
    Button mButtonLottery;
    /**
     * createdAt of the oldest row now in the lottery list. Because the list is sorted newest
     * first, it is the cursor for the next page in onLotteryLoadMore.
     */
    private Date lastCreatedAt;
    private Context mContext;
    private LotteryAdapter mAdapter;
    /**
     * A default of 300 seconds between draws, replaced by the record's lotteryIntervalSecs field
     * once the record is fetched.
     */
    private long lotteryIntervalSecs = 5 * 60; // 5 分钟抽奖一次
    private boolean isLike = false;
    /**
     * Only one timer is referenced at a time; onDestroy cancels it so onTick and onFinish stop
     * updating the button once the activity is gone.
     */
    private CountDownTime mCountDownTime;
    /**
     * Read from the record, but the number a user draws comes from the server-side increment in
     * onLotteryPress, not from this field.
     */
    private int seqLottery;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the annotated views exist. mContext is
        // set before initData because its callbacks use it for toasts and colors.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_recommend_content);
        ButterKnife.bind(this);
        mContext = this;

        initData();
    }

    /**
     * Looks up the record by objectId and fills the screen from the callback. The back, share and
     * lottery click handlers are registered right away, so they exist while the fetch is still
     * pending.
     */
    private void initData() {
        Intent intent = getIntent();
        AVQuery<AVObject> query = new AVQuery<>("ProdRecommend");
        query.whereEqualTo("objectId", intent.getStringExtra("objectId"));

        // The result arrives only in this callback. Every step below reads fields set here, so
        // they are chained inside it rather than placed after the call.
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    content = avObject.get("content").toString();
                    title = avObject.get("title").toString();
                    summary = avObject.get("summary").toString();
                    cover = avObject.get("cover").toString();
                    // The query targets ProdRecommend, so className holds that name; rows saved by
                    // saveLotteryNumber therefore match the literal type filters used by the
                    // lottery queries.
                    className = avObject.getClassName();
                    prodRecommendId = avObject.getObjectId();

                    // The lottery settings come from the record; lotteryIntervalSecs overwrites
                    // the 300 second default used before the fetch.
                    openLottery = avObject.getBoolean("openLottery");
                    seqLottery = avObject.getInt("seqLottery");
                    lotteryIntervalSecs = avObject.getInt("lotteryIntervalSecs");

                    mTextTitle.setText(title);
                    try {
                        // createdAt is read from the JSON form of the object and turned into
                        // relative text by TimeUtil. A JSONException only leaves the time label
                        // unset.
                        mTextTime.setText(TimeUtil.getFriendlyTime(avObject.toJSONObject().getString("createdAt")));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Counts the Like rows for this record. The limit of 1000 caps a single
                    // request, so the shown count is the number of rows returned, at most 1000.
                    AVQuery<AVObject> like = new AVQuery<>("Like");
                    like.whereEqualTo("likeId", prodRecommendId);
                    like.whereEqualTo("likeClass", className);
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

                    // Without a signed-in user there are no personal numbers to load. The button
                    // is simply enabled, and a tap then sends the user to login.
                    if (openLottery) {
                        initRecyclerView();
                        if (AVUser.getCurrentUser() != null) {
                            initNumberAndButton();
                        } else {
                            mButtonLottery.setEnabled(true);
                            mButtonLottery.setTextColor(getResources().getColor(R.color.colorBtnNormal));
                        }

                        // The public list of recent draws is loaded whether or not a user is
                        // signed in.
                        getLotteryFromNet();
                    }

                    // Called only after prodRecommendId and className are set, since both name the
                    // object to update.
                    increaseViewCount(className, prodRecommendId);

                    // dealLike and initWebView also read the fields set above, which is why they
                    // stay inside the callback.
                    dealLike();
                    initWebView();
                }
            }
        });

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

        // The checks run in order: no user opens login, a user without a mobile number gets the
        // bind dialog, and only a user with a bound number draws. The button is disabled first so
        // repeated taps cannot start parallel draws while the queries run. Each failure path in
        // onLotteryPress and saveLotteryNumber enables it again.
        mButtonLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AVUser.getCurrentUser() == null) {
                    startActivity(new Intent(ProdRecommendContentActivity.this, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(AVUser.getCurrentUser().getMobilePhoneNumber())) {
                        AlertDialogUtil.showBindDialog(mContext, "抽奖功能需要绑定手机号，是否要绑定手机?", "现在绑定", "否");
                    } else {
                        mButtonLottery.setEnabled(false);
                        mButtonLottery.setTextColor(getResources().getColor(R.color.grayText));
                        onLotteryPress();
                    }
                }
            }
        });

        // Runs only if prodRecommendId already holds a value when this line executes. It repeats
        // the like count query and the like setup from the fetch callback.
        if (prodRecommendId != null) {
            AVQuery<AVObject> like = new AVQuery<>("Like");
            like.whereEqualTo("likeId", prodRecommendId);
            like.whereEqualTo("likeClass", className);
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

            dealLike();
        }
    }


    /**
     * Makes a reference to the record without fetching it and saves it once. In that save's
     * callback it adds one to viewCount and saves again, and setFetchWhenSave asks the server to
     * return the updated fields with that second save. The second save runs whatever error the
     * first one reports.
     */
    private void increaseViewCount(String className, String objectId) {
        // 第一个参数是 className，第二个参数是 objectId
        final AVObject data = AVObject.createWithoutData(className, objectId);
        data.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                //对象更新完成
                data.increment("viewCount", 1);
                // 如果更新的数据是及时变化的，则使用下面这句，将返回值指定为刷新数据。
                data.setFetchWhenSave(true);
                // 不要忘记保存数据到服务端呀
                data.saveInBackground();
            }
        });
    }


    /**
     * Enforces the draw interval against the user's newest Lottery row for this record. With no
     * earlier row the draw goes ahead; otherwise it goes ahead only if at least
     * lotteryIntervalSecs have passed since that row's createdAt. Example: with an interval of 300
     * and a last draw 120 seconds ago, 120 < 300, so a toast is shown and the button is enabled
     * again.
     */
    private void onLotteryPress() {
        AVQuery<AVObject> query = new AVQuery<>("Lottery");
        query.whereEqualTo("type", "ProdRecommend");
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        query.whereEqualTo("typeId", prodRecommendId);
        // Descending order makes list.get(0) the most recent draw, which is the one the interval
        // check reads.
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        // 允许抽奖
                        AVObject data = AVObject.createWithoutData(className, prodRecommendId);
                        // The number comes from a server-side increment of seqLottery on the
                        // record. setFetchWhenSave makes the save return the new value, which is
                        // read in the callback and becomes the user's number.
                        data.increment("seqLottery", 1);
                        data.setFetchWhenSave(true);
                        data.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    int number = data.getInt("seqLottery");
                                    saveLotteryNumber(number);
                                } else {
                                    ToastUtil.toast(mContext, "抽取号码发生错误，请稍后重试");
                                    mButtonLottery.setEnabled(true);
                                    mButtonLottery.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
                                }
                            }
                        });
                    } else {
                        // getISOSubtraction compares the device clock with the row's createdAt,
                        // and its result is compared with lotteryIntervalSecs as seconds.
                        if (TimeUtil.getISOSubtraction(new Date(), list.get(0).getCreatedAt()) < lotteryIntervalSecs) {
                            // 间隔小于设定时间
                            ToastUtil.toast(mContext, "抽取号码间隔小于当前设定时间，请稍后重试");
                            mButtonLottery.setEnabled(true);
                            mButtonLottery.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
                        } else {
                            // Same increment-and-save path as the first-draw branch above.
                            AVObject data = AVObject.createWithoutData(className, prodRecommendId);
                            data.increment("seqLottery", 1);
                            data.setFetchWhenSave(true);
                            data.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        int number = data.getInt("seqLottery");
                                        saveLotteryNumber(number);
                                    } else {
                                        ToastUtil.toast(mContext, "抽取号码发生错误，请稍后重试");
                                        mButtonLottery.setEnabled(true);
                                        mButtonLottery.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // A failed query means nothing was drawn, so the button is restored for
                    // another attempt.
                    ToastUtil.toast(mContext, "网络有问题，请稍后重试");
                    mButtonLottery.setEnabled(true);
                    mButtonLottery.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
                }
            }
        });


    }


    /**
     * Saves the drawn number as a Lottery row tied to the record and the current user. On success
     * it starts the wait timer for the full interval, reloads the public list so the new row
     * appears, and appends the number to the user's own chips. On failure it restores the button,
     * its label and its color.
     */
    private void saveLotteryNumber(int number) {
        AVObject object = new AVObject("Lottery");
        object.put("type", className);
        object.put("typeId", prodRecommendId);
        object.put("userId", AVUser.getCurrentUser().getObjectId());
        object.put("code", number);
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    ToastUtil.toast(mContext, "抽取号码发生错误，请稍后重试");

                    mButtonLottery.setEnabled(true);
                    mButtonLottery.setText("点击这里抽取号码");
                    mButtonLottery.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
                } else {
                    initCountDown(lotteryIntervalSecs);
                    getLotteryFromNet();
                    mFlexboxNumberMine.addView(createNewFlexItemTextView(number + ""));
                }
            }
        });
    }


    /**
     * Loads the current user's draws for this record oldest first and adds one chip per code. It
     * then sets the button state from the newest draw. Elapsed time is taken from the Date header
     * of a remote HTTP response on a background thread, with the device clock as fallback if
     * anything throws, and the decision is applied on the UI thread.
     */
    private void initNumberAndButton() {
        AVQuery<AVObject> query = new AVQuery<>("Lottery");
        query.whereEqualTo("type", "ProdRecommend");
        query.whereEqualTo("typeId", prodRecommendId);
        query.whereEqualTo("userId", AVUser.getCurrentUser().getObjectId());
        // Ascending order shows the chips in draw order and puts the newest draw last in the list,
        // which is the row the elapsed-time check reads.
        query.orderByAscending("createdAt");

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        for (AVObject object : list) {
                            Logger.json(object.toJSONObject().toString());
                            mFlexboxNumberMine.addView(createNewFlexItemTextView("" + object.getInt("code")));
                        }

                        // Android does not allow a network connection on the main thread, so the
                        // server-time lookup runs on its own thread and posts its result back with
                        // runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL("http://www.baidu.com");
                                    URLConnection uc = url.openConnection();
                                    uc.connect(); //连接
                                    // getDate returns the response Date header in milliseconds
                                    // since the epoch. Subtracting createdAt and dividing by 1000
                                    // gives whole seconds. Example: a difference of 200000 ms
                                    // gives 200, and with an interval of 300 the countdown starts
                                    // at 100 seconds.
                                    long internetTime = uc.getDate();
                                    long lastLotteryTime = list.get(list.size() - 1).getCreatedAt().getTime();
                                    long subtraction = (internetTime - lastLotteryTime) / 1000;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (subtraction >= lotteryIntervalSecs) {
                                                mButtonLottery.setEnabled(true);
                                                mButtonLottery.setTextColor(getResources().getColor(R.color.colorBtnNormal));
                                            } else {
                                                // 显示时间
                                                initCountDown(lotteryIntervalSecs - subtraction);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the connection or any step above throws, the same
                                    // decision is made from the device clock instead.
                                    long subtraction = TimeUtil.getISOSubtraction(new Date(), list.get(list.size() - 1).getCreatedAt());

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (subtraction >= lotteryIntervalSecs) {
                                                mButtonLottery.setEnabled(true);
                                                mButtonLottery.setTextColor(getResources().getColor(R.color.colorBtnNormal));
                                            } else {
                                                // 显示时间
                                                initCountDown(lotteryIntervalSecs - subtraction);
                                            }
                                        }
                                    });
                                }

                            }
                        }).start();

                    } else {
                        // 可抽奖
                        mButtonLottery.setEnabled(true);
                        // With no earlier draw there is nothing to wait for, so the button is
                        // enabled at once.
                        mButtonLottery.setTextColor(getResources().getColor(R.color.colorBtnNormal));
                    }

                }
            }
        });
    }

    /**
     * Takes seconds and disables the button until CountDownTime's onFinish enables it again. The
     * timer is given milliseconds with one tick per second, so 100 becomes 100000 ms and about 100
     * label updates.
     */
    private void initCountDown(long time) {
        mButtonLottery.setEnabled(false);
        mButtonLottery.setTextColor(getResources().getColor(R.color.grayText));
        mCountDownTime = new CountDownTime(time * 1000, 1000);
        mCountDownTime.start();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearManager);
        // Turning off nested scrolling means the list does not take part in nested scrolling with
        // its parent views.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Loads the ten newest Lottery rows for the record and turns each one, through its JSON form,
     * into a LotteryBean. It then either creates the adapter with a tappable footer or replaces
     * the adapter's data. It also resets the paging cursor, so calling it after a draw restarts
     * paging from the newest page.
     */
    private void getLotteryFromNet() {
        AVQuery<AVObject> query = new AVQuery<>("Lottery");
        query.whereEqualTo("type", "ProdRecommend");
        query.whereEqualTo("typeId", prodRecommendId);
        query.limit(10);
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // Rows come newest first, so the last one is the oldest and becomes the
                        // upper bound on createdAt for the next page.
                        lastCreatedAt = list.get(list.size() - 1).getCreatedAt();
                    }

                    List<LotteryBean> lotteryBeanList = new ArrayList<>();
                    for (AVObject object : list) {
                        Gson gson = new Gson();
                        LotteryBean lotteryBean = gson.fromJson(object.toJSONObject().toString(), LotteryBean.class);
                        lotteryBeanList.add(lotteryBean);
                    }

                    // The adapter and its footer are created once; later calls only swap the data,
                    // so the footer listener is not registered twice.
                    if (mAdapter == null) {
                        mAdapter = new LotteryAdapter(lotteryBeanList);
                        mRecyclerView.setAdapter(mAdapter);

                        View footer = View.inflate(ProdRecommendContentActivity.this, R.layout.footer_lottery, null);
                        mAdapter.setFooterView(footer);

                        footer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onLotteryLoadMore();
                            }
                        });

                    } else {
                        mAdapter.setNewData(lotteryBeanList);
                    }

                    // A short page means there are no older rows, so paging is ended and the
                    // footer that calls onLotteryLoadMore is removed. Example: if 7 rows come back
                    // the footer goes; exactly 10 keeps it, and a later tap that returns fewer
                    // rows then removes it.
                    if (list.size() < 10) {
                        mAdapter.loadMoreEnd();
                        mAdapter.removeAllFooterView();
                    }
                }
            }
        });
    }


    /**
     * Fetches the next ten rows strictly older than lastCreatedAt and appends them to the adapter.
     * It is reached only from the footer created in getLotteryFromNet, so mAdapter already exists
     * when it runs.
     */
    private void onLotteryLoadMore() {
        AVQuery<AVObject> query = new AVQuery<>("Lottery");
        query.whereEqualTo("type", "ProdRecommend");
        query.whereEqualTo("typeId", prodRecommendId);
        query.limit(10);
        query.orderByDescending("createdAt");
        query.whereLessThan("createdAt", lastCreatedAt);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // The cursor moves only when rows come back; an empty page leaves it as it
                        // was, and the short-page branch below removes the footer.
                        lastCreatedAt = list.get(list.size() - 1).getCreatedAt();
                    }

                    List<LotteryBean> lotteryBeanList = new ArrayList<>();
                    for (AVObject object : list) {
                        Gson gson = new Gson();
                        LotteryBean lotteryBean = gson.fromJson(object.toJSONObject().toString(), LotteryBean.class);
                        lotteryBeanList.add(lotteryBean);
                    }

                    if (list.size() < 10) {
                        mAdapter.loadMoreEnd();

                        mAdapter.removeAllFooterView();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    // Rows are appended after the load-more state is set. On failure the rows
                    // already shown are kept and the error is reported.
                    mAdapter.addData(lotteryBeanList);
                } else {
                    mAdapter.loadMoreFail();
                    ToastUtil.toast(ProdRecommendContentActivity.this, "加载失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Refreshes the like icon and installs the like button's toggle handler. A tap queries the
     * user's Like row for this record again: if one exists it is removed, otherwise one is added.
     * The button stays disabled until deleteUserLike or addUserLike finishes, or until the query
     * fails.
     */
    private void dealLike() {
        initLikeStatus();
        mButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AVUser currentUser = AVUser.getCurrentUser();
                if (currentUser == null) {
                    startActivity(new Intent(ProdRecommendContentActivity.this, LoginActivity.class));
                } else {
                    mButtonLike.setEnabled(false);

                    AVQuery<AVObject> like = new AVQuery<>("Like");
                    like.whereEqualTo("likeId", prodRecommendId);
                    like.whereEqualTo("likeClass", className);
                    like.whereEqualTo("userId", currentUser.getObjectId());
                    like.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> list, AVException e) {
                            if (e == null) {
                                if (list.size() > 0) {
                                    deleteUserLike(list);
                                } else {
                                    addUserLike(currentUser.getObjectId());
                                }
                            } else {
                                ToastUtil.toast(ProdRecommendContentActivity.this, "操作失败，请稍后重试");
                                mButtonLike.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Deletes only the first matching Like row. On success the local count drops by one, the icon
     * and color return to the inactive state, and the record's likeCount is decremented on the
     * server with the same save-then-increment steps as increaseViewCount. The button is enabled
     * again in every outcome.
     */
    private void deleteUserLike(List<AVObject> list) {
        list.get(0).deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // The pre-decrement changes the field before it is shown; for example, 5
                    // becomes 4 on screen.
                    mTextLikeCount.setText("" + --likeCount);
                    mTextLikeCount.setTextColor(getResources().getColor(R.color.muted));
                    mButtonLike.setBackgroundResource(R.drawable.icon_like);

                    final AVObject data = AVObject.createWithoutData(className, prodRecommendId);
                    data.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            //对象更新完成
                            data.increment("likeCount", -1);
                            // 如果更新的数据是及时变化的，则使用下面这句，将返回值指定为刷新数据。
                            data.setFetchWhenSave(true);
                            // 不要忘记保存数据到服务端呀
                            data.saveInBackground();
                        }
                    });
                } else {
                    ToastUtil.toast(ProdRecommendContentActivity.this, "取消收藏失败，请稍后重试");
                }
                mButtonLike.setEnabled(true);
            }
        });
    }

    /**
     * Checks again for an existing Like row before creating one, so a row that appeared since the
     * first query is not duplicated. The new row stores the record title along with the ids and a
     * status of 1.
     */
    private void addUserLike(final String userId) {
        AVQuery<AVObject> like = new AVQuery<>("Like");
        like.whereEqualTo("likeId", prodRecommendId);
        like.whereEqualTo("likeClass", className);
        like.whereEqualTo("userId", userId);
        like.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        AVObject object = new AVObject("Like");
                        object.put("likeId", prodRecommendId);
                        object.put("likeClass", className);
                        object.put("userId", userId);
                        object.put("status", 1);
                        object.put("title", title);
                        // The count and icon change only after the row save succeeds, while the
                        // server-side likeCount increment below is sent without waiting for that
                        // save.
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    mTextLikeCount.setText("" + ++likeCount);
                                    mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    mButtonLike.setBackgroundResource(R.drawable.icon_like_active);

                                }
                            }
                        });

                        final AVObject data = AVObject.createWithoutData(className, prodRecommendId);
                        data.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                //对象更新完成
                                data.increment("likeCount", 1);
                                // 如果更新的数据是及时变化的，则使用下面这句，将返回值指定为刷新数据。
                                data.setFetchWhenSave(true);
                                // 不要忘记保存数据到服务端呀
                                data.saveInBackground();
                            }
                        });

                    } else {
                        // A row already exists, so nothing is written; only the count and the
                        // active state on screen are updated.
                        mTextLikeCount.setText("" + ++likeCount);
                        mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                    }
                } else {
                    ToastUtil.toast(ProdRecommendContentActivity.this, "收藏失败，请稍后重试");
                }
                mButtonLike.setEnabled(true);
            }
        });
    }


    /**
     * Only sets the active state: with no user, no matching row or a failed query, the icon keeps
     * whatever is shown now. It is also called from onResume, so the state is read again each time
     * the screen returns to the foreground.
     */
    private void initLikeStatus() {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            AVQuery<AVObject> like = new AVQuery<>("Like");
            like.whereEqualTo("likeId", prodRecommendId);
            like.whereEqualTo("likeClass", className);
            like.whereEqualTo("userId", currentUser.getObjectId());
            like.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        if (list.size() > 0) {
                            mButtonLike.setBackgroundResource(R.drawable.icon_like_active);
                            mTextLikeCount.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
            });
        }

    }


    private void initWebView() {
        // With a null base URL, the WebView treats the content as coming from about:blank. The
        // client set below then receives every navigation through shouldOverrideUrlLoading.
        mWebview.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setBlockNetworkImage(false);
        mWebview.setWebViewClient(new MyWebviewClient());
    }


    /**
     * Parses the HTML with Jsoup and rewrites it. Images get width 100% and auto height; anchors
     * whose href contains xmx get an https: prefix, so an href beginning with // becomes a full
     * https URL; each ul gets an inline width of 80%. If parsing or editing throws, the input
     * string is returned unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
                element.attr("max-width", "100%");
            }

            Elements anchors = doc.getElementsByTag("a");
            for (Element element : anchors) {
                if (element.attr("href").contains("xmx")) {
                    element.attr("href", "https:" + element.attr("href"));
                }
            }

            Elements ul = doc.getElementsByTag("ul");
            for (Element element : ul) {
                element.attr("style", "width: 80%; height: auto");
            }

            // Serializing the whole document includes the html, head and body wrappers that Jsoup
            // adds when parsing a fragment.
            htmltext = doc.toString();

        } catch (Exception e) {
        }
        return htmltext;
    }


    /**
     * Shows the progress bar while a page loads. When loading ends it hides the bar and the
     * placeholder image, and shows the lottery layout if the lottery is enabled.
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
            if (openLottery) {
                mLayoutLottery.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link ends up here and the method returns true, so the WebView never navigates
            // away from the loaded content itself. URLs containing xmx open an in-app screen, with
            // the text after the matched path segment as objectId: a URL ending in prod/abc12
            // gives the index of prod/ plus 5, so objectId is abc12. A prodRecommend/ URL does not
            // contain prod/, so the first check does not catch it, and a URL matching none of the
            // three segments does nothing.
            if (url.contains("xmx")) {
                Intent intent = null;
                String objectId = "";
                if (url.contains("prod/")) {
                    int i = url.indexOf("prod/") + 5;
                    objectId = url.substring(i, url.length());
                    intent = new Intent(ProdRecommendContentActivity.this, ProdContentActivity.class);
                } else if (url.contains("prodRecommend/")) {
                    int i = url.indexOf("prodRecommend/") + 14;
                    objectId = url.substring(i, url.length());
                    intent = new Intent(ProdRecommendContentActivity.this, ProdRecommendContentActivity.class);
                } else if (url.contains("topic/")) {
                    int i = url.indexOf("topic/") + 6;
                    objectId = url.substring(i, url.length());
                    intent = new Intent(ProdRecommendContentActivity.this, TopicContentActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                }
            } else {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (host != null && (host.contains("taobao") || host.contains("tmall"))) {
                    if (CheckApkExist.checkTaobaoExist(ProdRecommendContentActivity.this)) {
                        Intent intent = new Intent();
                        String mUrl = url.substring(scheme.length());
                        Uri uri1 = Uri.parse("taobao" + mUrl);
                        intent.setData(uri1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ProdRecommendContentActivity.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else if (host != null && host.contains("jd")) {
                    try {
                        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, "kepler_customer_Info");
                    } catch (KeplerBufferOverflowException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(ProdRecommendContentActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The like state is read again each time the screen returns to the foreground.
        initLikeStatus();

        //友盟统计
        MobclickAgent.onPageStart(getLocalClassName());
        // Paired with the onPageEnd and onPause calls in onPause, which use the same page name.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }


    /**
     * Builds one chip for a drawn number: centered 16 sp text on the lottery background, with 16
     * dp start and end padding and 8 dp top and bottom padding. Its 8 dp top and right margins
     * leave gaps between chips as the FlexboxLayout wraps them; DensityUtil turns the dp values
     * into pixels.
     */
    private TextView createNewFlexItemTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
        textView.setBackgroundResource(R.drawable.bg_lottery_number);

        int padding = DensityUtil.dip2px(mContext, 8);
        int paddingLeftAndRight = DensityUtil.dip2px(mContext, 16);
        ViewCompat.setPaddingRelative(textView, paddingLeftAndRight, padding, paddingLeftAndRight, padding);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

        int margin = DensityUtil.dip2px(mContext, 8);
        int marginTop = DensityUtil.dip2px(mContext, 8);
        layoutParams.setMargins(0, marginTop, margin, 0);

        textView.setLayoutParams(layoutParams);

        return textView;
    }


    /**
     * One record link serves as the title link, the end of the text, the shared URL and the site
     * URL, and the image address is built from cover. title, summary and cover are set only when
     * the fetch returns, so sharing earlier uses whatever values those fields hold then.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("https://share.example/xmx/prodRecommend/" + prodRecommendId);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(summary + "\nhttps://share.example/xmx/prodRecommend/" + prodRecommendId);
        // 分享图片的网络地址
        oks.setImageUrl("https://cdn.example/upload/prodRecommend/" + cover);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("https://share.example/xmx/prodRecommend/" + prodRecommendId);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("https://share.example/xmx/prodRecommend/" + prodRecommendId);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending onTick and onFinish calls from changing the button after
        // the activity is destroyed.
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
        }
    }


    /**
     * Counts down the draw wait on the lottery button. Each tick shows the remaining whole
     * seconds, and onFinish enables the button again with its normal color and default label.
     */
    private class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * @param millisUntilFinished millisUntilFinished = 总时间数 - 调用此方法时已经过去的毫秒数。
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 59500 ms remaining shows as 59
            // seconds.
            mButtonLottery.setText("还需等待" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mButtonLottery.setEnabled(true);
            mButtonLottery.setText("点击这里抽取号码");
            mButtonLottery.setTextColor(mContext.getResources().getColor(R.color.colorBtnNormal));
        }
    }

}
