/*
 * Static fan-out logger. Sinks are registered with addLogger, and each e call hands the tag and
 * message to every one in turn. With no sink registered, messages are dropped.
 */
package com.gardenor.afast.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to every registered logger.
 */
public class Logger {
    private static final String DEFAULT_TAG = "afast";
    /**
     * A copy-on-write list lets sinks be added or removed while a message is being delivered.
     * Adding the same sink twice delivers each message to it twice.
     */
    private static final List<ILogger> loggers = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogger(ILogger logger) {
        // A null sink is ignored, so the loop below never meets one.
        if (logger != null) {
            loggers.add(logger);
        }
    }

    public static void removeLogger(ILogger logger) {
        loggers.remove(logger);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        for (ILogger logger : loggers) {
            logger.e(tag, msg);
        }
    }
}
