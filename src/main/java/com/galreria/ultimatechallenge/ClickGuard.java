/*
 * Debounces clicks process-wide through one static timestamp. A click within the delay (2000 ms by
 * default) of the last accepted click returns false and leaves the timestamp unchanged, while a
 * zero or negative gap is accepted.
 */
package com.galreria.ultimatechallenge;

public class ClickGuard {
    private static long lastClickTime = 0;
    private static final long DEFAULT_DELAY_MS = 2000; // 2 secs

    public static boolean isClickable() {
        return isClickable(DEFAULT_DELAY_MS);
    }

    public static boolean isClickable(long delayInMs) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;

        if (timeDiff < delayInMs && timeDiff > 0) {
            return false;
        } else {
            lastClickTime = currentTime;
            return true;
        }
    }
}
