package com.fenvelin.bus.caller;

import com.fenvelin.bus.entity.TopicModelType;
import com.fenvelin.bus.service.topic.vo.TopicVO;
import com.fenvelin.bus.ware.MessageBean;

/**
 * Hands a message to one subscriber; one implementation per model type.
 */
public interface RemoteCaller {

    TopicModelType type();

    void call(MessageBean messageBean, TopicVO topic);
}
