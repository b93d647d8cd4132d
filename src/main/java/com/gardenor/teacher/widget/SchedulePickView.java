/*
 * Draws a row of day cells, one per CalendarDay and each a seventh of the screen wide, with
 * weekday, day number, a selection circle and a dot for days with a class, and turns taps into
 * selections. setSlots rebuilds the ScheduleItem list and carries the selection over; onMeasure
 * sizes the view to the cell count and onDraw lets each cell draw itself. A tap is resolved by
 * onTouchEvent recording where the finger lifted and onClick mapping that point through indexAt.
 * onClick runs only if the view is registered as its own click listener, which the constructor
 * does not do.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.gardenor.afast.utils.ArrayUtil;
import com.gardenor.teacher.model.HomeData;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 日历选择控件
 *
 */
public class SchedulePickView extends View implements View.OnClickListener {

    /**
     * One cell per slot, in slot order, so a cell's index equals its list position.
     */
    private List<ScheduleItem> items;
    private int itemCount = 0;
    private List<HomeData.CalendarDay> timeSlots;
    private ScheduleItem selectedItem;
    /**
     * Point of the last finger lift, stored by onTouchEvent and read by onClick.
     */
    private float downX, downY;
    /**
     * The index of the slot marked as today in the last setSlots, or -1 if it had none.
     */
    private int initialSelected = -1;

    private OnItemSelectedListener callback;
    private TimeZone timeZone;
    public static final int DAY_COUNT = 7;

    public interface OnItemSelectedListener {
        void onItemSelected(HomeData.CalendarDay currentDay, int index, int left);
    }

