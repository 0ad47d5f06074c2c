/*
 * Outcome of parsing a response: success, malformed JSON, or no matching city.
 */
package com.garlenix.mobile.gpsnavigation.task;

public enum ParseResult {
    OK,
    JSON_EXCEPTION,
    CITY_NOT_FOUND;
}
