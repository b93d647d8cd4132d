/*
 * Parses a schedule response from org.json into a list of Appoint entries, each with optional user
 * flags and colored tags. During parsing, consecutive single-type appointments with a gap of at
 * most five minutes are folded into one entry by extending its end time. The list can therefore be
 * shorter than the JSON array. The fastjson annotations sit alongside, but parse reads each key by
 * hand.
 */
package com.gardenor.teacher.model;

import android.graphics.Color;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课表数据结构
 */
public class ScheduleResponse {
    /**
     * Appointment type codes; of these, only TYPE_SINGLE takes part in merging.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_TRIAL = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_TEST = 4;
    public static final int TYPE_FREE = 5;

    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    @JSONField(name = "type")
    public int code;
    @JSONField(name = "type")
    public String message;
    @JSONField(name = "res")
    public List<Appoint> appointments;

    /**
     * Returns null for null input. Otherwise appointments is never null, and it is empty when res
     * is missing or empty. Throws JSONException when an item after the first lacks a type readable
     * as int.
     */
    public static ScheduleResponse parse(JSONObject json) throws JSONException {
        ScheduleResponse schedules = null;
        if (json != null) {
            schedules = new ScheduleResponse();
            schedules.code = json.optInt("code");
            schedules.message = json.optString("message");
            JSONArray array = json.optJSONArray("res");
            int size = array == null ? 0 : array.length();

            // tail is the pending entry. It is added only when the next item cannot merge into it
            // or when the array ends.
            Appoint tail = null;
            if (schedules.appointments == null) {
                schedules.appointments = new ArrayList<>();
            }
            for (int i = 0; i < size; i++) {
                JSONObject item = array.optJSONObject(i);
                if (tail != null) {
                    // 合并相邻课程
                    final int type = item.getInt("type");
                    // Gap in seconds between this item's start and the pending entry's end.
                    // Overlaps give a negative gap and also merge. E.g. tail ends at 3600 and the
                    // item starts at 3800: 200 <= 300, so tail.endTime becomes the item's endTime
                    // and the item's other fields are dropped.
                    final boolean inSchedule = (item.optLong("startTime") - tail.endTime) <= (60 * 5);
                    if (type == TYPE_SINGLE && tail.type == TYPE_SINGLE && inSchedule) {
                        // 单个课，课程5min内合并
                        tail.endTime = item.optLong("endTime");

                    } else {
                        schedules.appointments.add(tail);
                        tail = Appoint.parse(item);
                    }
                } else {
                    tail = Appoint.parse(item);
                }

                // Flushes the pending entry on the last item, whether it was just parsed or just
                // extended.
                if (i == size - 1) {
                    schedules.appointments.add(tail);
                }
            }
        }

        return schedules;
    }

    public static class Appoint {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "startTime")
        public long startTime;
        @JSONField(name = "endTime")
        public long endTime;
        @JSONField(name = "appointId")
        public String appointId;
        @JSONField(name = "courseName")
        public String courseName;
        @JSONField(name = "courseDesc")
        public String courseDesc;
        @JSONField(name = "userId")
        public String userId;
        @JSONField(name = "userName")
        public String userName;
        @JSONField(name = "userTag")
        public UserTag userTag;
        @JSONField(name = "appointTag")
        public List<TagItem> tags;
        @JSONField(name = "stuNumber")
        public String stuNumber;

        /**
         * Missing keys become 0 or empty strings. userTag is null when absent, and tags stays null
         * unless appointTag has at least one element.
         */
        public static Appoint parse(JSONObject object) throws JSONException {
            Appoint appoint = new Appoint();
            appoint.type = object.optInt("type");
            appoint.startTime = object.optLong("startTime");
            appoint.endTime = object.optLong("endTime");
            appoint.appointId = object.optString("appointId");
            appoint.courseName = object.optString("courseName");
            appoint.courseDesc = object.optString("courseDesc");
            appoint.userId = object.optString("userId");
            appoint.userName = object.optString("userName");
            appoint.userTag = UserTag.parse(object.optJSONObject("userTag"));
            appoint.stuNumber = object.optString("stuNumber");
            JSONArray array = object.optJSONArray("appointTag");
            int size = array == null ? 0 : array.length();
            for (int i = 0; i < size; i++) {
                if (appoint.tags == null) {
                    appoint.tags = new ArrayList<>(size);
                }

                JSONObject tagObject = array.getJSONObject(i);
                TagItem tagItem = new TagItem();
                // A missing color defaults to #FFB717. Color.parseColor throws
                // IllegalArgumentException for text it cannot parse, and that exception escapes
                // this method.
                tagItem.color = Color.parseColor(tagObject.optString("color", "#FFB717"));
                tagItem.text = tagObject.optString("value");
                appoint.tags.add(tagItem);
            }
            return appoint;
        }
    }

    /**
     * 约课标签
     */
    public static class TagItem {
        @JSONField(name = "color")
        public int color;// 标签颜色
        @JSONField(name = "value")
        public String text;// 标签值
    }

    /**
     * 用户标签
     */
    public static class UserTag {
        @JSONField(name = "isKid")
        public int isKid;
        @JSONField(name = "isVip")
        public int isVip;
        @JSONField(name = "isAngry")
        public int isAngry;

        /**
         * Null input gives null, and each missing flag reads as 0.
         */
        public static UserTag parse(JSONObject object) {
            UserTag userTag = null;
            if (object != null) {
                userTag = new UserTag();
                userTag.isKid = object.optInt("isKid", 0);
                userTag.isVip = object.optInt("isVip", 0);
                userTag.isAngry = object.optInt("isAngry", 0);
            }

            return userTag;
        }
    }
}
