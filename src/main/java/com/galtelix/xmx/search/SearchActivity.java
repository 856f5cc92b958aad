/*
 * Search screen that takes a query from the keyboard's search action or from a tapped history
 * chip, quotes each space-separated word, and opens SearchContentActivity for a result. History is
 * stored as a JSON array of {"history": text} objects under the "search" preference key. It is
 * loaded into mHistoryList and shown as one chip per entry in the flexbox, in the same order. When
 * the result screen returns "result" true, the edit text's current query moves or is added to the
 * front, the list is cut to ten, and it is saved again. Analytics page and session calls bracket
 * resume and pause.
 */
package com.galtelix.xmx.search;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.DensityUtil;
import com.galtelix.xmx.util.PrefUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.edit_text_search)
    EditText mEditTextSearch;
    @BindView(R.id.search_history_layout)
    LinearLayout mSearchHistoryLayout;
    @BindView(R.id.flexbox_search_history)
    FlexboxLayout mFlexboxSearchHistory;
    @BindView(R.id.text_clear_search_history)
    TextView mTextClearSearchHistory;

    /**
     * Newest first, and index-for-index with the flexbox children; dealSearchHistory uses list
     * positions as view indices, so both must change together.
     */
    private List<String> mHistoryList; // 保存搜索历史记录
    private boolean fromHome=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // The launching intent must carry a "from" extra; any value other than "home" selects the
        // product-search hint.
        if(getIntent().getStringExtra("from").equals("home")){
            fromHome=true;
        }else{
            fromHome=false;
        }
        if(fromHome){
            mEditTextSearch.setHint("输入感兴趣的内容");
        }else{
            mEditTextSearch.setHint("搜索产品");
        }
        initHistory();
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; any other action leaves handled false so the
                // framework's default handling runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        //软键盘消失
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        String text = mEditTextSearch.getText().toString().trim();
                        // An empty or all-space query only shows a toast and returns false;
                        // nothing is launched or recorded.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.toast(SearchActivity.this, "请输入搜索关键词");
                            break;
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("word", text);
                            MobclickAgent.onEventValue(SearchActivity.this,"search",map,1);
                            Intent intentSearch = new Intent(SearchActivity.this, SearchContentActivity.class);

                            // The title extra keeps the plain query while the word extra gets the
                            // quoted form built below.
                            intentSearch.putExtra("title", text);

                            text = dealSearchText(text);
                            intentSearch.putExtra("word", text);
                            // Request code 0 is not checked in onActivityResult; only the returned
                            // "result" extra decides whether history is updated.
                            startActivityForResult(intentSearch, 0);
                            overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);

                            handled = true;
                            break;
                        }
                }
                return handled; //消费了此事件，就返回true
            }
        });
        mEditTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchHistoryLayout.setVisibility(View.VISIBLE);
            }
        });

        mTextClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing an empty string is what initHistory treats as having no history on the
                // next launch.
                PrefUtil.putString(SearchActivity.this,"search", "");
                mHistoryList.clear();
                mFlexboxSearchHistory.removeAllViews();
                mTextClearSearchHistory.setVisibility(View.GONE);
            }
        });

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Splits on single spaces, so two spaces in a row yield an empty word and an empty quote pair:
     * "a  b" becomes "a""""b".
     */
    @NonNull
    private String dealSearchText(String text) {
        //给以空格分隔的每个词两边加上引号，如: 牛杂 面包 => "牛杂""面包"
        String [] resultText = text.split(" ");
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<resultText.length; i++){

            sb.append("\"" + resultText[i] + "\"");
        }
        text = sb.toString();
        return text;
    }

    /**
     * Rebuilds list and chips from the stored JSON in stored order and shows the clear link only
     * when something is stored. On a JSONException, entries read before the bad element stay
     * shown.
     */
    private void initHistory() {
        mHistoryList = new ArrayList<>();

        if(!TextUtils.isEmpty(PrefUtil.getString(this,"search",""))){
            mTextClearSearchHistory.setVisibility(View.VISIBLE);
            try {
                JSONArray array = new JSONArray(PrefUtil.getString(this,"search",""));
                for(int i=0; i< array.length(); i++){
                    JSONObject historyObj = array.getJSONObject(i);
                    String history = historyObj.get("history").toString();
                    mHistoryList.add(history);
                    mFlexboxSearchHistory.addView(createNewFlexItemTextView(history));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the result screen finishes without setting a result; history is then
        // left unchanged.
        if(data != null){
            boolean result = data.getBooleanExtra("result",false);
            if(result){
                try {
                    dealSearchHistory();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Records the edit text's current content, so a chip tap works here only because it copies its
     * text into the edit text first. Example: list [a, b, c] with query b removes view 1, inserts
     * a chip at 0, and gives [b, a, c]. A new query with ten stored entries grows the list to
     * eleven, then drops index 10, the oldest.
     */
    private void dealSearchHistory() throws JSONException {
        String text = mEditTextSearch.getText().toString().trim();

        if(!mHistoryList.contains(text)){
            mHistoryList.add(0, text);
            mFlexboxSearchHistory.addView(createNewFlexItemTextView(text), 0);

            if(mHistoryList.size() > 10){
                mHistoryList.remove(10);
                mFlexboxSearchHistory.removeViewAt(10);
            }

        }else{
            // The old index is read before the list is reordered, so it still matches the chip's
            // position.
            mFlexboxSearchHistory.removeViewAt(mHistoryList.indexOf(text));
            mFlexboxSearchHistory.addView(createNewFlexItemTextView(text), 0);

            mHistoryList.remove(text);
            mHistoryList.add(0, text);
        }

        // The whole list is rewritten each time, so the stored order always matches the on-screen
        // order.
        JSONArray jsonArray = new JSONArray();
        for(String history : mHistoryList){
            JSONObject tmpObj = new JSONObject();
            tmpObj.put("history", history);
            jsonArray.put(tmpObj);
        }

        PrefUtil.putString(this,"search", jsonArray.toString());

    }

    /**
     * Builds one history chip with 8dp side and 4dp vertical padding and 6dp side and 16dp top
     * margins. Tapping it sets the edit text and then launches the same request as the keyboard
     * path.
     */
    private TextView createNewFlexItemTextView(final String text) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
        textView.setBackgroundResource(R.drawable.text_search_selector);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filling the edit text is what lets dealSearchHistory move this entry to the
                // front when the result comes back.
                mEditTextSearch.setText(text);
                Intent intentSearch = new Intent(SearchActivity.this, SearchContentActivity.class);
                intentSearch.putExtra("title", text);

                intentSearch.putExtra("word", dealSearchText(text));
                startActivityForResult(intentSearch, 0);
                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });

        int padding = DensityUtil.dip2px(this,4);
        int paddingLeftAndRight = DensityUtil.dip2px(this,8);
        ViewCompat.setPaddingRelative(textView,
                paddingLeftAndRight,
                padding,
                paddingLeftAndRight,
                padding);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = DensityUtil.dip2px(this,6);
        int marginTop = DensityUtil.dip2px(this,16);
        layoutParams.setMargins(margin, marginTop, margin, 0);

        textView.setLayoutParams(layoutParams);

        return textView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the local class name so start and end in onPause pair up.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }
}
