/*
 * Plain carrier for a code, an arbitrary data object, and index and count values; Status.ACTIVE is
 * 1.
 */
package com.gardenor.teacher.model.base;

public class Payload {
    public int code;
    public Object data;
    public int index;
    public int count;

    public Payload() {
    }

    public Payload(int code) {
        this.code = code;
    }

    /**
     * 状态
     */
    public interface Status {
        int ACTIVE = 1;
    }
}
