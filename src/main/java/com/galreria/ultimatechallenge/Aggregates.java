package com.galreria.ultimatechallenge;

/**
 * Figures summed over all of the user's exercises. A post for the combined icon 0 publishes these
 * in place of one exercise's all-time total and day, week, month and year strings.
 */
public record Aggregates(long allTime, String days, String weeks, String months, String years) {
}
