// Stand-in for Google Fit's DataType: the kind of data a data set holds.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType();

    private DataType() {
    }
}
