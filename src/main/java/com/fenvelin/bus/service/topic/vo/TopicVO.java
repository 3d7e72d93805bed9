/*
 * One subscriber of a topic: how it is called and at which url. TopicService fills it from a table
 * row, and HttpRemoteCaller posts to its url.
 */
package com.fenvelin.bus.service.topic.vo;

import com.fenvelin.bus.entity.TopicModelType;

public class TopicVO {

    private TopicModelType modelType;

    private String url;

    public TopicModelType getModelType() {
        return modelType;
    }

    public void setModelType(TopicModelType modelType) {
        this.modelType = modelType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
