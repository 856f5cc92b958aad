/*
 * Bottom navigation bar that follows skin changes. A SkinCompatBackgroundHelper reads the
 * background from the layout attributes at construction and reapplies it on each applySkin.
 * updateMenuIcons reloads every menu item's icon through the skin resources, and both construction
 * and applySkin end with it, so the icons follow the active skin. setBackgroundResource passes new
 * ids to the helper so later skin switches keep them.
 */
package com.galtelix.xmx.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galtelix.xmx.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinMaterialBottomNavigationView extends BottomNavigationView implements SkinCompatSupportable {
    /**
     * Null until the three-argument constructor assigns it after super() returns, which is why
     * applySkin and setBackgroundResource check it first.
     */
    public SkinCompatBackgroundHelper backgroundHelper;
    //底部导航栏
    public SkinMaterialBottomNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public SkinMaterialBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinMaterialBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        // Runs after super() so the menu already holds its items; with an empty menu nothing
        // changes.
        updateMenuIcons();
    }

    public void updateMenuIcons(){
        //动态改变导航图标
        if(getMenu().size() > 0){
            for(int index=0;index<getMenu().size();index++){
                int icon=-1;
                // The item's position picks its selector, e.g. the item at index 2 gets
                // app_nav_2_selector.
                switch (index){
                    case 0:{
                        icon= R.drawable.app_nav_0_selector;
                        break;
                    }
                    case 1:{
                        icon= R.drawable.app_nav_1_selector;
                        break;
                    }
                    case 2:{
                        icon= R.drawable.app_nav_2_selector;
                        break;
                    }
                    case 3:{
                        icon= R.drawable.app_nav_3_selector;
                        break;
                    }
                    case 4:{
                        icon= R.drawable.app_nav_4_selector;
                        break;
                    }
                }
                // Loading through SkinCompatResources takes the drawable from the active skin
                // rather than the app's default resources.
                Drawable drawable= SkinCompatResources.getDrawable(getContext(),icon);
                getMenu().getItem(index).setIcon(drawable);
            }
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        updateMenuIcons();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            // Records the id so the helper can resolve it again from the new skin on the next
            // applySkin.
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }
}
