/*
 * Routes each consumed MessageBean to remote callbacks. When the Spring context is set, every
 * RemoteCaller bean is indexed by the model type it reports. action then runs the idempotency
 * check on the message key, loads all topic records whose name matches the message topic, and
 * invokes the caller registered for each record's model type. Callbacks run one after another, and
 * a failure in one is logged without stopping the rest.
 */
package com.fenvelin.bus.ware;

import com.fenvelin.bus.caller.RemoteCaller;
import com.fenvelin.bus.entity.TopicModelType;
import com.fenvelin.bus.service.record.service.TopicPushRecordService;
import com.fenvelin.bus.service.topic.service.TopicService;
import com.fenvelin.bus.service.topic.vo.TopicVO;
import com.fenvelin.code.base.utils.AssertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MessageFeebackListener implements ApplicationContextAware {

    private static Logger logger = Logger.getLogger(MessageFeebackListener.class);
    /**
     * 消除重复回调
     */
    private IdempotentOperation idempotentOperation;

    /**
     * Filled only in setApplicationContext, so action finds no callers if it runs before the
     * context is set.
     */
    private final Map<TopicModelType, RemoteCaller> callerMap = new HashMap<>();

    @Autowired
    private TopicService topicService;
    @Autowired
    private TopicPushRecordService topicPushRecordService;

    /**
     * Defaults to the no-op check, so duplicate deliveries of the same key are processed again.
     */
    public MessageFeebackListener() {
        this.idempotentOperation = new IgnoreIdempotentOperation();
    }

    public MessageFeebackListener(IdempotentOperation idempotentOperation) {
        this.idempotentOperation = idempotentOperation;
    }

    /**
     * action
     *
     * @param messageBean 消息
     */
    public void action(MessageBean messageBean) {
        //幂等
        idempotentOperation.check(messageBean.getKey());
        // Several topic records can share one name; each gets its own callback.
        List<TopicVO> topicList = topicService.getTopicEntityByName(messageBean.getTopic());
        if (!AssertUtil.isNull(topicList)) {
            topicList.forEach(topic -> {
                // A model type with no registered caller yields null, so the call below throws and
                // that failure is logged like any other.
                RemoteCaller remoteCaller = callerMap.get(topic.getModelType());
                try {
                    //回调
                    remoteCaller.call(messageBean, topic);
                } catch (Exception e) {
                    // The exception is swallowed so the remaining topics in the list are still
                    // called back.
                    logger.error("[CALL error " + e.getMessage() + "]");
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        String[] names = applicationContext.getBeanNamesForType(RemoteCaller.class);
        if (!AssertUtil.isNull(names)) {
            for (String name : names) {
                RemoteCaller remoteCaller = (RemoteCaller) applicationContext.getBean(name);
                // Keyed by type(), so if two caller beans report the same type, the later one in
                // name order replaces the earlier.
                this.callerMap.put(remoteCaller.type(), remoteCaller);
                logger.info("[lond caller " + remoteCaller.getClass() + "]");
            }
        }
    }
}
