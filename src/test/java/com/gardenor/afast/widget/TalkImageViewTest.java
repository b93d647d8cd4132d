/*
 * Draws TalkImageView into real bitmaps under native graphics and reads pixels to tell the plain,
 * circle and oval shapes apart. It also checks that an empty URL leaves the shown drawable in
 * place.
 */
package com.gardenor.afast.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.gardenor.afast.widget.image.TalkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** TalkImageView's shapes, drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkImageViewTest {

    private static Bitmap draw(TalkImageView view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        // ARGB_8888 keeps an alpha channel, so pixels outside a shape read with alpha 0.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static TalkImageView red() {
        TalkImageView view = new TalkImageView(RuntimeEnvironment.getApplication());
        // FIT_XY stretches the color over the whole view, so any transparent pixel comes from the
        // shape.
        view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        return view;
    }

    @Test
    public void circleOvalAndPlainShapes() {
        TalkImageView view = red();
        Bitmap plain = draw(view, 100, 50);
        assertEquals(Color.RED, plain.getPixel(1, 1));

        view.setCircleImageUri("", 0);
        // In a 100×50 view the test expects a circle centred at (50, 25) no wider than the height:
        // (10, 25) lies 40 px left of the centre, outside a 25 px radius.
        Bitmap circle = draw(view, 100, 50);
        assertEquals(Color.RED, circle.getPixel(50, 25));
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
        assertEquals(0, Color.alpha(circle.getPixel(10, 25)));

        view.setOvalImageUri(null, 0);
        // The oval is expected to fill the 100×50 box: (10, 25) is 40 px from the centre along a
        // 50 px half-width, so inside, while the corner (1, 1) is outside.
        Bitmap oval = draw(view, 100, 50);
        assertEquals(Color.RED, oval.getPixel(10, 25));
        assertEquals(0, Color.alpha(oval.getPixel(1, 1)));
    }

    @Test
    public void emptyUrlLoadsNothing() {
        TalkImageView view = red();
        ColorDrawable before = (ColorDrawable) view.getDrawable();
        view.setImageUri("", android.R.drawable.ic_delete);
        assertSame(before, view.getDrawable());
    }
}
