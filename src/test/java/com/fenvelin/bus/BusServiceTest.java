/*
 * Integration tests that boot the whole application on a random port and push messages both over
 * HTTP and through the Feign client. They check the push answer and what a real subscriber
 * receives. Each test gets a fresh topic with two HTTP subscribers, the second a local HttpServer
 * that queues every request body it gets. After each test the server stops and the topic's rows
 * are deleted. OutputCapture records console output so that a logged delivery failure can be
 * found.
 */
package com.fenvelin.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvelin.bus.api.MessageControllerService;
import com.fenvelin.bus.manager.vo.MessageFeebackVO;
import com.fenvelin.bus.manager.vo.MessageRequestBean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.StreamUtils;

/**
 * Runs against the MQ stand-in (stubs/start.sh) and MariaDB.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class BusServiceTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own UUID topic
     * and never sees another test's subscriber rows.
     */
    private final String topic = UUID.randomUUID().toString();

    /**
     * Filled on the HTTP server's handler thread and drained by the test with timed polls, so it
     * must be a thread-safe blocking queue.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private HttpServer subscriber;

    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private MessageControllerService messageControllerService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Before
    public void subscribe() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the
        // subscriber url.
        subscriber = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        subscriber.createContext("/", exchange -> {
            received.add(StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            // A length of -1 sends no response body, and closing the exchange completes the call
            // so the bus's POST returns 200.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        subscriber.start();
        // The first subscriber refuses connections; the second must be called all the same.
        String sql = "INSERT INTO topic (name, model_type, url) VALUES (?, 'HTTP', ?)";
        jdbcTemplate.update(sql, topic, "http://127.0.0.1:1/");
        jdbcTemplate.update(sql, topic, "http://127.0.0.1:" + subscriber.getAddress().getPort() + "/");
    }

    @After
    public void unsubscribe() {
        subscriber.stop(0);
        jdbcTemplate.update("DELETE FROM topic WHERE name = ?", topic);
    }

    private MessageRequestBean request(Object id, int delayTime) {
        MessageRequestBean request = new MessageRequestBean();
        request.setTopic(topic);
        request.setData(Collections.singletonMap("id", id));
        request.setDelayTime(delayTime);
        return request;
    }

    /**
     * Shared checks for a successful push; returns the answered body for the caller to compare.
     */
    private String pushed(MessageFeebackVO result) {
        assertTrue(result.isStatus());
        assertNotNull(result.getMessageId());
        assertNotNull(result.getMessageKey());
        return result.getBody();
    }

    @Test
    public void pushOverHttpAnswersTheMessage() {
        MessageFeebackVO first = restTemplate.postForObject("/v1/push", request(7, 0), MessageFeebackVO.class);
        MessageFeebackVO second = restTemplate.postForObject("/v1/push", request(7, 0), MessageFeebackVO.class);
        assertEquals("{\"id\":7}", pushed(first));
        // Two pushes of the same data still get different keys, so the key is made per push and
        // not from the content.
        assertNotEquals(first.getMessageKey(), second.getMessageKey());
        // A POST with no body is refused with 400 before the controller runs.
        assertEquals(400, restTemplate.postForEntity("/v1/push", null, String.class).getStatusCodeValue());
    }

    @Test
    public void pushThroughFeignClientAnswersTheMessage() {
        assertEquals("{\"id\":8}", pushed(messageControllerService.push(request(8, 0))));
    }

    @Test
    public void pushedMessageReachesLiveSubscriber() throws Exception {
        messageControllerService.push(request(1, 0));
        // poll waits up to 10 seconds and gives null on timeout, so a lost message fails the
        // comparison instead of hanging the test.
        assertEquals("{\"id\":1}", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void delayedMessageArrivesAfterItsDelay() throws Exception {
        long start = System.currentTimeMillis();
        // The delayed message is pushed first, yet id 0 must arrive before it. The final check
        // needs at least 3000 ms between the start and the delayed arrival: an arrival at 3.2 s
        // passes, one at 2.9 s fails.
        messageControllerService.push(request(3000, 3000));
        messageControllerService.push(request(0, 0));
        assertEquals("{\"id\":0}", received.poll(10, TimeUnit.SECONDS));
        assertEquals("{\"id\":3000}", received.poll(10, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    @Test
    public void failedDeliveryIsLogged() throws Exception {
        // Lower-case 'http' is not a TopicModelType name, so looking up this topic's subscribers
        // throws during consumption. The test then expects an error line that names the returned
        // message id.
        jdbcTemplate.update("INSERT INTO topic (name, model_type, url) VALUES (?, 'http', ?)", topic, "http://127.0.0.1:1/");
        String logged = "[AliMQ consume error " + messageControllerService.push(request(2, 0)).getMessageId() + "]";
        // The error is written after push has already answered, so the output is checked every 100
        // ms for up to 100 tries, about 10 seconds.
        for (int i = 0; i < 100 && !output.toString().contains(logged); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.toString().contains(logged));
    }
}
