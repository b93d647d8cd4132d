/*
 * Maps a chat user from JSON: a talk token plus an id, a display name and an avatar.
 */
package com.gardenor.teacher.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TalkUser {

    @JSONField(name = "talkToken")
    public String talkToken;
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "avatar")
    public String avatar;
}
