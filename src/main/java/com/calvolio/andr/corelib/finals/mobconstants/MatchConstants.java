/*
 * Match enums each wrap the string code for a constant, read through getValue. They sit alongside
 * limits for remark audio and text, and several grid and count sizes for match screens.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class MatchConstants {
    public static final int REMARK_MAX_AUDIO_LG = 180;
    public static final int REMARK_MAX_TXT_LG = 100;

    public enum MatchBuType {
        /**
         * Codes are not contiguous: Book has ordinal 3 but code "10", so convert through getValue
         * and never through ordinal().
         */
        Chatpal("1"), Tutor("2"), Correction("3"), Book("10");

        private String value;

        private MatchBuType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum MatchMode {
        Random("1"), P2p("2");

        private String value;

        private MatchMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum CallLevel {
        /**
         * Volunteer's code is lowercase while the others start with an uppercase letter, and
         * string comparisons against these codes are case-sensitive.
         */
        Volunteer("volunteer"), Common("Common"), Premium("Premium");

        private String value;

        private CallLevel(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum MatchType {
        Match("1"), Async("2");

        private String value;

        private MatchType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public static final int MATCH_MAX_SHOW_COUNT = 3;

    public enum MatchResourceType {
        NewCourse("NewCourse"), SoftCourse("SoftCourse");

        private String value;

        private MatchResourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Codes skip values, so ordinal() does not match the code: Cancel has ordinal 1 but code "2",
     * and Completed has ordinal 7 but code "20".
     */
    public enum OrderStatus {
        Wait("0"),
        Cancel("2"), Reject("3"), AmountEx("4"),
        Accept("5"),
        TeaConfirm("11"), StuConfirm("12"),
        Completed("20");

        private String value;

        private OrderStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Here the codes follow declaration order, from All "0" to Bad "6".
     */
    public enum OrderQueryType {
        All("0"),
        Praise("1"),
        Exception("2"), ToAccept("3"),
        ToProcessed("4"),
        ToView("5"),
        Bad("6");

        private String value;

        private OrderQueryType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum OrderUserType {
        Student("0"), Tutor("1");

        private String value;

        private OrderUserType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum SubsProviderType {
        /**
         * Declared in descending code order: ExcellentChatal has ordinal 0 but code "3", and
         * MajorTutor has ordinal 2 but code "1".
         */
        ExcellentChatal("3"), CoachTutor("2"), MajorTutor("1");

        private String value;

        private SubsProviderType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum MyMatchType {
        /**
         * Chatpal reuses code "1", the same as MatchBuType.Chatpal; the two enums are separate
         * types, so a code on its own does not show which enum it came from.
         */
        Chatpal("1"), Light("2");

        private String value;

        private MyMatchType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Unlike the other enums here, these constants carry no code and are identified only by name
     * or ordinal.
     */
    public enum ServiceRenewal_TYPE {
        SERVICE_RENEWAL_REPORT, SERVICE_RENEWAL_RECEIPT, SERVICE_RENEWAL_REJECT
    }

    public static final int MATCH_TIME_GRID_NUM = 4;
    public static final int MATCH_LABAL_GRID_NUM = 3;
    public static final int MATCH_LABAL_ITEM_NUM = 5;
    public static final int MATCH_ACCEPT_INTO_TIPS_MAX = 3;
}
