/*
 * Wraps a nanosecond long with value semantics: equality and hash depend only on value. toString
 * yields "TimestampNs(value=N)" through the static formatter, which can also be called without
 * creating an instance.
 */
package app.camera;

public final class TimestampNs {
    public final long value;

    public TimestampNs(long nanos) {
        value = nanos;
    }

    public static String formatValue(long nanos) {
        return "TimestampNs(value=" + nanos + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TimestampNs)) return false;
        long thisValue = value;
        long otherValue = ((TimestampNs) other).value;
        return thisValue == otherValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public final String toString() {
        return formatValue(value);
    }
}
