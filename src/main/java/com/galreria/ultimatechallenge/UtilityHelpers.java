package com.galreria.ultimatechallenge;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.NumberLimits;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

// Shared helpers: ordinal-to-name and ordinal-to-value mappings, number reading,
// string building and resource cleanup.
public abstract class UtilityHelpers {
    /**
     * Ordinals are 1-based. 0 and anything above 9 reach throw null, which raises a
     * NullPointerException.
     */
    public static String toAnchorName(int number) {
        switch (number) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /** Returns the name of the given event type ordinal, or "null" when unknown */
    public static String eventTypeName(int number) {
        // The fallback is the four-letter string "null", not a null reference, so callers always
        // get printable text.
        String string = "null";
        switch (number) {
            case 1:
                return "CHILD_REMOVED";
            case 2:
                return "CHILD_ADDED";
            case 3:
                return "CHILD_MOVED";
            case 4:
                return "CHILD_CHANGED";
            case 5:
                return "VALUE";
            default:
                return string;
        }
    }

    /** Returns the name of the given version ordinal, or "null" when unknown */
    public static String versionName(int number) {
        String string = "null";
        switch (number) {
            case 1:
                return "V1";
            case 2:
                return "V2";
            default:
                return string;
        }
    }

    /** Reads the next value from the reader as a number, according to the given number policy ordinal */
    public static Number readNumber(int token, JsonReader reader) throws IOException {
        String string;
        // Token 1 leaves the reading to the reader, 2 passes the raw text to LazilyParsedNumber,
        // and 3 prefers a Long. Any other token parses through NumberLimits.parseBigDecimal.
        switch (token) {
            case 1:
                return reader.nextDouble();
            case 2:
                string = reader.nextString();
                return new LazilyParsedNumber(string);
            case 3:
                string = reader.nextString();
                // A '.' forces the double path, so "2.0" stays a Double rather than becoming the
                // Long 2.
                if (string.indexOf('.') >= 0) {
                    return parseJsonDouble(string, reader);
                }
                // Without a '.', a Long is tried first. Text it rejects, such as "1e3" or a value
                // past Long.MAX_VALUE, falls back to a double, so "1e3" gives 1000.0.
                try {
                    return Long.parseLong(string);
                } catch (NumberFormatException ignored) {}
                return parseJsonDouble(string, reader);
            default:
                string = reader.nextString();
                try {
                    return NumberLimits.parseBigDecimal(string);
                } catch (NumberFormatException e) {
                    StringBuilder errorSb = new StringBuilder();
                    errorSb.append("Cannot parse ");
                    errorSb.append(string);
                    errorSb.append("; at path ");
                    errorSb.append(reader.getPreviousPath());
                    throw new JsonParseException(errorSb.toString(), e);
                }
        }
    }

    /** Parses a double, rejecting NaN and infinities unless the reader allows them */
    public static Double parseJsonDouble(String value, JsonReader reader) throws MalformedJsonException {
        try {
            double doubleValue = Double.parseDouble(value);
            boolean isInfinite = Double.isInfinite(doubleValue);
            // Finite values always pass; NaN and infinities pass only when the reader is lenient.
            // Double.parseDouble accepts "NaN" and "Infinity", so this test is what rejects them.
            if (!isInfinite && !Double.isNaN(doubleValue) || reader.getStrictness() == Strictness.LENIENT) {
                return doubleValue;
            } else {
                StringBuilder errorSb2 = new StringBuilder();
                errorSb2.append("JSON forbids NaN and infinities: ");
                errorSb2.append(doubleValue);
                errorSb2.append("; at path ");
                errorSb2.append(reader.getPreviousPath());
                throw new MalformedJsonException(errorSb2.toString());
            }
        } catch (NumberFormatException e) {
            StringBuilder errorSb1 = new StringBuilder();
            errorSb1.append("Cannot parse ");
            errorSb1.append(value);
            errorSb1.append("; at path ");
            errorSb1.append(reader.getPreviousPath());
            throw new JsonParseException(errorSb1.toString(), e);
        }
    }

    /** Inserts the separator before every uppercase character that is not at the start. */
    public static String separateCamelCase(String input, char separator) {
        StringBuilder translation = new StringBuilder();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char character = input.charAt(i);
            // Testing the output length skips the separator before a leading capital. With '_',
            // "fooBar" gives "foo_Bar" and "FooBar" gives "Foo_Bar", and each capital in a run
            // gets its own, so "getURL" gives "get_U_R_L".
            if (Character.isUpperCase(character) && translation.length() != 0)
                translation.append(separator);
            translation.append(character);
        }
        return translation.toString();
    }

    /** Capitalizes the first letter of the given text */
    public static String capitalizeFirst(String input) {
        int length = input.length();
        int position;
        char character = 0;
        // Leading non-letters are skipped, so "  hello" becomes "  Hello" and "42abc" becomes
        // "42Abc".
        for (position = 0; position < length; ++position) {
            character = input.charAt(position);
            if (Character.isLetter(character)) break;
        }
        // Empty text, text with no letter, and text whose first letter is already uppercase come
        // back as the same instance.
        if (position == length || Character.isUpperCase(character)) return input;

        char editedCharacter = Character.toUpperCase(character);
        if (position == 0) return editedCharacter + input.substring(1);

        return input.substring(0, position) + editedCharacter + input.substring(position + 1);
    }

