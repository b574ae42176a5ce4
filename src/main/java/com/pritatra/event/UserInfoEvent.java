/*
 * Carries one Event kind plus optional nickname, headIconUrl, phone and email strings; each setter
 * except setEvent returns this for chaining.
 */
package com.pritatra.event;

public class UserInfoEvent extends BaseEvent {
    public enum Event {
        UPDATE_HEADICON,
        UPDATE_NICKNAME,
        UPDATE_PHONE,
        UPDATE_EMAIL
    }
    /**
     * Each String stays null until its setter runs; the kind does not force a matching value, so
     * UPDATE_PHONE may arrive with phone still null.
     */
    private String nickname;
    public String getNickname() {
        return nickname;
    }
    public UserInfoEvent setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
    private String headIconUrl;
    public String getHeadIconUrl() {
        return headIconUrl;
    }
    public UserInfoEvent setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
        return this;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public UserInfoEvent setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    private String email;
    public String getEmail() {
        return email;
    }
    public UserInfoEvent setEmail(String email) {
        this.email = email;
        return this;
    }
    private Event event;
    public UserInfoEvent(Event event) {
        this.event = event;
    }
    public Event getEvent() {
        return event;
    }
    /**
     * void return, so it cannot end or join a setter chain.
     */
    public void setEvent(Event event) {
        this.event = event;
    }
}
