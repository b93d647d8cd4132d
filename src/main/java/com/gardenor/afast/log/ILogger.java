package com.gardenor.afast.log;

/**
 * A destination for the messages that Logger hands on.
 */
public interface ILogger {

    /**
     * May run on any thread that logs, including OkHttp's callback threads.
     */
    void e(String tag, String msg);
}