    /** Maps ordinals 1..4 to an alpha value; any other ordinal throws */
    public static int toAlphaValue(int number) {
        // The mapping is not monotonic: 3 gives 50, below the 100 of 2. Unknown ordinals raise
        // NullPointerException through throw null.
        switch (number) {
            case 3:
                return 50;
            case 2:
                return 100;
            case 1:
                return 0;
            case 4:
                return 255;
            default:
                throw null;
        }
    }

    /** Maps ordinals 1..4 to themselves; any other ordinal throws */
    public static int toSizeCode(int number) {
        // The input comes back unchanged, but only for 1 to 4, so this doubles as a range check.
        switch (number) {
            case 4:
                return 4;
            case 3:
                return 3;
            case 2:
                return 2;
            case 1:
                return 1;
            default:
                throw null;
        }
    }

    /** Returns false for ordinals 1..3 and true for 4 and 5; any other ordinal throws */
    public static boolean isOther(int number) {
        switch (number) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /** Maps ordinals 1..4 to a maximum value; any other ordinal throws */
    public static int toMaxValue(int number) {
        switch (number) {
            case 1:
                return 360;
            case 2:
            case 3:
                return 100;
            case 4:
                return 255;
            default:
                throw null;
        }
    }

    /** Adds the second value to the first value's hash and multiplies the sum by the third */
    public static int combineHash(int in1, int in2, int in3) {
        // Integer.hashCode returns its argument, so this is (in1 + in2) * in3, wrapping on
        // overflow: (3, 4, 31) gives 217.
        return (Integer.hashCode(in1) + in2) * in3;
    }

    /** Returns the item the given distance from the end of the list */
    public static Object getFromEnd(int index, ArrayList itemList) {
        // The distance counts from 1: with five items, 1 reads index 4, the last. 0, or a value
        // above the size, throws IndexOutOfBoundsException.
        return itemList.get(itemList.size() - index);
    }

    public static String appendInt(int int1, String string2) {
        // The string comes first in the output even though the int is the first parameter: (5,
        // "x") gives "x5".
        return new StringBuilder(string2).append(int1).toString();
    }

    public static String joinIntAndStrings(int int1, String string2, String string3) {
        return new StringBuilder(string2).append(int1).append(string3).toString();
    }

    public static String appendIntAndString(int int1, String string2, StringBuilder input3) {
        // This appends to the caller's builder, so its contents change as well as being returned.
        input3.append(int1);
        input3.append(string2);
        return input3.toString();
    }

    public static String concat(String string1, String string2) {
        return string1 + string2;
    }

    public static String concat3(String string1, String string2, String string3) {
        return string1 + string2 + string3;
    }

    public static String prependTo(String string1, StringBuilder input2) {
        return new StringBuilder(string1).append((Object) input2).toString();
    }

    public static String appendTwo(StringBuilder input1, String string2, String string3) {
        input1.append(string2);
        input1.append(string3);
        return input1.toString();
    }

    /**
     * Appends in place and returns nothing; read the result from the builder.
     */
    public static void appendFour(StringBuilder input1, String string2, String string3, String string4, String string5) {
        input1.append(string2);
        input1.append(string3);
        input1.append(string4);
        input1.append(string5);
    }

    public static StringBuilder newBuilder(String string) {
        return new StringBuilder().append(string);
    }

    public static StringBuilder newBuilderWith3(String string1, String string2, String string3) {
        return new StringBuilder(string1).append(string2).append(string3);
    }

    public static StringBuilder newBuilderWith5(String string1, String string2, String string3,
                                                String string4, String string5) {
        return new StringBuilder(string1).append(string2).append(string3).append(string4).append(string5);
    }

    public static void putIntPref(SharedPreferences preferences, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting failure. Use commit() where the write must finish first.
        preferences.edit().putInt(key, value).apply();
    }

    // Closes or releases the resource according to its type; an executor is shut down
    // and awaited unless it is the common pool.
    public static void closeResource(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            resource.close();
        }
        else if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) resource;
            if (service != ForkJoinPool.commonPool()) {
                boolean isTerminated = service.isTerminated();
                if (!isTerminated) {
                    boolean wasInterrupted = false;
                    service.shutdown();
                    // This waits in one-day steps until the pool has terminated. The first
                    // interrupt escalates to shutdownNow and the waiting goes on, later interrupts
                    // are ignored, and the flag is restored afterwards so the caller still sees
                    // it.
                    do {
                        try {
                            isTerminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (wasInterrupted) continue;
                            service.shutdownNow();
                            wasInterrupted = true;
                        }
                    } while (!isTerminated);
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        else if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
        }
        else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        }
        else if (resource instanceof MediaDrm) {
            ((MediaDrm) resource).release();
        }
        else {
            throw new IllegalArgumentException();
        }
    }
}
