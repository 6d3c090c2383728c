/*
 * Adapts a FunctionPager to the ToolBarIcon contract by forwarding size, target classes,
 * visibility and red-dot queries to it. setPager must be called first: release, setPagerData and
 * initData use the pager without a null check, while the other overrides skip the call or fall
 * back when it is missing.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class FunctionToolBarIcon extends ToolBarIcon{
    private FunctionPager mFunctionPager;

    public FunctionToolBarIcon(Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
        mFunctionPager.release();
        mFunctionPager = null;
    }

    @Override
    public void setPager(View pager) {
        // The view must be a FunctionPager, or this cast throws ClassCastException.
        mFunctionPager = (FunctionPager) pager;
    }

    @Override
    protected void setPagerData(int width, int height) {
        mFunctionPager.setKeyboard(width, height);
    }

    @Override
    public void showPager() {
        if (mFunctionPager != null) {
            mFunctionPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePager() {
        if (mFunctionPager != null) {
            mFunctionPager.setVisibility(View.INVISIBLE);
            mFunctionPager.release();
        }
    }

    @Override
    public void setClass(Class<?> mainCls2Jump, Class<?> secondaryCls2Jump) {
        if (mFunctionPager != null) {
            mFunctionPager.setmSettingCls(mainCls2Jump);
            mFunctionPager.setmNewThemeCls(secondaryCls2Jump);
        }
    }

    @Override
    public int getVisibility() {
        return (mFunctionPager != null) ? mFunctionPager.getVisibility() : DEFAULT_VISIBILITY;
    }

    @Override
    public boolean getHaveRedDot() {
        return (mFunctionPager != null) ? mFunctionPager.getHaveRedDot() : false;
    }

    @Override
    public void customClick(String customName) {
        super.customClick(customName) ;

        Log.d("ToolBar","customClick Function");
    }

    @Override
    public void initData() {
        if (!mFunctionPager.isInit()) {
            mFunctionPager.init();
        }
    }
}
