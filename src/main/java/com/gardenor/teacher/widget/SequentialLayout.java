/*
 * Arranges child views in rows that wrap, filling each row until the next child no longer fits and
 * then starting a new row below it. onMeasure and onLayout run the same wrapping test over the
 * children in order, so the rows measured are the rows laid out when the width is the same. The
 * alignment comes from the XML attribute, and the gaps from the two spacing fields set through
 * setSpacing. With ALIGN_START each row is filled from the left padding edge rightward; with
 * ALIGN_END it is filled from the right edge leftward.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gardenor.teacher.R;

/**
 * 顺序布局
 */
public class SequentialLayout extends ViewGroup {
    /**
     * Values match the integers stored by the alignment attribute and are compared in onLayout's
     * switch.
     */
    private static final int ALIGN_START = 0;
    private static final int ALIGN_END = 1;

    private int alignment = ALIGN_START; // 对齐方式

    /**
     * Gap in pixels between rows, added once for each row after the first.
     */
    int verticalSpacing = 20;
    /**
     * Gap in pixels after each child in a row, counted even after the last child of a row.
     */
    int horizontalSpacing = 1;

    public SequentialLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public SequentialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Only attributes actually present in the XML are visited, so alignment stays ALIGN_START when
     * none is given; recycle returns the TypedArray and it must not be read afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SequentialLayout);
        for (int i = 0, indexCount = ta.getIndexCount(); i < indexCount; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.SequentialLayout_alignment: // 对齐方式属性
                    alignment = ta.getInt(i, ALIGN_START);
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();

        // Only the spec size is used, so the mode is ignored; rows wrap within the width less the
        // padding, as in onLayout.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = measureWidth - getPaddingLeft() - getPaddingRight();
        int widthAvailable = contentWidth; // 宽度可使用值

        int deltaWidth = 0; // 宽度变化
        int lineMaxHeight = 0; // 当前行最大高度
        int height = 0; // 高度
        int row = 1; // 行数

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.getLayoutParams();

            // Each child may be at most the width inside the padding minus one spacing, so a single
            // over-wide child still gets its own row instead of overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth - horizontalSpacing, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // A child wraps when its own width exceeds what is left, without counting its spacing.
            // With contentWidth 100, spacing 5 and widths 40, 40, 30: 100 becomes 55, then 10, and
            // 30 does not fit in 10, so row 2 starts with 100 and ends at 65.
            if (widthAvailable < cWidth) {
                row++;
                // The finished row's tallest child is added only when a new row begins; the last
                // row's height is added after the loop.
                height += lineMaxHeight;
                lineMaxHeight = 0;
                widthAvailable = contentWidth;
            }

            deltaWidth = cWidth + horizontalSpacing;
            widthAvailable -= deltaWidth;
            lineMaxHeight = Math.max(lineMaxHeight, cHeight);
        }
        // Total height is every row's tallest child plus one vertical gap between each pair of
        // rows; two rows of 30 and 20 with spacing 20 give 70.
        setMeasuredDimension(measureWidth, height + lineMaxHeight + (row - 1) * verticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        // The row width comes from the bounds given here, while onMeasure used the measure spec
        // size; rows match when the two widths agree.
        final int avaliableWidth = r - l - paddingLeft - paddingRight;
        int left = paddingLeft;
        int top = 0;
        // right is the edge that ALIGN_END children are placed against, and it moves left as each
        // child is placed.
        int right = paddingLeft + avaliableWidth;
        int widthAvailable = avaliableWidth;
        int lineMaxHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // Same wrap test as onMeasure, so each row breaks at the same child as when it was
            // measured.
            if (widthAvailable < cw) {
                top += lineMaxHeight + verticalSpacing;
                lineMaxHeight = 0;
                widthAvailable = avaliableWidth;
                left = paddingLeft;
                right = left + avaliableWidth;
            }

            lineMaxHeight = Math.max(lineMaxHeight, ch);

            // An alignment value other than the two constants places no child in this pass.
            switch (alignment) {
                case ALIGN_START:
                    child.layout(left, top, left + cw, top + ch);
                    left += cw + horizontalSpacing;
                    break;
                case ALIGN_END:
                    // End-aligned children stack from the right, so the first child of a row ends
                    // up rightmost.
                    child.layout(right - cw, top, right, top + ch);
                    right -= cw + horizontalSpacing;
                    break;
                default:
                    break;
            }
            // Kept separately from left and right so that the wrap test does not depend on the
            // alignment.
            widthAvailable -= (cw + horizontalSpacing);
        }
    }

    /**
     * 设置间隙，负值不生效
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        // Each value is checked on its own, so a negative one keeps its old gap while the other is
        // still applied; the layout is not re-requested here.
        if(verticalSpacing>=0){
            this.verticalSpacing = verticalSpacing;
        }
        if(horizontalSpacing>=0){
            this.horizontalSpacing = horizontalSpacing;
        }
    }
}
