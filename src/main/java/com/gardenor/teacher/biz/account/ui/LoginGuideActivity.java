/*
 * Sign-in screen. initData plays a bundled clip, and the login button posts the account and
 * password to the login endpoint. The reply is parsed into BaseResp<TalkUser>. A reply with code 0
 * and a user stores that teacher in GlobalState and in PREFS_USER, opens the timetable and closes
 * this screen. Any other outcome shows a toast.
 */
package com.gardenor.teacher.biz.account.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.account.view.LoginGuidePlayView;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.common.config.ServerUrl;
import com.gardenor.teacher.common.core.AbsBaseActivity;
import com.gardenor.teacher.common.okgo.BaseResp;
import com.gardenor.teacher.common.okgo.callback.JsonBizCallback;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.model.TalkUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The login guide: the guide clip plays behind the account and password fields.
 */
@Router("login_guide")
public class LoginGuideActivity extends AbsBaseActivity {
    /** SharedPreferences file of the signed-in teacher, which TeacherApp restores on start. */
    public static final String PREFS_USER = "login_user";

    private LoginGuidePlayView mPlayView;
    private EditText mEtAccount;
    private EditText mEtPassword;

    @Override
    public void setLayout() {
        setTitleState(false);
        setNeedNetwork(false);
        setContentView(initLayout(R.layout.activity_login_guide));
    }

    @Override
    protected void findViews() {
        mPlayView = findViewById(R.id.login_guide_video);
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPlayView.playVideo(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_guide));
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed, so spaces inside or around the password are sent unchanged.
        if (v.getId() == R.id.btn_login) {
            login(mEtAccount.getText().toString().trim(), mEtPassword.getText().toString());
        } else {
            // Clicks from other views go to the base activity's handler.
            super.onClick(v);
        }
    }

    private void login(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        // ServerUrl.serverUrl is set in TeacherApp.onCreate, so it is filled in before any screen
        // runs.
        postRequest(ServerUrl.serverUrl + "/UserCenter/Login", map, new JsonBizCallback<TalkUser>() {
            @Override
            public void onSuccessBiz(Object obj) {
                // obj is the BaseResp that JsonBizCallback parsed, so this cast matches the
                // callback's type argument.
                BaseResp<TalkUser> resp = (BaseResp<TalkUser>) obj;
                // Success needs both code 0 and a non-null user. A reply with code 0 but no user
                // shows the server's message instead.
                if (resp != null && resp.code == 0 && resp.res != null) {
                    saveUser(resp.res);
                    startActivity(new Intent(LoginGuideActivity.this, ScheduleActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginGuideActivity.this, resp == null ? "Login failed" : resp.message,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorBiz(int errNo, String errMsg) {
                // This runs for network failures, non-2xx answers and unparseable bodies alike, so
                // all three show the same message.
                Toast.makeText(LoginGuideActivity.this, "Couldn't connect to the server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveUser(TalkUser user) {
        // GlobalState is updated first, so code reading it sees the new teacher at once while
        // apply writes the file in the background.
        GlobalState.userId = user.userId;
        GlobalState.userName = user.name;
        GlobalState.userAvatar = user.avatar;
        getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit()
                .putString("userId", user.userId)
                .putString("userName", user.name)
                .putString("userAvatar", user.avatar)
                .apply();
    }
}
