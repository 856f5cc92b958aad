/*
 * Builds the grouped home screen: a fixed 推荐 tab followed by one tab and one GroupFragment per
 * visible Group record, paired with a ViewPager through HomePagerAdapter. Online, groups are
 * queried from LeanCloud in ascending order of their order field, and the raw result is cached to
 * disk under group. Offline, that cached JSON is read back instead. mTabs and mFragments grow in
 * step, while mGroups holds only real groups, so after a load it is one entry shorter. Refreshing
 * page 0 tears everything down and reloads from the network, while other pages refresh only their
 * own fragment.
 */
package com.galtelix.xmx.ui.home;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.util.InternetUtil;
import com.galtelix.xmx.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述:    分模块的首页的Presenter 处理数据
 */

public class HomePresenter2 extends BasePresenter<HomeView2> {

    private Context mContext;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTextNotice;

    /**
     * Tab titles, index-aligned with mFragments. Index 0 is the recommend tab.
     */
    public List<String> mTabs = new ArrayList<>();
    /**
     * Visible groups only, without the recommend entry. Its size drives the offscreen page limit.
     */
    public List<AVObject> mGroups = new ArrayList<>();

    private List<GroupFragment> mFragments = new ArrayList<>();

    private HomePagerAdapter mAdapter;

    public HomePresenter2(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        initTabLayout();
    }

