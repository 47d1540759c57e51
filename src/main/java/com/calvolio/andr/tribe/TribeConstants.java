/*
 * Plain enums for tribe roles and permission keys. Each getkey returns the constant's own name,
 * for example "InformationMaintenance", so renaming a constant changes the key it produces.
 */
package com.calvolio.andr.tribe;

/**
 * Tribe roles and the permission keys the server sends as tag ids (a tag's extra "true" grants it).
 */
public class TribeConstants {

    /**
     * A member's role in a tribe or camp: CT the creator, NS a member (tutor), NO none.
     */
    public enum RoleType {
        CT, NS, NO
    }

    /**
     * Camp settings the user may change.
     */
    public enum BillingController {
        InformationMaintenance, RoleManagement;

        public String getkey() {
            return name();
        }
    }

    /**
     * Camp feedback types.
     */
    public enum FeedbackType {
        FeedBackDeal;

        public String getkey() {
            return name();
        }
    }

    /**
     * Tribe permissions.
     */
    public enum TribePermission {
        /**
         * Has the same constant as FeedbackType, so both give the key "FeedBackDeal".
         */
        FeedBackDeal;

        public String getkey() {
            return name();
        }
    }
}
