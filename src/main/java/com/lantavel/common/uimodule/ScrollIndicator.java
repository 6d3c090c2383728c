/*
 * Shows one icon per item in a GridView whose column count equals the item count, so all items sit
 * in a single row, and marks the item at mCurrentPager with its selected drawable and background.
 * setIndicator supplies the list and creates the inner adapter once. setCurrentPager and
 * setItemBackground then go through refreshIndicatorImg, which makes the grid rebind its views.
 * onMeasure records the available width and height, and calculateWidthHeight turns them into cell
 * and icon sizes that getView reads. Clicks reach RichIndicatorListener through the grid's item
 * listener on KitKat and newer, or through per-view click listeners below it.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

public class ScrollIndicator extends GridView implements AdapterView.OnItemClickListener {

    /**
     * Set by setWidth; onMeasure then ignores the parent's width and forces an EXACTLY spec of
     * mWidth.
     */
    private boolean isSetWidthMethodUsed;

    /**
     * Set by setHeight; onMeasure then forces an EXACTLY spec of mHeight in the same way.
     */
    private boolean isSetHeightMethodUsed;

    private RichIndicatorAdapter mAdapter;

    /**
     * The caller's list is kept by reference, so later edits to it show up on the next refresh.
     */
    private ArrayList<ScrollIndicatorItemData> mScrollIndicatorItemDataList;

    private Drawable mNormalItemBackground;

    private Drawable mSelectedItemBackground;

    private int mWidth;

    private int mHeight;

    private int mIconWidth;

    private int mIconHeight;

    /**
     * Side of the square icon: the smaller of cell width and cell height, so icons stay square
     * whatever the cell shape.
     */
    private int mIconSize;

    /**
     * Starts at 0, so the first item is highlighted until setCurrentPager picks another.
     */
    private int mCurrentPager;

    private RichIndicatorListener mListener;

    public interface RichIndicatorListener {
        void OnIndicatorItemClick(int position);
    }

    public void release() {
    }

    public ScrollIndicator(Context context) {
        super(context);
        init();
    }

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSelector(R.drawable.transparent_drawable);
        // Below KitKat no item listener is set; getView attaches a click listener to each item
        // view instead.
        if (isMoreThanKITKAT()) {
            setOnItemClickListener(this);
        }
        this.isSetWidthMethodUsed = false;
        this.isSetHeightMethodUsed = false;
    }

    public void setWidth(int width) {
        this.mWidth = width;
        this.isSetWidthMethodUsed = true;
    }

    public void setHeight(int height) {
        this.mHeight = height;
        this.isSetHeightMethodUsed = true;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mListener != null) {
            this.mListener.OnIndicatorItemClick(position);
        }
    }

    @Override // android.widget.GridView, android.widget.AbsListView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        // Without an explicit width, the parent's spec size is only recorded and the original spec
        // is passed on unchanged.
        if (!this.isSetWidthMethodUsed) {
            this.mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(this.mWidth, View.MeasureSpec.EXACTLY);
        }
        if (!this.isSetHeightMethodUsed) {
            this.mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(this.mHeight, View.MeasureSpec.EXACTLY);
        }
        // Sizes must be computed before super.onMeasure, because measuring the children calls
        // getView, which reads mIconWidth, mIconHeight and mIconSize.
        calculateWidthHeight();
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Example: width 400, 4 items, height 100 and padding 10 top and bottom give 100x80 cells and
     * 80px icons. Integer division drops the remainder, so 400 over 3 items gives 133. With zero
     * width or an empty list, the previous sizes stay.
     */
    private void calculateWidthHeight() {
        if (this.mWidth > 0 && this.mScrollIndicatorItemDataList != null && this.mScrollIndicatorItemDataList.size() > 0) {
            int iconNum = this.mScrollIndicatorItemDataList.size();
            int curHeight = this.mHeight - getPaddingTop() - getPaddingBottom();
            this.mIconWidth = this.mWidth / iconNum;
            if (curHeight > 0) {
                this.mIconHeight = curHeight;
            } else {
                this.mIconHeight = this.mIconWidth;
            }
            this.mIconSize = Math.min(this.mIconWidth, this.mIconHeight);
        }
    }

    public boolean isMoreThanKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * A null list is ignored. The first call creates and installs the adapter; later calls reuse
     * it and only rebind. mCurrentPager is not reset, so if it lies past the end of a shorter new
     * list, no item is highlighted.
     */
    public void setIndicator(ArrayList<ScrollIndicatorItemData> itemDataList) {
        if (itemDataList != null) {
            this.mScrollIndicatorItemDataList = itemDataList;
            setNumColumns(this.mScrollIndicatorItemDataList.size());
            if (getAdapter() == null) {
                this.mAdapter = new RichIndicatorAdapter();
                setAdapter(this.mAdapter);
                return;
            }
            refreshIndicatorImg();
        }
    }

    public void setItemBackground(Drawable normalbackground, Drawable selectedbackground) {
        this.mNormalItemBackground = normalbackground;
        this.mSelectedItemBackground = selectedbackground;
        refreshIndicatorImg();
    }

    /**
     * Negative or out-of-range indexes, or a call before any list is set, are ignored and the
     * previous selection stays.
     */
    public void setCurrentPager(int index) {
        if (index >= 0 && this.mScrollIndicatorItemDataList != null && index < this.mScrollIndicatorItemDataList.size()) {
            this.mCurrentPager = index;
            refreshIndicatorImg();
        }
    }

    /**
     * notifyDataSetChanged makes the grid call getView again, so each icon picks its selected or
     * normal drawable. The column count is reset in case the caller changed the list's size.
     */
    public void refreshIndicatorImg() {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
        if (this.mScrollIndicatorItemDataList != null) {
            setNumColumns(this.mScrollIndicatorItemDataList.size());
        }
    }

    public void setRichListener(RichIndicatorListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds the pair of images for one item: getView shows mSelectedDrawable at the current index
     * and mNormalDrawable everywhere else.
     */
    public static class ScrollIndicatorItemData {

        public Drawable mSelectedDrawable;

        public Drawable mNormalDrawable;

        public ScrollIndicatorItemData(Drawable selecteddrawable, Drawable normaldrawable) {
            this.mSelectedDrawable = selecteddrawable;
            this.mNormalDrawable = normaldrawable;
        }
    }

    /**
     * Position doubles as the item and the id. The view for each position is sized from the values
     * set in calculateWidthHeight.
     */
    private class RichIndicatorAdapter extends BaseAdapter implements View.OnClickListener {

        // Used below KitKat, where item clicks are delivered through per-view click listeners
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // The tag holds the position only on views wired below KitKat. The bounds check drops
            // a stale tag left over after the list shrank.
            if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                int position = ((Integer) v.getTag()).intValue();
                if (ScrollIndicator.this.mListener != null && position >= 0 && position < ScrollIndicator.this.mScrollIndicatorItemDataList.size()) {
                    ScrollIndicator.this.mListener.OnIndicatorItemClick(position);
                }
            }
        }

        @Override // android.widget.Adapter
        public int getCount() {
            if (ScrollIndicator.this.mScrollIndicatorItemDataList != null) {
                return ScrollIndicator.this.mScrollIndicatorItemDataList.size();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                // Inflating with a null parent leaves the item without layout params on first use,
                // which is why the branches below create new ones.
                itemView = LayoutInflater.from(ScrollIndicator.this.getContext()).inflate(R.layout.scroll_indicator_item_layout, null);
            }
            if (!ScrollIndicator.this.isMoreThanKITKAT()) {
                itemView.setTag(Integer.valueOf(position));
                itemView.setOnClickListener(this);
            }
            ImageView iconView = (ImageView) itemView.findViewById(R.id.scroll_indicator_icon);
            // Recycled views keep their params, which are updated in place so cells follow size
            // changes after a new measure.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) itemView.getLayoutParams();
            if (lp == null) {
                lp = new AbsListView.LayoutParams(ScrollIndicator.this.mIconWidth, ScrollIndicator.this.mIconHeight);
            } else {
                lp.width = ScrollIndicator.this.mIconWidth;
                lp.height = ScrollIndicator.this.mIconHeight;
            }
            itemView.setLayoutParams(lp);
            // The cast needs the icon's parent in the item layout to be a FrameLayout; the icon is
            // centred in its cell.
            FrameLayout.LayoutParams lpIcon = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            if (lpIcon == null) {
                lpIcon = new FrameLayout.LayoutParams(ScrollIndicator.this.mIconSize, ScrollIndicator.this.mIconSize, Gravity.CENTER);
            } else {
                lpIcon.width = ScrollIndicator.this.mIconSize;
                lpIcon.height = ScrollIndicator.this.mIconSize;
                lpIcon.gravity = Gravity.CENTER;
            }
            iconView.setLayoutParams(lpIcon);
            // Only the item whose index equals mCurrentPager gets the selected background and
            // drawable.
            if (position == ScrollIndicator.this.mCurrentPager) {
                iconView.setBackgroundDrawable(ScrollIndicator.this.mSelectedItemBackground);
                iconView.setImageDrawable(ScrollIndicator.this.mScrollIndicatorItemDataList.get(position).mSelectedDrawable);
            } else {
                iconView.setBackgroundDrawable(ScrollIndicator.this.mNormalItemBackground);
                iconView.setImageDrawable(ScrollIndicator.this.mScrollIndicatorItemDataList.get(position).mNormalDrawable);
            }
            return itemView;
        }
    }
}
