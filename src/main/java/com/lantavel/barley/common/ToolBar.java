/*
 * Hosts a horizontal RecyclerView of toolbar icons inside a FrameLayout. init has to run first: it
 * inflates the pager layout, stores the icon array and wires a ToolBarRecyclerviewAdapter to it.
 * setKeyboard, setClassName, setIME and release all loop over that stored array. Width changes
 * reach the adapter, which divides the width among the items.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class ToolBar extends FrameLayout {

    private RecyclerView mRecyclerView;
    
    private RecyclerView.LayoutManager mLayoutManager;

    private ToolBarRecyclerviewAdapter mToolBarRecyclerviewAdapter;
    
    private ToolBarIcon[] mToolBarIcons;
    
    /**
     * Skips the update until init has built the adapter, and also when width is zero or negative.
     * Otherwise it stores the width and rebinds every item so each one recomputes its share.
     */
    public void onUpdateToolBar(int width) {
        if (mToolBarRecyclerviewAdapter != null && width > 0) {
            mToolBarRecyclerviewAdapter.setKeyboard(width);
            mToolBarRecyclerviewAdapter.notifyDataSetChanged();
        }
    }
    
    public ToolBar(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public ToolBar(Context context) {
        super(context);
    }
    
    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Does nothing here; the child views are inflated and bound later, in init.
     */
    @Override
    protected void onFinishInflate() {
    }
    
    /**
     * Releases each icon, then the adapter, then drops every reference; init must run again before
     * any other method loops over the icons.
     */
    public void release() {
        for (int i = 0; i < mToolBarIcons.length; i++) {
            mToolBarIcons[i].release();
        }
        if (mToolBarRecyclerviewAdapter != null) {
            mToolBarRecyclerviewAdapter.release();
            mToolBarRecyclerviewAdapter = null;
        }
        mToolBarIcons = null;
        mRecyclerView = null;
        mLayoutManager = null;
    }
    
    /**
     * Gives each icon's pager the full keyboard size and hides every pager, but passes only the
     * width to the adapter; unlike onUpdateToolBar it does not rebind the items.
     */
    public void setKeyboard(int width, int height) { 
        for (int i = 0; i < mToolBarIcons.length; i++) {
            mToolBarIcons[i].setPagerData(width, height);
            mToolBarIcons[i].hidePager();
        }
        mToolBarRecyclerviewAdapter.setKeyboard(width);
    }
    
    public void setClassName(Class<?> setting, Class<?> theme) {
        for (int i = 0; i < mToolBarIcons.length; i++) {
            mToolBarIcons[i].setClass(setting, theme);
        }
    }
    
    public void setIME(InputMethodService latinIME) {
        for (int i = 0; i < mToolBarIcons.length; i++) {
            mToolBarIcons[i].setIME(latinIME);
        }
    }
    
    public void init(ToolBarIcon[] iconList) {        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.tool_bar_pager, this);

        mToolBarIcons = iconList;

        mRecyclerView = (RecyclerView) findViewById(R.id.tool_bar_view);
        // Horizontal and not reversed, so the icons sit side by side in a single row.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mToolBarRecyclerviewAdapter = new ToolBarRecyclerviewAdapter(getContext(), mToolBarIcons);
        mRecyclerView.setAdapter(mToolBarRecyclerviewAdapter);
    }
    
}
