/*
 * Exposes POST /v1/push. The JSON body binds to a MessageRequestBean, the manager turns its topic,
 * data and delay into a queue request, and the manager's push result is sent back as the answer.
 */
package com.fenvelin.bus;

import com.fenvelin.bus.bean.MQResultBeanVO;
import com.fenvelin.bus.manager.vo.MessageRequestBean;
import com.fenvelin.bus.ware.MessageQueueManger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The push endpoint that MessageControllerService calls.
 */
@RestController
public class MessageController {

    @Autowired
    private MessageQueueManger messageQueueManger;

    @RequestMapping(value = "/v1/push", method = RequestMethod.POST)
    public MQResultBeanVO push(@RequestBody MessageRequestBean messageRequest) {
        // No null check is needed: @RequestBody is required by default, so a request with no body
        // gets 400 from Spring before reaching here.
        return messageQueueManger.push(messageQueueManger.initMessageQueueRequestBean(
                messageRequest.getTopic(), messageRequest.getData(), messageRequest.getDelayTime()));
    }
}
