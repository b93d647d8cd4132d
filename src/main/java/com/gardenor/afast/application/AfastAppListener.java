/*
 * Callbacks that AfastApplication delivers on login, logout and app exit.
 */
package com.gardenor.afast.application;

import android.os.Bundle;

/**
 * 该接口用于监听一些应用层面的事件
 */
public interface AfastAppListener {

    void onLogin(Bundle intent);

    void onLogout(Bundle intent);

    void onAppExit();

}
