package com.gardenor.teacher.common.okgo.callback;

import okhttp3.Response;

/**
 * Hands on the body as a String.
 */
public abstract class StringBizCallback extends BaseBizCallback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        // The whole body is read into memory, on OkHttp's thread.
        return response.body().string();
    }
}
