/*
 * Holds one weight reading as three final longs: day number, weight value, row id.
 */
package com.galreria.ultimatechallenge;

public class UserWeight {
    final long dayNumber;
    final long grammes;
    final long rowId;

    public UserWeight(long day, long grams, long id) {
        dayNumber = day;
        grammes = grams;
        rowId = id;
    }
}
