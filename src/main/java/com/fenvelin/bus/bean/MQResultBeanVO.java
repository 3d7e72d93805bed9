/*
 * Carries the outcome of one push: whether it succeeded, the message id and key, and the body
 * sent, which the test reads back as JSON text such as {"id":7}.
 */
package com.fenvelin.bus.bean;

public class MQResultBeanVO {

    /**
     * A primitive that defaults to false, so a result never filled in reads as failed.
     */
    private boolean status;

    private String messageId;

    private String body;

    private String messageKey;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }
}
