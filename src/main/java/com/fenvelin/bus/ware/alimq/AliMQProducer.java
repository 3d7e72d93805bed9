/*
 * Sends MessageBeans through the message service. The producer is built from the injected config
 * with a 3000 ms send timeout and started after injection. Each bean is serialized whole into the
 * message body, tagged, given a delivery time, and sent to the single configured topic. The
 * returned MQResultBeanVO carries the broker's message id alongside the bean's body and key.
 */
package com.fenvelin.bus.ware.alimq;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.aliyun.openservices.ons.api.Producer;
import com.aliyun.openservices.ons.api.SendResult;
import com.fenvelin.bus.bean.MQResultBeanVO;
import com.fenvelin.bus.config.AliMQConfigBean;
import com.fenvelin.bus.ware.AbstarctProducer;
import com.fenvelin.bus.ware.MessageBean;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class AliMQProducer extends AbstarctProducer {

    private static Logger logger = Logger.getLogger(AliMQProducer.class);
    
    @Autowired
    private AliMQConfigBean aliMQConfigBean;

    private Producer producer;

    /**
     * This runs once after injection; sendMessage relies on the producer it creates.
     */
    @PostConstruct
    private void initProducer() {
    	logger.info("AliMQ config: topic=" + aliMQConfigBean.getTopic() + ", producerId=" + aliMQConfigBean.getProducerId());
        Properties properties = new Properties();
        properties.put("ProducerId", aliMQConfigBean.getProducerId());
        //Producer ID
        properties.put("AccessKey", aliMQConfigBean.getAccessKey());
        //鉴权用 AccessKey
        properties.put("SecretKey", aliMQConfigBean.getSecretKey());
        //鉴权用 SecretKey
        properties.put("SendMsgTimeoutMillis", "3000");
        //设置发送超时时间，单位毫秒
        producer = ONSFactory.createProducer(properties);
        producer.start();
        logger.info("[AliMQ producer start success]");
    }
    
    @Override
    public MQResultBeanVO sendMessage(MessageBean bean) {
    	MQResultBeanVO vo = new MQResultBeanVO();
        Message msg = initAliMQMessage(bean);
        // A failed send throws out of this method, so the status below is set only after a
        // successful send.
        SendResult result = producer.send(msg);
        vo.setStatus(true);
        vo.setMessageId(result.getMessageId());
        vo.setBody(bean.getBody());
        vo.setMessageKey(bean.getKey());
        return vo;

    }

    private Message initAliMQMessage(MessageBean bean) {
        Message msg = new Message();//Message Topic  TAG
        try {
            // The whole bean, including its topic and delay, travels in the body, and the consumer
            // parses it back from there.
            msg.setBody(JSON.toJSONString(bean).getBytes(StandardCharsets.UTF_8));
            msg.setKey(bean.getKey());//设置代表消息的业务关键属性
            msg.setTag("TAG");
            // Every message goes to the configured topic regardless of the bean's topic; routing
            // by bean topic happens later in the listener.
            msg.setTopic(aliMQConfigBean.getTopic());
            // The delay is relative to send time; for example, delay 2000 sent at time T is first
            // delivered at T+2000 ms.
            msg.setStartDeliverTime(System.currentTimeMillis() + bean.getDelayTime());
        } catch (Exception e) {
            // An exception here is only printed, and the partly filled message is still returned
            // and sent.
            e.printStackTrace();
        }
        return msg;
    }
}
