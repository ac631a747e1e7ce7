// Stand-in for Google Fit's DataSource: where data come from, of what type.
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;
    private DataType dataType;

    public DataType getDataType() {
        return dataType;
    }

    public static class Builder {
        private final DataSource dataSource = new DataSource();

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            dataSource.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public DataSource build() {
            return dataSource;
        }
    }
}
