/*
 * Starts its parts in a fixed order: the name server, then the broker with four read and four
 * write queues for each topic given as an argument. A loop re-registers the broker every 200 ms
 * until the name server returns a route for TBW102. Only then do the address server and the ready
 * line start, and the address server answers every path with the same name-server address.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.common.message.MessageAccessor;
import org.apache.rocketmq.common.message.MessageConst;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.store.PutMessageResult;
import org.apache.rocketmq.store.config.MessageStoreConfig;
import org.apache.rocketmq.store.hook.PutMessageHook;

/**
 * Stand-in for Aliyun's MQ (ONS) service, for local runs and tests: an embedded RocketMQ name server
 * (127.0.0.1:9876) and broker (10911) with the topics given as arguments, and, started last, the
 * address server (127.0.0.1:8088) that gives the ONS client the name server.
 */
public class MQStandIn {

    public static void main(String[] args) throws Exception {
        System.setProperty("rocketmq.remoting.version", "" + MQVersion.CURRENT_VERSION);

        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(9876);
        NamesrvController namesrv = new NamesrvController(new NamesrvConfig(), namesrvNetty, new NettyClientConfig());
        namesrv.initialize();
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setNamesrvAddr("127.0.0.1:9876");
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(10911);
        BrokerController broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(),
                new MessageStoreConfig());
        broker.initialize();
        for (String topic : args) {
            broker.getTopicConfigManager().updateTopicConfig(new TopicConfig(topic, 4, 4));
        }
        // The ONS client's __STARTDELIVERTIME becomes RocketMQ 5's TIMER_DELIVER_MS.
        broker.getMessageStore().getPutMessageHookList().add(0, new PutMessageHook() {
            public String hookName() {
                return "startDeliverTime";
            }

            public PutMessageResult executeBeforePutMessage(MessageExt msg) {
                String at = msg.getProperty("__STARTDELIVERTIME");
                if (at != null) {
                    MessageAccessor.putProperty(msg, MessageConst.PROPERTY_TIMER_DELIVER_MS, at);
                }
                return null;
            }
        });
        broker.start();
        while (namesrv.getRouteInfoManager().pickupTopicRouteData("TBW102") == null) {
            TimeUnit.MILLISECONDS.sleep(200);
            broker.registerBrokerAll(true, false, true);
        }

        HttpServer addressServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
        addressServer.createContext("/", exchange -> {
            byte[] body = "127.0.0.1:9876".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        addressServer.start();
        System.out.println("MQ stand-in ready");
    }
}
