/*
 * Binds the aliyun.mq properties (topic, producer and consumer ids, access and secret keys) onto
 * this component through its setters; any property left unset stays null.
 */
package com.fenvelin.bus.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "aliyun.mq")
public class AliMQConfigBean {

    private String topic;

    private String producerId;

    private String consumerId;

    private String accessKey;

    private String secretKey;

    public String getTopic() {
        return topic;
    }

    /**
     * Spring Boot binds through these setters, so removing one leaves its field null without an
     * error.
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getProducerId() {
        return producerId;
    }

    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
