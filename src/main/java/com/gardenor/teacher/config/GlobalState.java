package com.gardenor.teacher.config;

/**
 * Process-wide state: the signed-in teacher and the screen width, set by TeacherApp and the login,
 * and the push client id, set by GetuiIntentService.
 */
public class GlobalState {
    /**
     * Null while no teacher is signed in.
     */
    public static String userId;
    public static String userName;
    public static String userAvatar;
    public static String clientId;
    /**
     * In pixels.
     */
    public static int screenWidth;

    private GlobalState() {
    }
}
