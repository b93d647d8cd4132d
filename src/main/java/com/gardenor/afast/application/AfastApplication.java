/*
 * An Application subclass that stores itself in a static field and, on create, registers the
 * logger returned by getLogger with Logger; onTerminate removes that same logger. login, logout
 * and exitApp pass each event to the registered listeners in the order they were registered.
 * exitApp notifies the listeners and then kills the process.
 */
package com.gardenor.afast.application;

import android.app.Application;
import android.os.Bundle;

import com.gardenor.afast.log.ILogger;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.log.PrintToLogCatLogger;

import java.util.LinkedList;
import java.util.List;

public class AfastApplication extends Application {

    /**
     * Duplicates are allowed, so a listener registered twice is called twice; registering or
     * removing a listener from inside a callback throws ConcurrentModificationException.
     */
    private List<AfastAppListener> afastAppListeners = new LinkedList<>();
    private static AfastApplication application;

    private ILogger fileLogger;

    @Override
    public void onCreate() {
        super.onCreate();

        // getApplication returns null until this line has run.
        application = this;

        // init logger
        fileLogger = getLogger();
        Logger.addLogger(fileLogger);
    }

    public static AfastApplication getApplication() {
        return application;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.removeLogger(fileLogger);
    }

    public ILogger getLogger() {
        return new PrintToLogCatLogger();
    }


    /**
     * 登陆
     *
     * @param intent
     */
    public void login(Bundle intent) {

        for (AfastAppListener BocopAppListener : afastAppListeners) {
            BocopAppListener.onLogin(intent);
        }

    }


    /**
     * 注销
     *
     * @param intent
     */
    public void logout(Bundle intent) {
        for (AfastAppListener BocopAppListener : afastAppListeners) {
            BocopAppListener.onLogout(intent);
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        for (AfastAppListener BocopAppListener : afastAppListeners) {
            BocopAppListener.onAppExit();
        }
        // Listeners are notified first because this line ends the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * 注册监听
     *
     * @param BocopAppListener
     */
    public void registerAppListener(AfastAppListener BocopAppListener) {
        afastAppListeners.add(BocopAppListener);
    }

    /**
     * 移除监听
     *
     * @param BocopAppListener
     */
    public void removeAppListener(AfastAppListener BocopAppListener) {
        // Removes only the first matching registration.
        afastAppListeners.remove(BocopAppListener);
    }


}
