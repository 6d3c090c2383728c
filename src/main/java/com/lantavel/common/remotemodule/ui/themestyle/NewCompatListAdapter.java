/*
 * Adapter for the compat theme list. It takes the row view built by the base adapter and fills
 * theme rows that hold up to two themes each, then sizes the row's container.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.CompatItem;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;

import java.util.ArrayList;

public class NewCompatListAdapter extends BaseCompatListAdapter {

    public NewCompatListAdapter(Context context, ArrayList<CompatItem> compatDataList,
                                Drawable posterBk, Drawable themeBk, Drawable loadingBk,
                                Drawable loadingIcon, Drawable loadErrorIcon, boolean needShowTitle,
                                boolean needShowInstalled, ImageFetchStats imageFetchStats) {
        super(context, compatDataList, posterBk, themeBk, loadingBk, loadingIcon, loadErrorIcon,
                needShowTitle, needShowInstalled, imageFetchStats);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter creates or reuses the row view; this method only fills in theme rows.
        convertView = super.getView(position, convertView, parent);

        final CompatItem compatItem = (CompatItem) getItem(position);
        if (compatItem == null) {
            // A missing item yields a null view.
            convertView = null;
        } else {
            // type 1 is a theme row
            if (CompatItem.TYPE_THEME == compatItem.mType) {
                if (compatItem.mThemeInfos != null && compatItem.mThemeInfos.length > 0) {

                    ThemeViewHolder viewHolder = null;
                    try {
                        // A row whose tag is not a ThemeViewHolder fails the cast here. The
                        // exception is printed, and the row is returned as the base adapter built
                        // it.
                        viewHolder = (ThemeViewHolder) convertView.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (viewHolder != null) {
                        setupNewThemeView(viewHolder.mView1, compatItem.mThemeInfos[0]);
                        // A row that holds a single theme passes null for the second slot.
                        setupNewThemeView(viewHolder.mView2, compatItem.mThemeInfos.length > 1 ? compatItem.mThemeInfos[1] : null);

                        // adjust view
                        final int widthSpace = mThemeWidth;
                        // The height adds the title strip to the theme height. For example, a
                        // mThemeHeight of 300 and a title dimension of 40.5px give 300 + 40 = 340,
                        // because the cast truncates.
                        final int heightSpace = mThemeHeight + (int) (mContext.getResources().getDimension(
                                R.dimen.new_remote_item_title_height));
                        adjustThemeSize(viewHolder.mItemContainer, widthSpace, heightSpace);
                    }
                }
            }
        }
        return convertView;
    }
}
