/*
 * Base for message consumers: it holds the MessageFeebackListener that subclasses hand each
 * decoded message to.
 */
package com.fenvelin.bus.ware;

/**
 * topic 监听
 *
 */
public abstract class AbstarctConsumer {

    public MessageFeebackListener listener;

    public MessageFeebackListener getListener() {
        return listener;
    }

    public void setListener(MessageFeebackListener listener) {
        this.listener = listener;
    }
}
