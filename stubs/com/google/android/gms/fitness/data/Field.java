// Stand-in for Google Fit's Field: a field of a data point.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_WEIGHT = new Field();

    private Field() {
    }
}
