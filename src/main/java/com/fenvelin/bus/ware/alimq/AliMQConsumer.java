/*
 * Subscribes to the configured topic on the message service with all tags. Each incoming message
 * is handed to a shared thread pool, which decodes the body back into a MessageBean and passes it
 * to the inherited listener. The consumer is created and started after dependency injection and
 * shut down before the bean is destroyed. setListener must therefore be called before messages
 * arrive.
 */
package com.fenvelin.bus.ware.alimq;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Consumer;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.fenvelin.bus.config.AliMQConfigBean;
import com.fenvelin.bus.ware.AbstarctConsumer;
import com.fenvelin.bus.ware.MessageBean;

import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class AliMQConsumer extends AbstarctConsumer {

    /**
     * Static, so every instance of this class shares the same 20 threads.
     */
    private static final ExecutorService exe = Executors.newScheduledThreadPool(20);

    private static Logger logger = Logger.getLogger(AliMQConsumer.class);

    @Autowired
    private AliMQConfigBean aliMQConfigBean;

    private Consumer consumer;

    @PostConstruct
    public void initConsumer() {
    	logger.info("AliMQ config: topic=" + aliMQConfigBean.getTopic() + ", consumerId=" + aliMQConfigBean.getConsumerId());
        Properties properties = new Properties();
        properties.put("ConsumerId", aliMQConfigBean.getConsumerId());
        properties.put(
        	    "AccessKey",aliMQConfigBean.getAccessKey());
        properties.put(
        	    "SecretKey", aliMQConfigBean.getSecretKey());
        //产生ons消费者实例
        consumer = ONSFactory.createConsumer(properties);
        // The "*" expression accepts every tag, including the fixed "TAG" the producer sets.
        consumer.subscribe(aliMQConfigBean.getTopic(), "*", new MessageListener() { //订阅所有 Tag。
            public Action consume(Message message, ConsumeContext context) {
                // Processing is asynchronous, so the broker thread returns immediately. A decode
                // or callback failure, including a listener that is still null, is only logged.
                exe.submit(() -> {
                    try {
                        MessageBean bean = analysisToMessageBean(message);
                        // The listener then uses the topic stored inside the decoded bean, not the
                        // broker topic, to find the callback targets.
                        listener.action(bean);
                    } catch (Exception e) {
                        logger.error("[AliMQ consume error " + message.getMsgID() + "]", e);
                    }
                });
                // The message is acknowledged as soon as it is queued locally, so a failure inside
                // the task does not cause redelivery.
                return Action.CommitMessage;
            }
        });
        consumer.start();
        logger.info("[AliMQ consumer start success]");
    }

    @PreDestroy
    public void shutdownConsumer() {
        consumer.shutdown();
    }

    /**
     * This reverses the producer's encoding: the body is the whole MessageBean as UTF-8 JSON, and
     * its own body field holds the JSON of the original payload.
     */
    private MessageBean analysisToMessageBean(Message message) {
        String messageBody = new String(message.getBody(), StandardCharsets.UTF_8);
        return JSON.parseObject(messageBody, MessageBean.class);
    }
}
