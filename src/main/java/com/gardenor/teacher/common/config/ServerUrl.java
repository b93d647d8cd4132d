/*
 * Holds the current server address in a static field shared by callers. The value is loaded from
 * and saved to the server_url preferences, and the production address is the fallback for a
 * missing or empty value.
 */
package com.gardenor.teacher.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerUrl {
	public static final String DEV_SERVER_URL = "http://172.16.0.44";
	public static final String PROD_SERVER_URL = "http://teacher-proxy.example";

    public static String serverUrl = "";// 当前服务器地址
    public static void loadServerUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences("server_url", Context.MODE_PRIVATE);
        serverUrl = sp.getString("server_url", PROD_SERVER_URL);
        if (serverUrl.length() == 0) {
        	serverUrl = PROD_SERVER_URL;
        }
	}

	/**
	 * url must be non-null because its length is read. An empty string is stored as the production
	 * address, and the static field changes before the asynchronous apply finishes.
	 */
	public static void saveServerUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("server_url", Context.MODE_PRIVATE);
        serverUrl = url;
        if (serverUrl.length() == 0) {
        	serverUrl = PROD_SERVER_URL;
        }
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("server_url", serverUrl);
		edit.apply();
	}
}
