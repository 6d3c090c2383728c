/*
 * Lets the base adapter build each row and then, for theme rows, fills up to two theme views and
 * resizes the row container. A row counts as a theme row only when its type is TYPE_THEME and it
 * holds at least one ThemeInfo. getView relies on the base class tagging such rows with a
 * ThemeViewHolder; if the tag has another type, the cast error is printed and the row is returned
 * as the base built it.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.CompatItem;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;

import java.util.ArrayList;

public class CompatListAdapter extends BaseCompatListAdapter {

    public CompatListAdapter(Context context, ArrayList<CompatItem> compatDataList, Drawable posterBk,
                             Drawable themeBk, Drawable waitBk, Drawable waitIcon, Drawable errIcon, boolean showTitle,
                             boolean showState, ImageFetchStats fetchStats) {
        super(context, compatDataList, posterBk, themeBk, waitBk, waitIcon, errIcon, showTitle, showState, fetchStats);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        // This cast is not guarded, so getItem must return a CompatItem here, unlike the guarded
        // holder cast below.
        CompatItem itemData = (CompatItem) getItem(position);

        // type 1: item laid out as a pair of old-style themes
        if ((null != itemData) && (CompatItem.TYPE_THEME == itemData.mType)
                && (null != itemData.mThemeInfos) && (itemData.mThemeInfos.length > 0)) {
            ThemeViewHolder holder = null;

            try {
                holder = (ThemeViewHolder) itemView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != holder) {
                setupOldThemeView(holder.mView1, itemData.mThemeInfos[0]);
                // With one ThemeInfo, length 1 makes the second view receive null instead of
                // reading past the array.
                setupOldThemeView(holder.mView2, itemData.mThemeInfos.length > 1 ? itemData.mThemeInfos[1] : null);
                adjustThemeSize(holder.mItemContainer, mThemeWidth, mThemeHeight);
            }
        }

        return itemView;
    }
}
