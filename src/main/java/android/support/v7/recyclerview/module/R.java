package android.support.v7.recyclerview.module;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f0100ce;
        public static final int reverseLayout = 0x7f0100d0;
        public static final int spanCount = 0x7f0100cf;
        public static final int stackFromEnd = 0x7f0100d1;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090086;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090087;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f090088;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0b0005;
    }
    public static final class styleable {
        public static final int[] RecyclerView = { 0x010100c4, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1 };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
