package com.gardenor.teacher.common.okgo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's answer: a code (0 on success), a message and the data.
 */
public class BaseResp<T> {
    /**
     * These names must match the keys of the server's JSON.
     */
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "res")
    public T res;
}
