/*
 * An empty service bean that declares no members.
 */
package com.fenvelin.bus.service.record.service;

import org.springframework.stereotype.Service;

@Service
public class TopicPushRecordService {
}
