/*
 * Holds an event's attendee list and its attendee count as a plain bean; the count is stored on
 * its own and is not derived from the list's size.
 */
package com.ralnotec.beaparty.beaprty.domains;

import java.util.List;

public class EventApplyDetailsBean {
    public List<EventApplyDetatils> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<EventApplyDetatils> attendees) {
        this.attendees = attendees;
    }

    private List<EventApplyDetatils> attendees;

    public int getAttendee_count() {
        return attendee_count;
    }

    public void setAttendee_count(int attendee_count) {
        this.attendee_count = attendee_count;
    }

    private int attendee_count;
}
