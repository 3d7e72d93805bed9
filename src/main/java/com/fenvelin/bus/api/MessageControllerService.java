/*
 * Feign client for the remote service registered as IZHAOWOBUSSERVICE; calling push sends a
 * MessageRequestBean as a JSON body and maps the response into a MessageFeebackVO.
 */
package com.fenvelin.bus.api;

import com.fenvelin.bus.manager.vo.MessageFeebackVO;
import com.fenvelin.bus.manager.vo.MessageRequestBean;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(value = "IZHAOWOBUSSERVICE")
public interface MessageControllerService {

	/**
	 * The request body is required, so a null argument is rejected rather than sent as an empty
	 * body.
	 */
	@RequestMapping(value = "/v1/push", method = RequestMethod.POST, consumes = "application/json ")
	MessageFeebackVO push(@RequestBody(required = true) MessageRequestBean messageRequest);
}
