/*
 * Hosts the app's four main pages in a non-swiping pager, switched by a bottom radio group. The
 * tab selection moves the pager and recolors the tab labels. A click on the already selected tab
 * asks that page's fragment to reload, and analytics page start and end calls are kept paired
 * around every switch. It also routes scanned codes and notification extras to detail screens,
 * shows an update dialog for any String posted on the default event bus, and shows one-time guide
 * overlays. A back press has to be repeated within 2 seconds to close the app.
 */
package com.galtelix.xmx.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseMvpActivity;
import com.galtelix.xmx.ui.adapter.MainPagerAdapter;
import com.galtelix.xmx.ui.home.HomeFragment2;
import com.galtelix.xmx.ui.mine.MineFragment;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendContentActivity;
import com.galtelix.xmx.ui.prod.ProductFragment;
import com.galtelix.xmx.ui.social.SocialFragment;
import com.galtelix.xmx.ui.social.TopicContentActivity;
import com.galtelix.xmx.util.AlertDialogUtil;
import com.galtelix.xmx.util.PrefUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.galtelix.xmx.widght.BottomRadioButton;
import com.galtelix.xmx.widght.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainView, MainPresenter> implements MainView, View.OnClickListener {

    @BindView(R.id.radio_button_home)
    BottomRadioButton radioButtonHome;
    @BindView(R.id.radio_button_prod)
    BottomRadioButton radioButtonProd;
    @BindView(R.id.radio_button_social)
    BottomRadioButton radioButtonSocial;
    @BindView(R.id.radio_button_mine)
    BottomRadioButton radioButtonMine;
    /**
     * Plain RadioButton views for the same ids as the bound tab fields; only these three get this
     * activity as click listener, so the mine tab has no click handling here.
     */
    private RadioButton radioHome;
    private RadioButton radioProd;
    private RadioButton radioSocial;

    @BindView(R.id.bottom_menu)
    RadioGroup bottomMenu;  //底部菜单
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;  //主体内容
    @BindView(R.id.stub_import_home)
    ViewStub mStubImportHome;
    @BindView(R.id.stub_import_mine)
    ViewStub mStubImportMine;
    /**
     * Time of the last back press that showed the exit hint; starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    private int currentPosition = 0;
    private List<Fragment> mFragments;
    private MainPagerAdapter mAdapter;
    private View stubHome;
    private View stubMine;
    /**
     * Minimum gap in milliseconds between two reloads of the home page triggered by tapping the
     * already selected home tab.
     */
    private final long MIN_CLICK = 2000;
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        presenter.start();
        radioHome = (RadioButton) findViewById(R.id.radio_button_home);
        radioProd = (RadioButton) findViewById(R.id.radio_button_prod);
        radioSocial = (RadioButton) findViewById(R.id.radio_button_social);
        // The pager must have its adapter before initRadioGroup, because that method checks the
        // home tab and the listener then calls setCurrentItem on the pager.
        initViewPager();
        initRadioGroup();
        radioHome.setOnClickListener(this);
        radioProd.setOnClickListener(this);
        radioSocial.setOnClickListener(this);

        MobclickAgent.openActivityDurationTrack(false);

        PushAgent.getInstance(this).onAppStart();
        EventBus.getDefault().register(this);

        //权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // Request code 0; this class does not override the permission result callback, so the
            // outcome is not handled here.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        }

        // The home guide overlay is inflated only while the first-open flag is still set and the
        // installed version code equals 72; tapping it hides it and clears the flag so it does not
        // come back.
        if (PrefUtil.isFirstOpenHome() && getVersionCode() == 72) {
            stubHome = mStubImportHome.inflate();

            stubHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stubHome.setVisibility(View.GONE);
                    PrefUtil.setFirstOpenHome();

                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageStart();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPageEnd();
        MobclickAgent.onPause(this);
    }

    /**
     * Ends tracking for the page being left, updates currentPosition, then starts tracking for the
     * new one, so each onPageStart has a matching onPageEnd. A tap on the tab that is already
     * current calls showLoading on that fragment instead of only switching.
     */
    @Override
    public void onClick(View view) {
        onPageEnd();
        switch (view.getId()) {
            case R.id.radio_button_home:
                if (currentPosition == 0) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // For example, with lastClickTime at 10000, a tap at 11500 is ignored (a 1500
                    // ms gap) and a tap at 12100 reloads and moves lastClickTime to 12100.
                    if (currentTime - lastClickTime > MIN_CLICK) {
                        lastClickTime = currentTime;
                        HomeFragment2 homeFragment = (HomeFragment2) mFragments.get(0);
                        homeFragment.showLoading();
                    }
                }
                currentPosition = 0;
                break;
            case R.id.radio_button_prod:
                if (currentPosition == 1) {
                    // The casts rely on the fragment order fixed in initViewPager: index 0 is
                    // home, 1 products, 2 social.
                    ProductFragment prodFragment = (ProductFragment) mFragments.get(1);
                    prodFragment.showLoading();
                }
                currentPosition = 1;
                break;
            case R.id.radio_button_social:
                if (currentPosition == 2) {
                    SocialFragment socialFragment = (SocialFragment) mFragments.get(2);
                    socialFragment.showLoading();
                }
                currentPosition = 2;
                break;
            case R.id.radio_button_mine:
                currentPosition = 3;
                break;
            default:
                break;

        }
        onPageStart();
    }

    /**
     * Positions map to page names 0 home, 1 products, 2 topic, 3 mine; onPageEnd uses the same
     * names so the analytics start and end calls match.
     */
    private void onPageStart() {
        switch (currentPosition) {
            case 0:
                MobclickAgent.onPageStart("HomeFragment");
                break;
            case 1:
                MobclickAgent.onPageStart("ProdFragment");
                break;
            case 2:
                MobclickAgent.onPageStart("TopicFragment");
                break;
            case 3:
                MobclickAgent.onPageStart("MineFragment");
                break;
            default:
                break;
        }

    }

    private void onPageEnd() {
        switch (currentPosition) {
            case 0:
                MobclickAgent.onPageEnd("HomeFragment");
                break;
            case 1:
                MobclickAgent.onPageEnd("ProdFragment");
                break;
            case 2:
                MobclickAgent.onPageEnd("TopicFragment");
                break;
            case 3:
                MobclickAgent.onPageEnd("MineFragment");
                break;
            default:
                break;
        }
    }

    /**
     * The checked-change listener moves the pager to the chosen index without animation and gives
     * only the chosen label the primary color, leaving the other three muted.
     */
    private void initRadioGroup() {
        bottomMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_button_home:
                        mViewPager.setCurrentItem(0, false);
                        radioButtonHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        radioButtonProd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonSocial.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonMine.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        break;
                    case R.id.radio_button_prod:
                        mViewPager.setCurrentItem(1, false);
                        radioButtonHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonProd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        radioButtonSocial.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonMine.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));

                        break;
                    case R.id.radio_button_social:
                        mViewPager.setCurrentItem(2, false);
                        radioButtonHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonProd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonSocial.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        radioButtonMine.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        break;
                    case R.id.radio_button_mine:
                        mViewPager.setCurrentItem(3, false);
                        radioButtonHome.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonProd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonSocial.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.muted));
                        radioButtonMine.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                        // The mine tab has no click listener, so its tracking switch happens here,
                        // ending the previous page before currentPosition becomes 3.
                        onPageEnd();
                        currentPosition = 3;
                        onPageStart();
                        checkFirstOpenMine();
                        break;
                    default:
                        break;
                }

            }
        });
        // Checking home after the listener is set fires it once, so page 0 and the label colors
        // are set at startup.
        bottomMenu.check(R.id.radio_button_home);

    }

    /**
     * Runs every time the mine tab is selected; the overlay is inflated only while the first-open
     * flag is still set and the version code equals 72.
     */
    private void checkFirstOpenMine() {
        if (PrefUtil.isFirstOpenMine() && getVersionCode() == 72) {
            stubMine = mStubImportMine.inflate();

            stubMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stubMine.setVisibility(View.GONE);
                    PrefUtil.setFirstOpenMine();

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the request was not a scan, so it goes to the default handling.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // The first 12 characters are dropped and the rest is split on '/': the first segment
            // chooses the detail screen and the second is passed as objectId. For example, a
            // remainder of "topic/abc" opens the topic screen with objectId "abc". A booth code
            // opens the topic screen with className booth.
            if (result.getContents() != null && result.getContents().length() >= 12) {
                String contents = result.getContents();
                String classAndObjectId = contents.substring(12);
                String[] s = classAndObjectId.split("/");
                Intent intent = null;
                switch (s[0]) {
                    case "prod": {
                        intent = new Intent(this, ProdContentActivity.class);
                        break;
                    }
                    case "prodRecommend": {
                        intent = new Intent(this, ProdRecommendContentActivity.class);
                        break;
                    }
                    case "topic": {
                        intent = new Intent(this, TopicContentActivity.class);
                        break;
                    }
                    case "booth": {
                        intent = new Intent(this, TopicContentActivity.class);
                        intent.putExtra("className", "booth");
                        break;
                    }
                }
                // An unknown first segment, or a code with no segment after the '/', opens
                // nothing.
                if (intent != null && s.length > 1) {
                    intent.putExtra("objectId", s[1]);
                    startActivity(intent);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment2());
        mFragments.add(new ProductFragment());
        mFragments.add(new SocialFragment());
        mFragments.add(new MineFragment());
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments);
        // With four pages, a limit of 3 keeps every other page in memory, so switching tabs does
        // not recreate fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled here, so holding the key does not
        // count as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows a hint and records the time; a second press within 2000 ms closes. For
     * example, presses at t and t+1500 close the app, while presses at t and t+2500 only show the
     * hint again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.toast(this, "再按一次返回键退出扔好店");
            mExitTime = System.currentTimeMillis();
        } else {

            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras come from a notification tap; both type and typeId must be present, or nothing is
        // opened.
        Bundle bun = intent.getExtras();
        if (bun != null) {
            String type = bun.getString("type");
            String typeId = bun.getString("typeId");
            if (type != null && typeId != null) {
                onNotificationClick(type, typeId);
            }
        }
    }

    /**
     * Only the prod, prodRecommend and topic types open a screen; any other type is ignored.
     */
    private void onNotificationClick(String type, String typeId) {
        Intent intent = null;
        switch (type) {
            case "prod": {
                intent = new Intent(this, ProdContentActivity.class);
                break;
            }
            case "prodRecommend": {
                intent = new Intent(this, ProdRecommendContentActivity.class);
                break;
            }
            case "topic": {
                intent = new Intent(this, TopicContentActivity.class);
                break;
            }
        }
        if (intent != null) {
            intent.putExtra("objectId", typeId);
            startActivity(intent);
        }
    }

    /**
     * Any String posted on the default bus opens the update dialog on the main thread; the
     * activity is registered in onCreate and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        AlertDialogUtil.showUpdateDialog(this);
    }

    /**
     * Ends the whole process with status 0 instead of only closing this activity; the back-press
     * exit goes through here.
     */
    @Override
    public void finish() {
        System.exit(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns 0 if the package info cannot be read, so the guide overlay checks then fail.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager pkgManager = getPackageManager();
            // getPackageName() 返回应用包名，flags 为 0
            PackageInfo packInfo = pkgManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
