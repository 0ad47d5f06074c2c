/*
 * Outcome of a request task: success, bad response, I/O failure, or too many requests.
 */
package com.garlenix.mobile.gpsnavigation.task;

public enum TaskResult {
    SUCCESS,
    BAD_RESPONSE,
    IO_EXCEPTION,
    TOO_MANY_REQUESTS;
}
