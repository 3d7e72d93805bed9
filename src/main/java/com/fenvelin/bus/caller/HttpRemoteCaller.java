/*
 * The HTTP RemoteCaller: it posts a message's body string to the subscriber's url with a JSON
 * content type and discards the answer.
 */
package com.fenvelin.bus.caller;

import com.fenvelin.bus.entity.TopicModelType;
import com.fenvelin.bus.service.topic.vo.TopicVO;
import com.fenvelin.bus.ware.MessageBean;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * POSTs the message body as JSON to the subscriber's url.
 */
@Component
public class HttpRemoteCaller implements RemoteCaller {

    private final RestTemplate restTemplate = new RestTemplate();

    @Override
    public TopicModelType type() {
        return TopicModelType.HTTP;
    }

    @Override
    public void call(MessageBean messageBean, TopicVO topic) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The String body is written unchanged. RestTemplate's default handler throws on a 4xx or
        // 5xx answer or a refused connection, so a failure reaches the caller instead of being
        // dropped here.
        restTemplate.postForEntity(topic.getUrl(), new HttpEntity<>(messageBean.getBody(), headers), String.class);
    }
}
