/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): a filter's adjustable arguments. */
package org.lasque.tusdk.core.seles;

public class SelesParameters {
    public static class FilterArg {
        private final String key;
        private float value;
        private float maxValueFactor = 1f;

        public FilterArg(String key, float value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public boolean equalsKey(String k) {
            return key.equals(k);
        }

        /** 0..1 of the argument's range */
        public float getPrecentValue() {
            return value;
        }

        public void setPrecentValue(float v) {
            value = Math.max(0f, Math.min(1f, v));
        }

        public void setMaxValueFactor(float f) {
            maxValueFactor = f;
        }

        public float getMaxValueFactor() {
            return maxValueFactor;
        }

        /** the value the filter gets: the percent scaled by the maximum factor */
        public float getValue() {
            return value * maxValueFactor;
        }
    }
}
