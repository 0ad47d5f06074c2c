/*
 * Pairs a task's request outcome with its parse outcome, readable within this package.
 */
package com.garlenix.mobile.gpsnavigation.task;

public class TaskOutput {
    TaskResult taskResult;
    ParseResult parseResult;
}
