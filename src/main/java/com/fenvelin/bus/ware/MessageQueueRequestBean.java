/*
 * The manager's input for one push, built from a MessageRequestBean's topic, data and delay, with
 * the data kept as whatever object the request held.
 */
package com.fenvelin.bus.ware;

public class MessageQueueRequestBean {

    private Object data;

    private String topic;

    private int delayTime;// 毫秒

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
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
