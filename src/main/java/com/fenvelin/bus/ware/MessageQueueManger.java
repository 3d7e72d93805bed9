/*
 * Entry point for publishing. It pairs one producer with one consumer, attaches the callback
 * listener to that consumer, and turns a topic, a payload and a delay into a MessageBean that the
 * producer sends.
 */
package com.fenvelin.bus.ware;

import com.alibaba.fastjson.JSON;
import com.fenvelin.bus.bean.MQResultBeanVO;
import com.fenvelin.code.base.service.AbstractBaseService;

public class MessageQueueManger extends AbstractBaseService {

    private AbstarctProducer producer;

    private AbstarctConsumer consumer;

    public MessageQueueManger(AbstarctProducer producer, AbstarctConsumer consumer) {
        this.producer = producer;
        this.consumer = consumer;
    }

    /**
     * 初始化监听
     *
     * @param listener
     */
    public void configurationListener(MessageFeebackListener listener) {
    	consumer.setListener(listener);
    }

    public MQResultBeanVO push(MessageQueueRequestBean requestBean) {
        // The payload is serialized to JSON here, so the producer only ever sees the string form.
        MessageBean messageBean = buildMessageBean(requestBean);
        return producer.sendMessage(messageBean);
    }
    
    private MessageBean buildMessageBean(MessageQueueRequestBean requestBean) {
        MessageBean messageBean = new MessageBean();
        messageBean.setBody(JSON.toJSONString(requestBean.getData()));
        // Each push gets a fresh key from the inherited generatID, and the listener's idempotency
        // check later runs against that key.
        messageBean.setKey(generatID());
        messageBean.setTopic(requestBean.getTopic());
        // A delay of 0 means immediate delivery. The producer adds this value to the current time,
        // so 5000 means about five seconds after sending.
        messageBean.setDelayTime(requestBean.getDelayTime());// 毫秒
        return messageBean;
    }
    
    /**
     * Convenience builder whose result is meant to be passed straight to push.
     */
    public MessageQueueRequestBean initMessageQueueRequestBean(String topic, Object data, int delayTime) {
    	MessageQueueRequestBean requestBean = new MessageQueueRequestBean();
    	requestBean.setData(data);
    	requestBean.setTopic(topic);
    	requestBean.setDelayTime(delayTime);
    	return requestBean;
    }

}
