package com.lantavel.common.utilsmodule;

import android.os.Build;
import android.widget.GridView;

import java.lang.reflect.Field;

public class CompatUtils {

    /**
     * GridView.getHorizontalSpacing(), which came with API 16; older systems only keep the value in a field.
     */
    public static int gridview_getHorizontalSpacing(GridView gridView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return gridView.getHorizontalSpacing();
        }
        try {
            Field field = GridView.class.getDeclaredField("mHorizontalSpacing");
            field.setAccessible(true);
            return field.getInt(gridView);
        } catch (Exception e) {
            return 0;
        }
    }
}
