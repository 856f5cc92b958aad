/*
 * Binds lottery-number rows with each entry's time, code, and the owner's masked name and avatar.
 * User records are fetched by a background query on their objectId and kept in an in-memory map
 * for the adapter's lifetime, so later rows for the same user bind straight from it. Each bound
 * row is tagged with its item, so a late query reply only fills a row that still shows that item.
 */
package com.galtelix.xmx.ui.adapter;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.ui.prod.LotteryBean;
import com.galtelix.xmx.util.PatternUtil;
import com.galtelix.xmx.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryAdapter extends BaseQuickAdapter<LotteryBean, BaseViewHolder> {
    /**
     * Keyed by user id. Entries are added only after a successful query and are never evicted.
     */
    private Map<String, AVUser> cache = new HashMap<>();

    public LotteryAdapter(@Nullable List<LotteryBean> data) {
        super(R.layout.item_lottery_number, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LotteryBean item) {
        helper.setText(R.id.text_time, TimeUtil.getFriendlyTime(item.getCreatedAt()));
        helper.setText(R.id.text_lottery_number, item.getCode() + "");
        // Stores the bean under this id as the row's current item; the query callback compares
        // against it by identity.
        helper.itemView.setTag(R.id.text_lottery_number, item);
        if (cache.get(item.getUserId()) != null) {
            initUser(helper, cache.get(item.getUserId()));
        } else {
            AVUser.getQuery().whereEqualTo("objectId", item.getUserId()).getFirstInBackground(new GetCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {
                    if (e == null) {
                        cache.put(item.getUserId(), avUser);
                        // A recycled row may already show another item, and without this check the
                        // reply would paint the wrong user into it. A failed query neither caches
                        // nor draws anything.
                        if (helper.itemView.getTag(R.id.text_lottery_number) == item) {
                            initUser(helper, avUser);
                        }
                    }
                }
            });
        }
    }

    private void initUser(BaseViewHolder helper, AVUser avUser) {
        String userName = dealUserName(avUser.getUsername());
        helper.setText(R.id.text_user_name, userName);
        // Off the main thread only the name is set and the avatar is skipped. A record without an
        // avatar field gets the default picture.
        if (Util.isOnMainThread()) {
            if (avUser.get("avatar") != null) {
                Glide.with(XmxApplication.getContext())
                        .load("https://cdn.example/upload/user/" + avUser.get("avatar").toString())
                        .into((ImageView) helper.getView(R.id.image_avatar));
            } else {
                Glide.with(XmxApplication.getContext())
                        .load(R.drawable.avatar_noone)
                        .into((ImageView) helper.getView(R.id.image_avatar));
            }
        }
    }

    /**
     * Masks characters 3 to 7 of a name that PatternUtil accepts as a phone number. For example,
     * "13812345678" has "12345" replaced, giving "138*****678". Other names are returned
     * unchanged.
     */
    public static String dealUserName(String username) {
        if (PatternUtil.matchPhone(username)) {
            return username.replace(username.substring(3, 8), "*****");
        } else {
            return username;
        }
    }
}
