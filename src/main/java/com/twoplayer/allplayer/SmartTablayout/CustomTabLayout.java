package com.twoplayer.allplayer.SmartTablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The tab strip over the category pager.
 */
public class CustomTabLayout extends SmartTabLayout {

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
