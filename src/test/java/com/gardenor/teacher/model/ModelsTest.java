/*
 * Robolectric tests for the data layer under the screens. ScheduleResponse.parse is checked for
 * merging lessons and reading tags. HomeData is checked for its day-start timestamp string and
 * calendar-day flags, and DateUtils on both sides of GMT. HostConfig is checked for building URLs,
 * ServerUrl for persisting its setting and DeviceId for giving a stable id. Date checks use
 * explicit zones rather than the default zone so that results do not depend on the machine.
 */
package com.gardenor.teacher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.gardenor.teacher.common.config.DeviceId;
import com.gardenor.teacher.common.config.ServerUrl;
import com.gardenor.teacher.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

/** The models, settings and date rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    /**
     * A fixed +8 offset, east of GMT. Bogota, at UTC-5, gives a zone west of GMT.
     */
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");
    private static final TimeZone BOGOTA = TimeZone.getTimeZone("America/Bogota");

    /**
     * Times are in seconds. tags is a JSON array literal put under appointTag; null leaves the key
     * out.
     */
    private static JSONObject lesson(int type, long start, long end, String tags) throws Exception {
        JSONObject json = new JSONObject().put("type", type).put("startTime", start).put("endTime", end);
        if (tags != null) {
            json.put("appointTag", new JSONArray(tags));
        }
        return json;
    }

    @Test
    public void scheduleParseMergesAdjacentSingleLessonsAndReadsTags() throws Exception {
        // Lesson one ends at 2500 and lesson two starts at 2800, a 300 s gap, so they merge into
        // 1000–4300. Lesson three starts 400 s after 4300 and stays separate. The type 2 lesson is
        // only 100 s after lesson three yet is not merged, which leaves three entries.
        JSONArray res = new JSONArray()
                .put(lesson(1, 1000, 2500, null))
                .put(lesson(1, 2800, 4300, null))      // 5 minutes after: merged
                .put(lesson(1, 4700, 6200, null))      // more than 5 minutes after: kept
                .put(lesson(2, 6300, 7800, "[{\"value\":\"VIP\",\"color\":\"#FF0000\"},{\"value\":\"New\"}]"));
        ScheduleResponse response = ScheduleResponse.parse(new JSONObject().put("code", 0).put("res", res));
        assertEquals(3, response.appointments.size());
        assertEquals(1000, response.appointments.get(0).startTime);
        assertEquals(4300, response.appointments.get(0).endTime);
        assertEquals(4700, response.appointments.get(1).startTime);
        ScheduleResponse.Appoint trial = response.appointments.get(2);
        assertEquals(2, trial.type);
        assertEquals(Color.RED, trial.tags.get(0).color);
        // A tag with no color gets #FFB717.
        assertEquals(Color.parseColor("#FFB717"), trial.tags.get(1).color);
        assertEquals("New", trial.tags.get(1).text);
    }

    @Test
    public void timestampsSendNowThenDayStartsAndFillDateFlagsToday() {
        long now = System.currentTimeMillis();
        // The string holds 15 values: now in seconds, then the start of each of the next 14 days
        // from tomorrow. With a fixed +8 zone each day is exactly 86400 s, so the last is tomorrow
        // + 13 × 86400.
        String[] parts = HomeData.timestamps(CHINA).split(",");
        assertEquals(15, parts.length);
        assertTrue(Math.abs(Long.parseLong(parts[0]) - now / 1000) < 5);
        long tomorrow = DateUtils.getDayStartMillis(now, CHINA, 1) / 1000;
        assertEquals(tomorrow, Long.parseLong(parts[1]));
        assertEquals(tomorrow + 13 * 86400, Long.parseLong(parts[14]));

        HomeData.CalendarDay today = new HomeData.CalendarDay();
        // fillDate flags today when startTime is today's start in that zone, and day is the
        // two-digit day of the month.
        today.startTime = DateUtils.getDayStartMillis(now, CHINA, 0) / 1000;
        today.fillDate(CHINA);
        assertEquals(HomeData.CalendarDay.FLAG_TODAY, today.isToday);
        assertEquals(DateUtils.formatTime(now, "dd", CHINA), today.day);
        HomeData.CalendarDay next = new HomeData.CalendarDay();
        next.startTime = tomorrow;
        next.fillDate(CHINA);
        assertEquals(HomeData.CalendarDay.FLAG_NONE, next.isToday);
    }

    @Test
    public void dateUtilsWorkEastAndWestOfGmt() {
        long instant = 1797150600000L; // 2026-12-13 08:30 UTC
        // 08:30 UTC is 16:30 at +8 and 03:30 at -5.
        assertEquals("16:30", DateUtils.formatTime(instant, CHINA));
        assertEquals("03:30", DateUtils.formatTime(instant, BOGOTA));
        assertEquals("2026-12-13 00:00", DateUtils.formatTime(DateUtils.getDayStartMillis(instant, CHINA, 0), "yyyy-MM-dd HH:mm", CHINA));
        // Midnight at +8 is 16:00 UTC the previous day, 59400000 ms (16.5 h) before the instant.
        // An offset of 1 in Bogota gives the next local midnight, 05:00 UTC, which is 20.5 h
        // after.
        assertEquals(1797091200000L, DateUtils.getDayStartMillis(instant, CHINA, 0));
        assertEquals("2026-12-14 00:00", DateUtils.formatTime(DateUtils.getDayStartMillis(instant, BOGOTA, 1), "yyyy-MM-dd HH:mm", BOGOTA));
        assertEquals(1797224400000L, DateUtils.getDayStartMillis(instant, BOGOTA, 1));
    }

    @Test
    public void hostUrlsGetHttpAndSkipEmptyNames() {
        HostConfig config = new HostConfig();
        String[] names = {"api.example", "", "https://secure.example", null};
        config.hosts = new java.util.ArrayList<>();
        for (String name : names) {
            HostConfig.HostItem item = new HostConfig.HostItem();
            item.hostname = name;
            config.hosts.add(item);
        }
        assertEquals(Arrays.asList("http://api.example", "https://secure.example"), config.getUrls());
    }

    @Test
    public void serverUrlLoadsTheSavedAddressAndFallsBackWhenEmpty() {
        // With nothing saved, loading gives PROD_SERVER_URL. After a save, the static field is
        // cleared so that only the load can restore it.
        ServerUrl.loadServerUrl(RuntimeEnvironment.getApplication());
        assertEquals(ServerUrl.PROD_SERVER_URL, ServerUrl.serverUrl);
        ServerUrl.saveServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080");
        ServerUrl.serverUrl = "";
        ServerUrl.loadServerUrl(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8080", ServerUrl.serverUrl);
        // Saving an empty address resets serverUrl to the production URL at once, with no load.
        ServerUrl.saveServerUrl(RuntimeEnvironment.getApplication(), "");
        assertEquals(ServerUrl.PROD_SERVER_URL, ServerUrl.serverUrl);
    }

    @Test
    public void deviceIdIsTheSameOnASecondCall() {
        String id = DeviceId.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(id.length() > 0);
        assertEquals(id, DeviceId.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
