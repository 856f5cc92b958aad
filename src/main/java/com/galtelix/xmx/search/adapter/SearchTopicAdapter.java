/*
 * Binds topic search results into the item_search row layout, filling only the title; no other
 * SearchBean field is shown.
 */
package com.galtelix.xmx.search.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.search.SearchBean;

import java.util.List;

public class SearchTopicAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

  public SearchTopicAdapter(@Nullable List<SearchBean> data) {
    super(R.layout.item_search, data);
  }

  @Override protected void convert(BaseViewHolder helper, SearchBean item) {
    helper.setText(R.id.text_title, item.getTitle());

  }
}
