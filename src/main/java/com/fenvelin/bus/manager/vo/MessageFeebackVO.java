package com.fenvelin.bus.manager.vo;

import com.fenvelin.bus.bean.MQResultBeanVO;

/**
 * What push answers.
 */
public class MessageFeebackVO extends MQResultBeanVO {
}
