/*
 * Callback through which a request handler delivers its OperationResult.
 */
package com.valrebex.framework.basehandler;

import com.valrebex.framework.dto.OperationResult;

/**
 * Receives the result of a request handler.
 */
public interface HandlerInf {

	public void handleResponse(OperationResult operationResult);
}
