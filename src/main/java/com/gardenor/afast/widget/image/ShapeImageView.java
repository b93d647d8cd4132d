/*
 * ImageView that can clip its drawing to a circle or an oval. setShapeType stores the shape and
 * forces a redraw, and onDraw clips the canvas before the normal ImageView drawing.
 */
package com.gardenor.afast.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image as it is (0), as a circle (1) or as an oval (2).
 */
public class ShapeImageView extends ImageView {
    protected static final int SHAPE_CIRCLE = 1;
    protected static final int SHAPE_OVAL = 2;

    private int shapeType;
    /**
     * The path is reused and reset on each draw, so no Path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Any shape value other than 1 or 2 draws unclipped.
        if (shapeType == SHAPE_CIRCLE || shapeType == SHAPE_OVAL) {
            clipPath.reset();
            if (shapeType == SHAPE_CIRCLE) {
                // The circle fits the shorter side. For example, a 200×100 view gets a circle
                // centred at (100,50) with radius 50.
                clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            } else {
                // The oval fills the whole view, so it matches a circle only when the view is
                // square.
                clipPath.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
            }
            // save and restore keep the clip from affecting later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
