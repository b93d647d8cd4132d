/*
 * Maps helper info from JSON into two lists of groups, one for lessons and one for teachers. Each
 * group carries a title, a type, a showFree flag and items made of value, flag and forCity
 * strings.
 */
package com.gardenor.teacher.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 小助手信息
 */
public class SupportData {
    @JSONField(name = "lessonSupport")
    public List<SupportGroup> lessonSupport;
    @JSONField(name = "teacherSupport")
    public List<SupportGroup> teacherSupport;

    public static class SupportGroup {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "showFree")
        public int showFree;
        @JSONField(name = "list")
        public List<SupportItem> items;
    }

    public static class SupportItem {
        @JSONField(name = "value")
        public String value;
        @JSONField(name = "flag")
        public String flag;
        @JSONField(name = "forCity")
        public String forCity;
    }
}