    private void initTabLayout() {
        mTabLayout = getMvpView().getTabLayout();

        // With no network, the cached list from the last successful online load is used. Without a
        // cache, no tabs or pager are set up.
        if (!InternetUtil.isNetworkAvailable(mContext)) {
            getGroupFromDisk();
        } else {
            final StringBuilder sb = new StringBuilder("[");

            AVQuery<AVObject> group = new AVQuery<>("Group");
            // The ascending order field decides the tab order from left to right.
            group.addAscendingOrder("order");

            group.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        mFragments.clear();
                        // The recommend tab is added first, so it sits at index 0 ahead of every
                        // group.
                        setHomeSection();
                        for (int i = 0; i < list.size(); i++) {
                            AVObject object = list.get(i);
                            // Every fetched group goes into the cache string, hidden or not.
                            // Hidden ones are filtered again when read from disk.
                            sb.append(object.toString() + ",");
                            if (!object.getBoolean("statusHidden")) {
                                mGroups.add(object);
                                String groupName = object.getString("name");
                                mTabs.add(groupName);
                                TabLayout.Tab tab = mTabLayout.newTab().setText(groupName);
                                // The tag is the group's index in the query result, counting
                                // hidden groups, so tags can skip numbers.
                                tab.setTag(i);
                                mTabLayout.addTab(tab);
                                GroupFragment fragment = new GroupFragment();
                                Bundle bundle = new Bundle();
                                // The group object travels to its fragment as a Parcelable, and
                                // isHome false marks a real group page.
                                bundle.putParcelable("group",object);
                                bundle.putBoolean("isHome",false);
                                fragment.setArguments(bundle);
                                mFragments.add(fragment);
                            }
                        }

                        // The trailing comma is removed only when present, so an empty result
                        // caches [] rather than a lone bracket.
                        if (sb.charAt(sb.length() - 1) == ',') sb.deleteCharAt(sb.length() - 1);
                        sb.append("]");

                        // The cache is overwritten on each successful online load, and
                        // getGroupFromDisk reads it back when offline.
                        FileCache.saveObject(mContext, sb.toString() , "group");

                        initViewPager();
                    } else {
                        ToastUtil.toast(mContext,"获取分组数据出错，请检查网络");
                    }
                }
            });
        }

    }

    /***
     * 从磁盘获取数据
     */
    private void getGroupFromDisk() {
        String groups = (String) FileCache.readObject("group", mContext);
        // A missing or empty cache ends here with no tabs.
        if (groups != null && !TextUtils.isEmpty(groups)) {
            try {
                JSONArray jsonArray = new JSONArray(groups);
                //家装设计自定义推荐栏目
                setHomeSection();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Each element is parsed on its own, so one that fails is skipped and the
                        // rest still load.
                        AVObject object = AVObject.parseAVObject(jsonArray.getString(i));
                        if (!object.getBoolean("statusHidden")) {
                            mGroups.add(object);
                            String groupName = object.getString("name");
                            mTabs.add(groupName);
                            TabLayout.Tab tab = mTabLayout.newTab().setText(groupName);
                            tab.setTag(i);
                            mTabLayout.addTab(tab);
                            GroupFragment fragment = new GroupFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("group", object);
                            bundle.putBoolean("isHome",false);
                            fragment.setArguments(bundle);
                            mFragments.add(fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                initViewPager();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化PagerAdapter
     */
    private void initViewPager() {
        mViewPager = getMvpView().getViewPager();
        // The cast requires the attached view to be a HomeFragment2, whose child fragment manager
        // then holds the page fragments.
        HomeFragment2 fragment2 = (HomeFragment2) getMvpView();
        mAdapter = new HomePagerAdapter(fragment2.getChildFragmentManager(), mFragments, mTabs);

        // With three visible groups there are four pages. A limit of three keeps all of them alive
        // from any page.
        mViewPager.setAdapter(mAdapter);
        //关联tablayout和viewpager
        mTabLayout.setupWithViewPager(mViewPager);
        // no lazy-loading => offScreenPageLimit = groups.size
        mViewPager.setOffscreenPageLimit(mGroups.size());
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }


    public void refreshCurrentItem() {
        try {
            // Page 0 is the recommend tab, and refreshing it rebuilds every tab; any other page
            // refreshes just its own fragment. A NullPointerException, for example before the
            // pager exists, becomes a retry toast.
            if(mViewPager.getCurrentItem() == 0) refreshAll();
            else mFragments.get(mViewPager.getCurrentItem()).refresh();
        } catch (NullPointerException e) {
            ToastUtil.toast(mContext, "刷新失败，请稍后重试");
        }
    }

    /***
     * 刷新全部
     */
    private void refreshAll() throws NullPointerException {
        // Everything is cleared and the adapter notified before the query, so the pager shows
        // nothing until the new result arrives.
        mViewPager.removeAllViews();
        mFragments.clear();
        mGroups.clear();
        mTabs.clear();
        mTabLayout.removeAllTabs();
        mAdapter.notifyDataSetChanged();
        final StringBuilder sb = new StringBuilder("[");

        AVQuery<AVObject> group = new AVQuery<>("Group");
        group.addAscendingOrder("order");

        group.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {

                    setHomeSection();

                    for (int i = 0; i < list.size(); i++) {
                        AVObject object = list.get(i);
                        sb.append(object.toString() + ",");
                        if (!object.getBoolean("statusHidden")) {
                            mGroups.add(object);
                            String groupName = object.getString("name");
                            mTabs.add(groupName);
                            TabLayout.Tab tab = mTabLayout.newTab().setText(groupName);
                            // The tag here is the query index plus one.
                            tab.setTag(i + 1);
                            mTabLayout.addTab(tab);
                            GroupFragment fragment = new GroupFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("group",object);
                            bundle.putBoolean("isHome",false);
                            fragment.setArguments(bundle);
                            mFragments.add(fragment);
                        }
                    }

                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("]");

                    // The offscreen limit is reset for the new group count before the adapter is
                    // notified.
                    mViewPager.setOffscreenPageLimit(mGroups.size());
                    mAdapter.notifyDataSetChanged();
                    // Index 0 is the newly created recommend fragment, which is asked to reload
                    // its own content.
                    mFragments.get(0).refresh();
                } else {
                    // On failure the cleared pager stays empty until another refresh succeeds.
                    ToastUtil.toast(mContext, "获取分组数据出错，请检查网络");
                }
            }
        });
    }

    /**
     * 设置家装设计部分的推荐商品（在所有分组的第一栏）
     */
    private void setHomeSection() {
        // Called by all three load paths. It adds to mTabs and mFragments but not to mGroups, and
        // gives the fragment no group, only isHome true.
        mTabs.add("推荐");
        TabLayout.Tab tab = mTabLayout.newTab().setText("推荐");
        tab.setTag(0);
        mTabLayout.addTab(tab);
        GroupFragment fragment = new GroupFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", true);
        fragment.setArguments(bundle);
        mFragments.add(fragment);
    }

}
