// Stand-in for Google Fit's DataSource: built and handed on; the app reads nothing from it.
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;

    public static class Builder {
        private final DataSource dataSource = new DataSource();

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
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
