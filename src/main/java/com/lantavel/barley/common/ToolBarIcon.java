/*
 * Base toolbar entry that holds a name, drawable, width weight and red-dot flag, and builds and
 * binds the RecyclerView item the adapter shows. The pager hooks (setPager, showPager, hidePager,
 * setPagerData, setIME, setClass, initData) do nothing in this class, while ToolBar and the
 * adapter call them on every icon. getVisibility returns a value that the adapter's click switch
 * compares with View constants to pick a click path.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ToolBarIcon {

    private Context mContext;

    private View mIconView;

    private String mIconName;

    private Drawable mImageDrawable;

    private int mPosition;

    /**
     * Matches neither View.VISIBLE nor View.INVISIBLE, so an icon keeping this value takes the
     * adapter's default path: hide all pagers, log the click, record the red dot.
     */
    protected int DEFAULT_VISIBILITY = 110;

    /**
     * Weight of this icon's share of the toolbar width; the adapter divides the width by the sum
     * of all weights.
     */
    private int mItemWidth = 1;

    private boolean mRedDot = false;

    private InputMethodService mLatinIME;

    protected ToolBarIcon(Context context) {
        this.mContext = context;
        // Defaults the name to the runtime class's simple name, the same string the adapter
        // derives for click logging and red-dot keys, until setIconName changes it.
        setIconName(getClass().getSimpleName());
    }

    public boolean getRedDot() {
        return mRedDot;
    }

    public void setRedDot(boolean redDot) {
        mRedDot = redDot;
    }

    public View getIconView() {
        return mIconView;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getIconName() {
        return mIconName;
    }

    public void setIconName(String name) {
        this.mIconName = name;
    }

    public Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.mImageDrawable = imageDrawable;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }

    public InputMethodService getLatinIME() {
        return mLatinIME;
    }

    public void setLatinIME(InputMethodService latinIME) {
        this.mLatinIME = latinIME;
    }

    public void setPager(View icon) {

    }

    public View getPager() {
        return null;
    }

    public void setIME(InputMethodService latinIME) {

    }

    public void showPager() {

    }

    public void hidePager() {

    }

    public int getVisibility() {
        return DEFAULT_VISIBILITY;
    }

    /**
     * Logs the click through ToolBarEvent; the adapter passes the class simple name. This relies
     * on the context, so it must not run after release.
     */
    public void customClick(String iconName) {
        ToolBarEvent.onToolBarIconClickTimes(getContext(), iconName);
    }

    public void initData() {

    }

    /**
     * Clears the context, IME, name and drawable; mIconView is left as is.
     */
    public void release() {
        mImageDrawable = null;
        mContext = null;
        mLatinIME = null;
        mIconName = null;
    }

    /**
     * The adapter writes this back as the red-dot flag after a click, so returning false clears
     * the dot and saves it as cleared for the current version code.
     */
    public boolean getHaveRedDot() {
        return false;
    }

    public void setClass(Class<?> setting, Class<?> theme) {

    }

    protected void setPagerData(int width, int height) {

    }

    /**
     * Inflates the shared item layout and keeps its button as mIconView; the adapter calls this on
     * the icon whose index equals the view type.
     */
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.tool_bar_recycler_view_item, parent, false);
        mIconView = view.findViewById(R.id.tool_bar_image_button);
        return new DefaultViewHolder(view);
    }

    /**
     * Expects a DefaultViewHolder made by createViewHolder; INVISIBLE rather than GONE keeps the
     * dot's space in the layout.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        final DefaultViewHolder myHolder = (DefaultViewHolder) holder;
        myHolder.imageButton.setImageDrawable(getImageDrawable());
        if (getRedDot()) {
            myHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            myHolder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches the button and the red-dot image so binding avoids repeated view lookups.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imageButton;
        public ImageView imageView;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            this.imageButton = (ImageButton) itemView.findViewById(R.id.tool_bar_image_button);
            this.imageView = (ImageView) itemView.findViewById(R.id.tool_bar_new_entry);
        }
    }

}
