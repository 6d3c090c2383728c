/*
 * Feeds ToolBarIcon objects to a RecyclerView, with one view type per position so each icon builds
 * its own holder. Item widths split the width from setKeyboard in proportion to each icon's
 * weight. Clicks branch on the icon's getVisibility value to hide or show pagers and to log the
 * click. Red-dot state is kept in the default SharedPreferences under the class simple name plus
 * the app version code, so a new version code shows dots again.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolBarRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {
    private ToolBarIcon[] mToolBarButtonInfos;

    /**
     * Sum of all item widths, used as the divisor when binding; it is computed once, so a weight
     * changed later is not counted.
     */
    private int mItemNume = 0;

    private int mOccupiedWidth;

    private Context mContext;

    private SharedPreferences mPreferences;

    private int mVersionCode;

    private SharedPreferences.Editor mEditor;
    
    /**
     * Set when any icon showed a dot at construction; recordRedDot does nothing while it is false.
     */
    private boolean mHaveRedDot = false;

    public ToolBarRecyclerviewAdapter(Context context, ToolBarIcon[] iconList) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPreferences.edit();
        mVersionCode = getVersionCode(mContext);
        mToolBarButtonInfos = iconList;
        for (int i = 0; i < mToolBarButtonInfos.length; i++) {
            mItemNume += mToolBarButtonInfos[i].getItemWidth();
            isShowRedDot(mToolBarButtonInfos[i]);
        }
    }
    
    private void isShowRedDot(ToolBarIcon bar) {
        if (bar.getRedDot()) {
            // Example: class Foo at version code 42 uses key Foo42, and a missing key defaults to
            // showing the dot.
            boolean show = mPreferences.getBoolean(bar.getClass().getSimpleName() + mVersionCode, true);
            if (show) {
                mHaveRedDot = true;
            }
            bar.setRedDot(show);
        }
    }
    
    private int getVersionCode(Context context) {
        // Stays -1 if the package lookup fails, which still builds keys such as Foo-1.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes the view type an index into the icon array, which
        // onCreateViewHolder relies on.
        return position;
    }

    public void setKeyboard(int width) {
        mOccupiedWidth = width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = mToolBarButtonInfos[viewType].createViewHolder(parent);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Integer division: width 720 with weights 1, 1 and 2 gives 180, 180 and 360. Rounding
        // leftovers are dropped, and a width of zero before setKeyboard gives zero-width items.
        int width = mOccupiedWidth * mToolBarButtonInfos[position].getItemWidth() / mItemNume;
        holder.itemView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
        mToolBarButtonInfos[position].bindViewHolder(holder);
        // onClick reads this tag back to find the icon.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mToolBarButtonInfos != null ? mToolBarButtonInfos.length : 0;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        String iconName = mToolBarButtonInfos[position].getClass().getSimpleName();
        // VISIBLE only hides the pagers. INVISIBLE hides all pagers, then initialises and shows
        // this icon's pager, logs the click and records the dot. Any other value skips the pager
        // but still logs and records.
        switch (mToolBarButtonInfos[position].getVisibility()) {
            case View.VISIBLE:
                hideAllPager();
                break;
            case View.INVISIBLE:
                hideAllPager();
                mToolBarButtonInfos[position].initData();
                mToolBarButtonInfos[position].showPager();
                mToolBarButtonInfos[position].customClick(iconName);
                recordRedDot(mToolBarButtonInfos[position]);
                break;
            default:
                hideAllPager();
                mToolBarButtonInfos[position].customClick(iconName);
                recordRedDot(mToolBarButtonInfos[position]);
                break;
        }
    }
    
    private void recordRedDot(ToolBarIcon bar) {
        if(mHaveRedDot) {
            if(bar.getRedDot()) {
                boolean have = bar.getHaveRedDot();
                bar.setRedDot(have);
                // commit writes synchronously, so a later construction with the same version code
                // restores this flag; notifyDataSetChanged rebinds every item to redraw the dot.
                mEditor.putBoolean(bar.getClass().getSimpleName() + mVersionCode, have).commit();
                notifyDataSetChanged();
            }
        }
    }

    private void hideAllPager() {
        for (int i = 0; i < mToolBarButtonInfos.length; i++) {
            mToolBarButtonInfos[i].hidePager();
        }
    }

    /**
     * Clears the context, preferences, editor and icon array; getItemCount then reports zero.
     */
    public void release() {
        mContext = null;
        mPreferences = null;
        mEditor = null;
        if (mToolBarButtonInfos != null) {
            mToolBarButtonInfos = null;
        }
    }

}
