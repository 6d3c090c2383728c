/*
 * Reorders a theme list in place so entries whose package is installed move to the end, keeping
 * the original order inside each group. Two static buffers hold the groups during a pass and are
 * emptied afterwards.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import java.util.ArrayList;

/**
 * 主题列表排序等策略类.
 *
 */
public class ThemeListPolicy {
    private static final String TAG = ThemeListPolicy.class.getSimpleName();

    private static ArrayList<ThemeInfo> sBuffer1 = new ArrayList<ThemeInfo>();
    private static ArrayList<ThemeInfo> sBuffer2 = new ArrayList<ThemeInfo>();
    private static ArrayList<RemotePkgInfo> sBuffer3 = new ArrayList<RemotePkgInfo>();

    /**
     * 主题状态排序.
     * @param context 上下文
     * @param list 主题列表
     */
    public static void sort(Context context, ArrayList<ThemeInfo> list) {
        if (list == null) {
            return;
        }

        ThemeInfo themeInfo = null;
        // Null entries, entries without a package name and uninstalled packages all go to the
        // first group. Example: [A not installed, B installed, C null] becomes [A, C, B].
        for (int i = 0; i < list.size(); ++i) {
            themeInfo = list.get(i);
            if (themeInfo != null) {
                if (themeInfo.mPkgName == null) {
                    sBuffer1.add(themeInfo);
                } else {
                    if (SuggestInfoUtils.isApkInstalled(context, themeInfo.mPkgName)) {
                        sBuffer2.add(themeInfo);
                    } else {
                        sBuffer1.add(themeInfo);
                    }
                }
            } else {
                sBuffer1.add(themeInfo);
            }
        }

        list.clear();
        list.addAll(sBuffer1);
        list.addAll(sBuffer2);

        // The buffers are shared by every call, so they are cleared to keep entries from leaking
        // into the next sort.
        sBuffer1.clear();
        sBuffer2.clear();
    }
}
