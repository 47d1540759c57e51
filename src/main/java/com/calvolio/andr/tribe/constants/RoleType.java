/*
 * Re-exports the CT and NS constants of TribeConstants.RoleType as static fields of a class that
 * cannot be instantiated.
 */
package com.calvolio.andr.tribe.constants;

import com.calvolio.andr.tribe.TribeConstants;

/**
 * The tribe roles under the name some screens import; they are {@link TribeConstants.RoleType}'s.
 */
public final class RoleType {
    public static final TribeConstants.RoleType CT = TribeConstants.RoleType.CT;
    public static final TribeConstants.RoleType NS = TribeConstants.RoleType.NS;

    private RoleType() {
    }
}
