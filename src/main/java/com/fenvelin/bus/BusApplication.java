/*
 * Starts the bus service as a Spring Boot application with Feign clients turned on, and wires the
 * queue pieces by hand. The producer and the feedback listener are beans, while the consumer is
 * built inside the manager's factory method rather than registered as a bean.
 */
package com.fenvelin.bus;

import com.fenvelin.bus.ware.MessageFeebackListener;
import com.fenvelin.bus.ware.MessageQueueManger;
import com.fenvelin.bus.ware.alimq.AliMQConsumer;
import com.fenvelin.bus.ware.alimq.AliMQProducer;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@EnableFeignClients
public class BusApplication {

    public static void main(String[] args) {
        SpringApplication.run(BusApplication.class, args);
    }

    @Bean
    public AliMQProducer aliMQProducer() {
        return new AliMQProducer();
    }

    @Bean
    public MessageFeebackListener messageFeebackListener() {
        return new MessageFeebackListener();
    }

    /**
     * The consumer starts consuming in its @PostConstruct, so it is initialised only after the
     * listener is handed to it.
     */
    @Bean
    public MessageQueueManger messageQueueManger(AliMQProducer producer, MessageFeebackListener listener,
            DefaultListableBeanFactory beanFactory) {
        AliMQConsumer consumer = new AliMQConsumer();
        MessageQueueManger manager = new MessageQueueManger(producer, consumer);
        manager.configurationListener(listener);
        // autowireBean fills the consumer's injected fields before initializeBean runs its init
        // callbacks, so its @PostConstruct already sees them set.
        beanFactory.autowireBean(consumer);
        beanFactory.initializeBean(consumer, "aliMQConsumer");
        // The consumer is not a registered bean, so nothing else would run its destroy callbacks;
        // this disposable makes context shutdown call destroyBean on it.
        beanFactory.registerDisposableBean("aliMQConsumer", () -> beanFactory.destroyBean(consumer));
        return manager;
    }
}
