/*
 * Looks up a topic's subscribers in the topic table with JdbcTemplate, mapping each row's
 * model_type and url into a TopicVO.
 */
package com.fenvelin.bus.service.topic.service;

import com.fenvelin.bus.entity.TopicModelType;
import com.fenvelin.bus.service.topic.vo.TopicVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class TopicService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The subscribers of a topic name, from the topic table.
     */
    public List<TopicVO> getTopicEntityByName(String name) {
        return jdbcTemplate.query("SELECT model_type, url FROM topic WHERE name = ?", (rs, rowNum) -> {
            TopicVO topic = new TopicVO();
            // valueOf is case-sensitive and throws on unknown text, so one row holding 'http'
            // makes the whole lookup fail, which the logged-failure test relies on. A name with no
            // rows gives an empty list.
            topic.setModelType(TopicModelType.valueOf(rs.getString("model_type")));
            topic.setUrl(rs.getString("url"));
            return topic;
        }, name);
    }
}
