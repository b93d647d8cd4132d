/*
 * Application start-up. It fills GlobalState with the screen width and the stored teacher,
 * installs Picasso as the image strategy, and sets up the title bar layout. The user keys read
 * here must match the ones LoginGuideActivity.saveUser writes.
 */
package com.gardenor.teacher.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardenor.afast.application.AfastApplication;
import com.gardenor.afast.image.ImageLoader;
import com.gardenor.afast.image.strategy.PicassoImageStrategy;
import com.gardenor.afast.widget.TitlebarView;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.account.ui.LoginGuideActivity;
import com.gardenor.teacher.common.config.ServerUrl;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.util.DensityUtil;

/**
 * The Application: loads the server address, the screen width, the stored teacher, the image
 * loader and the title bar.
 */
public class TeacherApp extends AfastApplication {
    private static TeacherApp instance;

    public static TeacherApp getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set right after super.onCreate, so getInstance works for everything that
        // runs later in this method.
        instance = this;
        ServerUrl.loadServerUrl(this);
        GlobalState.screenWidth = getResources().getDisplayMetrics().widthPixels;

        SharedPreferences sp = getSharedPreferences(LoginGuideActivity.PREFS_USER, Context.MODE_PRIVATE);
        // The keys match saveUser in LoginGuideActivity. A missing key leaves the field null, and
        // SplashActivity then opens the login guide.
        GlobalState.userId = sp.getString("userId", null);
        GlobalState.userName = sp.getString("userName", null);
        GlobalState.userAvatar = sp.getString("userAvatar", null);

        ImageLoader.getInstance().setImageLoaderStrategy(new PicassoImageStrategy());

        TitlebarView.TitlebarConfig config = new TitlebarView.TitlebarConfig();
        config.setLayoutId(R.layout.view_titlebar);
        config.setLeftBtnId(R.id.left);
        config.setRightBtnId(R.id.right);
        config.setTextViewId(R.id.tv_title);
        // dp2px rounds the value. At density 3, 48 dp gives 144 px.
        config.setTitleHeight(DensityUtil.dp2px(48));
        TitlebarView.loadConfig(config);
    }
}
