/*
 * The JSON body of a push request: a topic name, a data value of any JSON shape, and a delay.
 */
package com.fenvelin.bus.manager.vo;

public class MessageRequestBean {

    private String topic;

    private Object data;

    /**
     * A primitive int, so a request that leaves it out gets 0; the tests send 0 for immediate
     * delivery and 3000 for a three-second wait.
     */
    private int delayTime;// 毫秒

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
