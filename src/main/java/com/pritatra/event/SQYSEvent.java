/*
 * Event object carrying one of four Event values, given to the constructor and read back with
 * getEvent.
 */
package com.pritatra.event;

public class SQYSEvent extends BaseEvent {
    public enum Event {
        UPDATE_SQYS,
        UPDATE_MYTP,
        UPDATE_WCYD,
        UPDATE_WFQD
    }

    private Event event;

    public SQYSEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
