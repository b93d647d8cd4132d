package com.gardenor.teacher.common.okgo.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.gardenor.teacher.common.okgo.BaseResp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the body into BaseResp of the data type that the caller's subclass gives as its type
 * argument, e.g. {@code new JsonBizCallback<HomeData>() {...}}.
 */
public abstract class JsonBizCallback<T> extends BaseBizCallback<BaseResp<T>> {
    private final Type respType;

    public JsonBizCallback() {
        // Only works when the immediate subclass names the type, e.g. new
        // JsonBizCallback<TalkUser>() {...} gives BaseResp<TalkUser>.
        Type superType = getClass().getGenericSuperclass();
        Type dataType = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        respType = new ParameterizedTypeImpl(new Type[]{dataType}, null, BaseResp.class);
    }

    @Override
    public BaseResp<T> convertResponse(Response response) throws Exception {
        // Reads the whole body on OkHttp's thread. Invalid JSON throws, and the caller receives
        // onError.
        return JSON.parseObject(response.body().string(), respType);
    }
}
