/*
 * A message as it passes through the queue: its body text, a key, its topic and a delay.
 * HttpRemoteCaller sends only the body to a subscriber.
 */
package com.fenvelin.bus.ware;

public class MessageBean {

    private String body;

    private String key;

    private String topic;

    /**
     * A primitive, so it stays 0 unless it is set.
     */
    private int delayTime;// 毫秒

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
