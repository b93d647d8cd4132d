/*
 * Hosts the whole app inside one Robolectric test. It starts the backend from a data file and
 * saves its address as the app's server URL. It then resolves the launcher activity from the
 * manifest and starts every activity the app asks for in turn, until none is pending. The last one
 * started is drawn into a bitmap and written out as a PNG.
 */
package com.gardenor.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gardenor.backend.BackendServer;
import com.gardenor.teacher.common.config.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, points the app at it
 * with ServerUrl.saveServerUrl, launches the manifest's launcher activity, starts each activity the
 * app asks for, prints the screen in front and saves it as target/screen.png.
 * Run with: mvn -q test -Dtest=RunApp [-Dport=8080]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer(new File("stubs/backend/data.json"));
        Application app = RuntimeEnvironment.getApplication();
        // The port system property defaults to 0, which lets the backend pick a free port.
        ServerUrl.saveServerUrl(app, backend.start(Integer.getInteger("port", 0)));
        System.out.println("Backend stand-in at " + ServerUrl.serverUrl + ", application " + app.getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity in this package that answers MAIN with the launcher category is taken
        // as the start screen.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);

        ActivityController<? extends Activity> front = null;
        // Each pass takes one pending start request, so the loop ends once the app has asked for
        // nothing more.
        for (Intent next = launch; next != null; next = shadowOf(app).getNextStartedActivity()) {
            // The screen being replaced is paused and stopped as Android would do, unless it is
            // already finishing.
            if (front != null && !front.get().isFinishing()) {
                front.pause().stop();
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + cls.getSimpleName());
            front = Robolectric.buildActivity(cls, next).setup();
            // settle lets network replies and posted work run, so any start the new screen
            // triggers is recorded before the next pass.
            AppTestBase.settle();
        }
        Activity activity = front.get();
        System.out.println("Screen in front: " + activity.getClass().getName());

        View root = activity.getWindow().getDecorView();
        // The fixed screen qualifiers give the decor view the same size on every run, and native
        // graphics mode draws it for real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        backend.stop();
    }
}
