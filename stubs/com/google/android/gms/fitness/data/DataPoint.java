// Stand-in for Google Fit's DataPoint: field values.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DataPoint {
    private final Map<Field, Value> values = new HashMap<>();

    public static Builder builder(DataSource dataSource) {
        return new Builder();
    }

    public Value getValue(Field field) {
        return values.get(field);
    }

    public static class Builder {
        private final DataPoint dataPoint = new DataPoint();

        public Builder setField(Field field, float value) {
            dataPoint.values.put(field, new Value(value));
            return this;
        }

        /**
         * Drops the timestamp, which Google Fit's builder stores on the point.
         */
        public Builder setTimestamp(long timestamp, TimeUnit timeUnit) {
            return this;
        }

        public DataPoint build() {
            return dataPoint;
        }
    }
}
