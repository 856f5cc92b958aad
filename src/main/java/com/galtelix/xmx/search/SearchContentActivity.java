package com.galtelix.xmx.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.search.fragment.SearchProdFragment;
import com.galtelix.xmx.search.fragment.SearchProdRecommendFragment;
import com.galtelix.xmx.search.fragment.SearchTopicFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Stands in for the old app's missing search result screen: the "title" extra on top, and one tab
 * each of product, recommendation and topic results for the "word" extra (kept in word for the tab
 * fragments). A tab that finds rows sets result; on leaving, the screen answers SearchActivity with
 * that flag ("result"), so the search goes into history.
 */
public class SearchContentActivity extends BaseActivity {

    public static String word;
    public static boolean result;

    TextView mTextTitle;
    RelativeLayout mImageBack;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);
        ButterKnife.bind(this);
        word = getIntent().getStringExtra("word");
        result = false;
        mTextTitle.setText(getIntent().getStringExtra("title"));
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Fragment[] fragments = {new SearchProdFragment(), new SearchProdRecommendFragment(), new SearchTopicFragment()};
        final String[] titles = {"好物", "推荐", "话题"};
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        super.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_left);
    }
}
