package com.fenvelin.bus.ware;

import com.fenvelin.bus.bean.MQResultBeanVO;

/**
 * 消息发送接口 通过mq中间件发送消息
 */
public abstract class AbstarctProducer {
	
	/**
	 * 发送消息
	 *
	 * @param bean
	 * @return
	 */
    public abstract MQResultBeanVO sendMessage(MessageBean bean);
}
