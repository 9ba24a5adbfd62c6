// Stand-in for smarteist AutoImageSlider's SliderView (not served): a FrameLayout that shows one
// page of its adapter at a time and, while auto-cycle runs, moves to the next page every
// setScrollTimeInSec seconds (after the last page it starts again). Taps reach the page's views.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private int currentPage;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (autoCycle && adapter != null && adapter.getCount() > 0) {
                showPage((currentPage + 1) % adapter.getCount());
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The app passes LAYOUT_DIRECTION_LTR or AUTO_CYCLE_DIRECTION_RIGHT (both 0), that is,
    // forward, the only way this stand-in cycles.
    public void setAutoCycleDirection(int direction) {
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A slider that left the screen stops cycling.
        handler.removeCallbacks(nextPage);
    }

    private void showPage(int position) {
        currentPage = position;
        removeAllViews();
        addView(makePage(adapter, position),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private <VH extends SliderViewAdapter.ViewHolder> View makePage(SliderViewAdapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
