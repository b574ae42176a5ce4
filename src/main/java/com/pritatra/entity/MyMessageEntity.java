package com.pritatra.entity;

/**
 * Holds one message's title, content, date and read flag as strings. There is no parsing or
 * conversion here, and callers fill each field through the setters.
 */
public class MyMessageEntity {
    private String messageContext;
    private String messageDate;
    private String messageTitle;
    private String readFlag;

    public String getMessageContext() {
        return messageContext;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