    public SchedulePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The metrics are static, so every instance shares the paint, text sizes and cell height
        // set from the most recently constructed view's context.
        ScheduleItem.initMetrics(context);
    }

    public void setCallBack(OnItemSelectedListener listener) {
        callback = listener;
    }

    public void setTimeZone(TimeZone localZone) {
        timeZone = localZone;
    }

    /**
     * Rebuilds the cells from the given days in place of the old ones. The selection carries over
     * by index, and the callback fires for the reselected or today cell.
     */
    public void setSlots(List<HomeData.CalendarDay> array) {
        // A null list is treated as empty.
        int newItemCount = array == null ? 0 : array.size();
        timeSlots = array;
        initialSelected = -1;
        if (items != null) {
            items.clear();
        }
        itemCount = newItemCount;
        ScheduleItem item;
        HomeData.CalendarDay slot;

        for (int i = 0; i < newItemCount; i++) {
            item = new ScheduleItem();
            slot = array.get(i);
            // Each day is filled using timeZone, so setTimeZone must come first for a zone to
            // apply.
            slot.fillDate(timeZone);
            item.weekLabel = slot.weekday;
            item.dateLabel = slot.day;
            item.label = slot.date;
            // Cells sit side by side: with itemWidth 154, cell 3 starts at 462.
            item.left = i * ScheduleItem.itemWidth;
            if (items == null) {
                items = new ArrayList<ScheduleItem>(newItemCount);
            }
            item.state = slot.isToday;
            if (item.state == HomeData.CalendarDay.FLAG_TODAY) {
                initialSelected = i;
            }
            // With no earlier selection the today cell is selected; otherwise only the cell whose
            // index matches the old selection is, and today is not. If that index is past the new
            // count, no cell is selected and selectedItem keeps the old cell.
            if (selectedItem == null) {
                if (slot.isToday == HomeData.CalendarDay.FLAG_TODAY) {
                    item.selected = true;
                    selectedItem = item;
                    if (callback != null) {
                        callback.onItemSelected(slot, i, item.left);
                    }
                }
            } else if (selectedItem.index == i) {
                item.selected = true;
                selectedItem = item;
                if (callback != null) {
                    callback.onItemSelected(slot, i, selectedItem.left);
                }
            }
            // A cell that just became selectedItem gets its index here, so the comparisons for
            // later cells use i.
            item.index = i;
            item.marker = slot.haveClass;
            items.add(item);
        }
        if (!ArrayUtil.isEmpty(items)) {
            requestLayout();
        }
    }

    /**
     * Clears the current selection, then selects the today cell from the last setSlots and fires
     * the callback; with no today cell only the clearing happens.
     */
    public void selectDefault() {
        if (selectedItem != null) {
            selectedItem.selected = false;
        }
        if (initialSelected >= 0) {
            ScheduleItem item = items.get(initialSelected);
            selectedItem = item;
            if (item != null) {
                item.selected = true;
                invalidate();
                if (callback != null) {
                    callback.onItemSelected(timeSlots.get(initialSelected), initialSelected, item.left);
                }
            }
        }
    }

    private static class ScheduleItem {

        private int left;

        private int state = 0;
        private boolean selected = false;
        private int index = 0;
        private String label, weekLabel, dateLabel;
        private int count = 0, marker = 0;

        /**
         * Fixed when the class loads: a screenWidth of 1080 gives 1080 / 7 = 154.28, truncated to
         * 154, so GlobalState.screenWidth must be set before the first cell is used.
         */
        private final static int itemWidth = (int) (GlobalState.screenWidth / (float) DAY_COUNT);
        /**
         * 80 dp until initMetrics replaces it with a height computed from the fonts.
         */
        private static int itemHeight = DensityUtil.dpToPx(80);// 用于存储原生控件需要的长度

        private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private static float dayTextSize, timeTextSize;
        private static float dayAscent, dayTextHeight, timeAscent, timeTextHeight;
        private static final float topOffset = DensityUtil.dpToPx(11);
        private static final int circlePadding = DensityUtil.dpToPx(5);
        private static final int dotRadius = DensityUtil.dpToPx(3);

        public void draw(Canvas canvas) {
            final int primaryColor = 0xff8c9399;
            final int disableColor = 0xff1e1e1e;
            final int selectedCircleColor = 0xff4da8ff;
            final int stickingColor = 0xffff6a6a;

            // Skips cells entirely outside the clip.
            if (canvas.quickReject(left, 0, left + itemWidth, itemHeight, Canvas.EdgeType.AA)) {
                return;
            }
            paint.setColor(primaryColor);

            paint.setTextSize(dayTextSize);
            canvas.drawText(weekLabel, left + itemWidth / 2, topOffset - dayAscent, paint);
            // The circle is centred on the date text: its centre is the text's top edge plus half
            // its height.
            final float circleRadius = timeTextHeight / 2 + circlePadding;
            final float centerX = left + itemWidth / 2;
            if (selected) {
                // Today's cell keeps the accent color whether selected or not; selection adds the
                // filled circle and white date text.
                paint.setColor(state == HomeData.CalendarDay.FLAG_TODAY ? stickingColor : selectedCircleColor);
                canvas.drawCircle(centerX, topOffset * 2 + timeTextHeight / 2 + dayTextHeight + circlePadding,
                        circleRadius, paint);
                paint.setColor(0xffffffff);
            } else {
                paint.setColor(state == HomeData.CalendarDay.FLAG_TODAY ? stickingColor : disableColor);
            }
            paint.setTextSize(timeTextSize);
            canvas.drawText(dateLabel, centerX, topOffset * 2 - timeAscent + dayTextHeight + circlePadding, paint);
            if (marker == 1) {
                paint.setColor(0xffd4d4d4);
                // The dot sits one topOffset below the bottom of the date circle.
                canvas.drawCircle(centerX, topOffset * 3 + circleRadius * 2 + dayTextHeight, dotRadius, paint);
            }
        }

        public static void initMetrics(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            paint.setColor(0xffffffff);
            dayTextSize = 12 * dm.scaledDensity;
            timeTextSize = 17 * dm.scaledDensity;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dayTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            dayAscent = fm.ascent;
            dayTextHeight = fm.descent - fm.ascent;
            paint.setTextSize(timeTextSize);
            fm = paint.getFontMetrics();
            timeAscent = fm.ascent;
            timeTextHeight = fm.descent - fm.ascent;
            // Covers the weekday text, the circle around the date and the gaps between them,
            // leaving one topOffset below the marker dot's centre.
            itemHeight = (int) dayTextHeight + (int) timeTextHeight + (int) (topOffset * 4) + circlePadding * 2;
        }

    }

    /**
     * Ignores the parent's constraints: width is itemWidth times the cell count and height is
     * itemHeight, or 0 by 0 with no cells.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mSpecWidthSize = 0;
        int mSpecHeightSize = 0;
        if (items != null && items.size() > 0) {
            mSpecWidthSize = ScheduleItem.itemWidth * itemCount;
            mSpecHeightSize = ScheduleItem.itemHeight;
        }
        int mSpecWidthMode = MeasureSpec.EXACTLY;
        int mSpecHeightMode = MeasureSpec.EXACTLY;
        mSpecWidthSize = MeasureSpec.makeMeasureSpec(mSpecWidthSize, mSpecWidthMode);
        mSpecHeightSize = MeasureSpec.makeMeasureSpec(mSpecHeightSize, mSpecHeightMode);
        setMeasuredDimension(mSpecWidthSize, mSpecHeightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null || items == null || items.size() <= 0) {
            return;
        }
        for (ScheduleItem item : items) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Stored before super handles the up, which is where View starts the click that
                // reaches onClick.
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int itemIndex = indexAt(downX, downY, items);
        int count = items == null ? -1 : items.size();

        // Tapping the already selected cell fires the callback again without redrawing.
        if (itemIndex >= 0 && itemIndex < count) {
            ScheduleItem target = items.get(itemIndex);
            if (!target.selected) {
                if (selectedItem != null) {
                    selectedItem.selected = false;
                }
                target.selected = true;
                selectedItem = target;
                invalidate();
            }
            if (callback != null) {
                callback.onItemSelected(timeSlots.get(itemIndex), itemIndex, target.left);
            }
        }
    }

    public static int indexAt(float x, float y, List<ScheduleItem> data) {
        int count = data == null ? 0 : data.size();
        // Only the lower half of a cell's height counts as a hit, and x must lie in (0, count *
        // itemWidth]. With itemWidth 154 and itemHeight 200, (300, 150) gives 1 and (300, 50)
        // gives -1; for four cells, x exactly 616 gives 4, which onClick's range check rejects.
        if (count <= 0 || y < (ScheduleItem.itemHeight / 2) || y > ScheduleItem.itemHeight || x <= 0
                || x > (count * ScheduleItem.itemWidth)) {
            return -1;
        }
        return (int) x / ScheduleItem.itemWidth;
    }
}
