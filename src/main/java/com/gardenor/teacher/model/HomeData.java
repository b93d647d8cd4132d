/*
 * Holds the home screen payload mapped by fastjson: banners, calendar days and a training message
 * string. Static helpers turn banners into AutoScrollViewBanner items and build the
 * comma-separated timestamp list for the calendar request. Each CalendarDay then gets display
 * strings, filled from its startTime by fillDate.
 */
package com.gardenor.teacher.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.gardenor.teacher.util.DateUtils;
import com.gardenor.teacher.widget.AutoScrollViewBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 首页banner，培训消息和日历
 */
public class HomeData {

    @JSONField(name = "banners", ordinal = 1)
    public List<Banner> banners;
    @JSONField(name = "calendar", ordinal = 2)
    public List<CalendarDay> calendar;
    @JSONField(name = "trainMsg", ordinal = 3)
    public String trainMessage;

    /**
     * banner model to banner view model
     */
    public static List<AutoScrollViewBanner.BannerItem> toBannerViews(List<Banner> banners) {
        // A null list yields an empty result rather than null.
        int size = banners == null ? 0 : banners.size();
        List<AutoScrollViewBanner.BannerItem> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            result.add(Banner.toBannerView(banners.get(i)));
        }
        return result;
    }

    /**
     * Builds 15 comma-separated values in seconds. The current time comes first, then
     * DateUtils.getDayStartMillis for offsets 1 to 14, each divided by 1000, e.g. "now,d1,...,d14"
     * with 14 commas. Each value reads the clock separately.
     */
    public static String timestamps(TimeZone timeZone) {
        StringBuilder builder = new StringBuilder();
        // 请求15天数据，其中当前时间传递当前时间戳
        for (int i = 0; i < 15; i++) {
            if (i==0) {
                builder.append(System.currentTimeMillis() / 1000);
            } else {
                builder.append(",");
                builder.append(DateUtils.getDayStartMillis(System.currentTimeMillis(),timeZone,i)/1000);
            }
        }

        return builder.toString();
    }

    public static class Banner {
        @JSONField(name = "picUrl")
        public String picUrl;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "linkUrl")
        public String linkUrl;
        /**
         * The returned item keeps a reference to banner and reads its fields on each call, so
         * later changes to that Banner show up through the item.
         */
        public static AutoScrollViewBanner.BannerItem toBannerView(final Banner banner) {
            return new AutoScrollViewBanner.BannerItem() {
                @Override
                public String getImageUrl() {
                    return banner.picUrl;
                }

                @Override
                public String getLink() {
                    return banner.linkUrl;
                }
            };
        }
    }
    public static class CalendarDay {

        public static final int FLAG_NONE = 0;
        public static final int FLAG_TODAY = 1;

        /**
         * startTime is treated as seconds: fillDate multiplies it by 1000 before formatting.
         */
        @JSONField(name = "startTime", ordinal = 1)
        public long startTime;
        @JSONField(name = "endTime", ordinal = 1)
        public long endTime;
        @JSONField(name = "haveClass", ordinal = 5)
        public int haveClass;

        // 以下字段为格式化过程中添加
        public String date;// yyyy-MM-dd
        /**
         * date, day, weekday and isToday are set by fillDate from startTime in the zone it is
         * given.
         */
        public String day;// dd
        public String weekday;// E
        public int isToday;// 今天的标识

        /**
         * 填充日期
         */
        public void fillDate(TimeZone timeZone) {
            date = DateUtils.formatTime(startTime * 1000, "yyyy-MM-dd", timeZone);
            day = DateUtils.formatTime(startTime * 1000, "dd", timeZone);
            weekday = DateUtils.formatTime(startTime * 1000, "E", timeZone);
            isToday = TextUtils.equals(DateUtils.formatTime(System.currentTimeMillis(),
                    "yyyy-MM-dd", timeZone), date) ? FLAG_TODAY : FLAG_NONE;
        }
    }
}
