/*
 * Checks ImageLoader with the strategy the app sets up, loading real images from the local
 * backend. Helpers read what an ImageView shows: a resource placeholder by its resource id, or a
 * decoded bitmap by its width. The tests cover a missing strategy, the loading and error
 * placeholders, and the only-wifi setting under mobile and wifi networks faked through
 * AppTestBase.
 */
package com.gardenor.afast.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** ImageLoader with the strategy TeacherApp sets, loading from the backend stand-in. */
public class ImageLoaderTest extends AppTestBase {

    private static int resOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Zero when the view shows nothing; loaded treats any value of zero or less as a drawable
        // not inflated from a resource.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static boolean loaded(ImageView view) {
        // A load counts as done only when the view shows a bitmap that is not a resource
        // placeholder and is 96 pixels wide, the width the test expects of the served avatar.
        return view.getDrawable() instanceof BitmapDrawable && resOf(view) <= 0
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96;
    }

    private static void useNetwork(int type) {
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void loadWithoutStrategyThrowsAndWithOneReachesTheView() throws Exception {
        // The strategy is read and nulled through reflection, then put back in finally so the
        // other tests can still load images.
        Field field = ImageLoader.class.getDeclaredField("mImageLoaderStrategy");
        field.setAccessible(true);
        Object strategy = field.get(ImageLoader.getInstance());
        field.set(ImageLoader.getInstance(), null);
        try {
            ImageLoader.getInstance().loadImage("x", new ImageView(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException expected) {
            // no strategy set
        } finally {
            field.set(ImageLoader.getInstance(), strategy);
        }

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Each load adds its own query string, so every test asks for a different URL.
        ImageLoader.getInstance().loadImage(backend.baseUrl() + "/img/avatar.png?plain", view);
        waitFor(() -> loaded(view));
    }

    @Test
    public void placeholdersShowWhileLoadingAndOnError() throws Exception {
        ImageOption option = new ImageOption.Builder()
                .loading(R.drawable.img_banner).error(R.drawable.img_web_no_teacher).build();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().loadImage(backend.baseUrl() + "/img/missing.png", view, option);
        // The loading placeholder is expected at once, before any download ends; the missing image
        // then swaps it for the error one.
        assertEquals(R.drawable.img_banner, resOf(view));
        waitFor(() -> resOf(view) == R.drawable.img_web_no_teacher);
    }

    @Test
    public void onlyWifiStrategyLoadsOnWifiAndOffItDownloadsNothing() throws Exception {
        ImageOption.Builder builder = new ImageOption.Builder()
                .wifiStrategy(ImageOption.Constant.LOAD_STRATEGY_ONLY_WIFI).loading(R.drawable.img_banner);
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        ImageView offWifi = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().loadImage(backend.baseUrl() + "/img/avatar.png?mobile", offWifi, builder.build());
        // settle runs thirty steps with 20 ms sleeps, long enough for a download to land, so a
        // placeholder still showing means nothing was loaded off wifi.
        settle();
        assertEquals(R.drawable.img_banner, resOf(offWifi));

        useNetwork(ConnectivityManager.TYPE_WIFI);
        ImageView onWifi = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().loadImage(backend.baseUrl() + "/img/avatar.png?wifi", onWifi, builder.build());
        waitFor(() -> loaded(onWifi));
    }
}
