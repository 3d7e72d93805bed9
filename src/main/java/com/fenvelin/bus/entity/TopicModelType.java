package com.fenvelin.bus.entity;

/**
 * How a subscriber is called.
 */
public enum TopicModelType {
    HTTP
}
