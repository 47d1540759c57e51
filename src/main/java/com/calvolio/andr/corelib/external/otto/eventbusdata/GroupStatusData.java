/*
 * Event object holding a group id and a type. The one-argument constructor sets only groupId and
 * leaves type null.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

public class GroupStatusData {

    public GroupStatusData() {
    }

    public GroupStatusData(String groupId) {
        this.groupId = groupId;
    }

    public String type;
    public String groupId;
}
