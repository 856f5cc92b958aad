/*
 * Fills item_expand_prod rows from ProdBean with the title, the price and a cover loaded by Glide
 * from the prod upload path. The summary is the HTML content converted to plain text. It is shown
 * only when that text holds at least one character in the range checked below, and is otherwise
 * set to empty.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.prod.ProdBean;

import java.util.List;

public class ExpandProdAdapter extends BaseQuickAdapter<ProdBean,BaseViewHolder> {
    public ExpandProdAdapter(@Nullable List<ProdBean> data) {
        super(R.layout.item_expand_prod, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ProdBean item) {
        helper.setText(R.id.text_title,item.getTitle());
        String content = Html.fromHtml(item.getContent()).toString();
        if(isChinese(content)){
            helper.setText(R.id.text_summary,content);
        }else{
            helper.setText(R.id.text_summary,"");
        }
        helper.setText(R.id.text_price,item.getPrice());
        Glide.with(mContext)
                .load("https://media.example/upload/prod/"+item.getCover())
                .into((ImageView) helper.getView(R.id.image_cover));
    }

    /**
     * Stops at the first character in range and returns true; null or empty input returns false.
     */
    private boolean isChinese(String str){
        boolean result = false;
        char[] chars;
        if(str != null){
            chars = str.toCharArray();
            for (char c : chars) {
                if(isChinese(c)){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    private boolean isChinese(char c){
        // Inclusive range 0x4E00 to 0x9FA5, within the CJK Unified Ideographs block; a character
        // with code 0x4E2D passes, 'A' (0x41) does not.
        return c >= 0x4e00 && c <= 0x9fa5;
    }
}
