/*
 * Binds each SearchBean in the list to an item_search row, setting only its title in text_title.
 */
package com.galtelix.xmx.search;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean,BaseViewHolder>{
    public SearchAdapter(@Nullable List<SearchBean> data) {
        super(R.layout.item_search,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.text_title,item.getTitle());
    }
}
