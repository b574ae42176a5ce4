/*
 * Carries an UPDATE_LIST kind plus three optional FilterTypeOfGZJH selections, each null until its
 * setter runs.
 */
package com.pritatra.event;

import com.pritatra.bean.FilterTypeOfGZJH;

public class GZJHEvent extends BaseEvent {
    public enum Event {
        UPDATE_LIST
    }
    /**
     * The three selections are independent, so a receiver must handle any of them being null when
     * the sender sets only some.
     */
    private FilterTypeOfGZJH eventPeriodSelected;
    private FilterTypeOfGZJH eventTypeSelected;
    private FilterTypeOfGZJH eventSortTypeSelected;
    private Event event;

    public GZJHEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Unlike the chaining setters of OperateEvent, every setter here returns void, so each must be
     * called as a separate statement.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    public FilterTypeOfGZJH getEventPeriodSelected() {
        return eventPeriodSelected;
    }

    public void setEventPeriodSelected(FilterTypeOfGZJH eventPeriodSelected) {
        this.eventPeriodSelected = eventPeriodSelected;
    }

    public FilterTypeOfGZJH getEventTypeSelected() {
        return eventTypeSelected;
    }

    public void setEventTypeSelected(FilterTypeOfGZJH eventTypeSelected) {
        this.eventTypeSelected = eventTypeSelected;
    }

    public FilterTypeOfGZJH getEventSortTypeSelected() {
        return eventSortTypeSelected;
    }

    public void setEventSortTypeSelected(FilterTypeOfGZJH eventSortTypeSelected) {
        this.eventSortTypeSelected = eventSortTypeSelected;
    }
}
