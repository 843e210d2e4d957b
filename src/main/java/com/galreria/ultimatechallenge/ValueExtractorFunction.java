/*
 * Maps one value to another, with the mapping picked by kind. Kinds 0 and 1 take the value or the
 * key of a Map.Entry. Kinds 2 to 4 pass an Integer to fragment helpers. Kinds 5 to 8 read weeks,
 * months, years or days from an Exercise. An input of the wrong type for the kind throws
 * ClassCastException.
 */
package com.galreria.ultimatechallenge;

import java.util.Map;
import java.util.function.Function;

public final class ValueExtractorFunction implements Function {
    public final int kind;

    public ValueExtractorFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Post) ((Map.Entry) obj).getValue();
            case 1:
                return (String) ((Map.Entry) obj).getKey();
            case 2:
                return CompetitionFragment.mapSortIndex((Integer) obj);
            case 3:
                return ImportExportDatabaseFragment.mapImportedExercise((Integer) obj);
            case 4:
                return ImportExportDatabaseFragment.mapImportedHistory((Integer) obj);
            case 5:
                return ((Exercise) obj).getWeeks();
            case 6:
                return ((Exercise) obj).getMonths();
            case 7:
                return ((Exercise) obj).getYears();
            // Any kind above 7, or negative, reads days.
            default:
                return ((Exercise) obj).getDays();
        }
    }
}
