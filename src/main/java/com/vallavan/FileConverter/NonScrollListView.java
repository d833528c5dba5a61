/*
 * ListView that measures itself tall enough to lay out every row at once. It then writes that
 * height into its own layout params, so it never scrolls internally.
 */
package com.vallavan.FileConverter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large height so every row is laid out and the list itself never scrolls
        int measureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Needs layout params to be present, which they are once the view has a parent.
        layoutParams.height = getMeasuredHeight();
    }
}
