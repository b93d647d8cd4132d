package com.gardenor.afast.net;

import okhttp3.Response;

/**
 * What OkGo calls back: convertResponse turns the response into T off the main thread, then
 * onSuccess or onError runs on the main thread. A cancelled call ends in neither.
 */
public abstract class AbsCallback<T> {

    /**
     * Runs on an OkHttp thread, so it may block on the body. If it throws, onError receives
     * OkGo.CODE_FAILED.
     */
    public abstract T convertResponse(Response response) throws Exception;

    /**
     * Not called if the call was cancelled before this reached the main thread.
     */
    public abstract void onSuccess(T t);

    /**
     * @param code the HTTP code, or a negative one when no usable answer came back
     */
    public abstract void onError(int code, String message);
}
