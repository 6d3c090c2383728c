/*
 * Backs the function GridView, turning a list of FunctionEntry items into cells of icon, label and
 * optional red dot, each half the given grid height tall. The list is either built from a themed
 * name array with fixed icons or passed in by the caller. In both cases each entry flagged for a
 * red dot is checked against a preference keyed by its name plus the app version code. A click
 * reports the entry to analytics, clears and saves its dot, then hands the entry's click id to the
 * registered listener.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.module.TrackerSingleInstance;
import com.lantavel.barley.common.ga.TrackerHelper;

import java.util.ArrayList;

public class FunctionGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<Drawable> mIcons = new ArrayList<Drawable>();
    private int mGridViewHeight;
    private Context mContext;
    private ArrayList<FunctionEntry> mFunctionList;

    private FunctionGridViewAdapter.FunctionGridViewItemClickListener mListener = null;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Set true if any entry still had its dot when the adapter was built; onClick clears dots only
     * while this is true.
     */
    private boolean mHaveRedDot = false;
    /**
     * Part of every red-dot preference key, so a new version code yields fresh keys and every
     * flagged dot shows again.
     */
    private int mVersionCode;
    private String[] mFunctionNameList;

    public FunctionGridViewAdapter(Context context, int gridViewHeight) {
        mContext = context;
        mGridViewHeight = gridViewHeight;
        mFunctionList = new ArrayList<FunctionEntry>();
        initFunctionData();

        // init isHaveRedDot
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPreferences.edit();

        //通过versionCode控制。
        mVersionCode = getVersionCode(mContext);
        Log.d("ToolBar", "version is : " + mVersionCode);
        // Entries built by initFunctionData start with the dot flag false, so this loop changes
        // nothing for them.
        for (FunctionEntry entry : mFunctionList) {
            isShowRedDot(entry);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so red-dot changes made here show up in
     * that list too.
     */
    public FunctionGridViewAdapter(Context context, int gridViewHeight, ArrayList<FunctionEntry> functionList) {
        mContext = context;
        mGridViewHeight = gridViewHeight;
        mFunctionList = functionList;

        // init isHaveRedDot
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPreferences.edit();

        //通过versionCode控制。
        mVersionCode = getVersionCode(mContext);
        Log.d("ToolBar", "version is : " + mVersionCode);
        for (FunctionEntry entry : mFunctionList) {
            isShowRedDot(entry);
        }
    }

    /**
     * Rereads the preference instead of trusting mHaveRedDot, so a dot cleared after construction
     * no longer counts; returns false for a null or empty list.
     */
    public boolean getHaveRedDot() {
        if (mFunctionList != null) {
            for (FunctionEntry item : mFunctionList) {
                if (item.getmHaveRedDot() &&
                        mPreferences.getBoolean(item.getFunctionName() + mVersionCode, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getVersionCode(Context ctx) {
        // Stays -1 if the package lookup fails, which makes preference keys end in -1.
        int versionCode = -1;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * For a flagged entry, reads the key name plus version, defaulting to true: name "Theme" with
     * version 42 reads "Theme42", and the dot stays until a click stores false there.
     */
    private void isShowRedDot(FunctionEntry entry) {
        if (entry.getmHaveRedDot()) {
            boolean haveRedDot = mPreferences.getBoolean(entry.getFunctionName() + mVersionCode, true);
            if (haveRedDot) {
                mHaveRedDot = true;
            }
            entry.setmHaveRedDot(haveRedDot);
            Log.d("ToolBar", "Name is: " + entry.getFunctionName() + " , have: " + haveRedDot);
        }
    }

    private void initFunctionData() {
        mFunctionList.clear();
        ThemeManager mThemeManager = ThemeManager.get(mContext);
        mFunctionNameList = mThemeManager.getFunctionNameList(R.array.functions_name);
        // Takes at most the first eight names (i from 0 to 7); the icon array has six ids, so a
        // seventh or eighth entry gets neither a drawable nor an id and getView shows the first
        // icon for it.
        for (int i = 0; i < mFunctionNameList.length && i <= 7; i++) {
            FunctionEntry functionEntry = new FunctionEntry();
            functionEntry.setFunctionName(mFunctionNameList[i]);
            // The click id is the index, matching the index-based codes in
            // FunctionPager.handleClickEvent.
            functionEntry.setmFunctionClickId(i);
            if (mIcons != null && mIcons.size() > i) {
                functionEntry.setFunctionDrawable(mIcons.get(i));
            } else if (FUNCTIONS_IMG_DRAWABLE_ID.length > i) {
                functionEntry.setFunctionResourceId(FUNCTIONS_IMG_DRAWABLE_ID[i]);
            }
            mFunctionList.add(functionEntry);
        }
    }


    @Override
    public int getCount() {
        return mFunctionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFunctionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionGridViewAdapter.ViewHolder holder = null;
        // New cells are inflated once and cache their child views in a ViewHolder tag; recycled
        // cells reuse it, so every field set below must be reset for the new position.
        if (convertView == null) {
            holder = new FunctionGridViewAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.function_grid_view_item, null);
            holder.functionImgView = (ImageView) convertView.findViewById(R.id.function_img_view);
            holder.functionNameTextView = (TextView) convertView.findViewById(R.id.function_name_text_view);
            holder.redDotImgView = (ImageView) convertView.findViewById(R.id.function_red_dot_img_view);
            convertView.setTag(holder);
        } else {
            holder = (FunctionGridViewAdapter.ViewHolder) convertView.getTag();
        }
        holder.clickId = mFunctionList.get(position).getmFunctionClickId();
        // onClick reads this to find the entry, so it must match the cell's current position.
        holder.position = position;
        adjustSize(convertView);

        if (mFunctionList.get(position).getmHaveRedDot()) {
            holder.redDotImgView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotImgView.setVisibility(View.INVISIBLE);
        }

        // A nonzero resource id wins over a Drawable; with neither, the first fixed icon is used.
        if (mFunctionList.get(position).getFunctionResourceId() != 0) {
            holder.functionImgView.setImageResource(mFunctionList.get(position).getFunctionResourceId());
        } else if (mFunctionList.get(position).getFunctionDrawable() != null) {
            holder.functionImgView.setImageDrawable(mFunctionList.get(position).getFunctionDrawable());
        } else {
            holder.functionImgView.setImageResource(FUNCTIONS_IMG_DRAWABLE_ID[0]);
        }
        holder.functionNameTextView.setText(mFunctionList.get(position).getFunctionName());

        // Clicks are wired only while a listener is set, so setFunctionGridViewItemClickListener
        // must come before cells are drawn or the data set must be refreshed afterwards.
        if (mListener != null) {
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Makes each cell half the grid height so two rows fill it: a height of 640 gives cells of
     * 320. A freshly inflated view has no params yet, so new AbsListView params are created for
     * it.
     */
    private void adjustSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mGridViewHeight / 2);
        } else {
            layoutParams.height = mGridViewHeight / 2;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * local data
     */
    private class ViewHolder {
        private ImageView functionImgView;
        private TextView functionNameTextView;
        private ImageView redDotImgView;
        private int clickId;
        private int position;
    }

    public void setFunctionGridViewItemClickListener(FunctionGridViewAdapter.FunctionGridViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            FunctionGridViewAdapter.ViewHolder holder = (FunctionGridViewAdapter.ViewHolder) v.getTag();
            FunctionEntry entry = mFunctionList.get(holder.position);
            TrackerHelper.sendFunctionEntry(TrackerSingleInstance.get(mContext), entry.getFunctionName());
            // Clearing both the flag and the version-keyed preference keeps the dot hidden now and
            // after a rebuild; commit writes synchronously before the grid redraws.
            if (mHaveRedDot && entry.getmHaveRedDot()) {
                entry.setmHaveRedDot(false);
                mEditor.putBoolean(entry.getFunctionName() + mVersionCode, false).commit();
                notifyDataSetChanged();
            }
            // The listener gets the entry's click id, not its position.
            mListener.onItemClick(holder.clickId);
            Log.d("FunctionAdapter", "onClick in clickId: " + holder.clickId);
        }
    }

    public interface FunctionGridViewItemClickListener {
        void onItemClick(int clickId);
    }

    /**
     * Icons indexed in the order of the function codes: settings, theme, typeface, emoji, share,
     * rate.
     */
    private final int[] FUNCTIONS_IMG_DRAWABLE_ID = {
            R.drawable.function_entry_settings_selector,
            R.drawable.function_entry_theme_selector,
            R.drawable.function_entry_typeface_selector,
            R.drawable.function_entry_color_emoji_selector,
            R.drawable.function_entry_share_selector,
            R.drawable.function_entry_evaluate_selector
    };
}
