/*
 * Mutable static integers, read by ActionEventLogger when it builds its job Params.
 */
package com.talvazo.applite.android.history;

public class RetryConfig {
    public static int initialDelay = 0;
    public static int shortDelay = 500;
    public static int longDelay = 1000;
}
