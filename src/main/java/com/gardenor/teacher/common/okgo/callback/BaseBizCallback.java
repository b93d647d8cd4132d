package com.gardenor.teacher.common.okgo.callback;

import com.gardenor.afast.net.AbsCallback;

/**
 * The app's request callback: the converted answer goes to onSuccessBiz, a failure to onErrorBiz.
 */
public abstract class BaseBizCallback<T> extends AbsCallback<T> {

    /**
     * The object is the converted answer of type T and has to be cast back by the caller.
     */
    public abstract void onSuccessBiz(Object obj);

    public abstract void onErrorBiz(int errNo, String errMsg);

    @Override
    public void onSuccess(T t) {
        onSuccessBiz(t);
    }

    @Override
    public void onError(int code, String message) {
        // The code is the HTTP status, or OkGo.CODE_FAILED when no usable answer arrived.
        onErrorBiz(code, message);
    }
}
