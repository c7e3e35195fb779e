/*
 * Traces how setMessage builds up the message text: an empty first message stays empty, and each
 * later message adds a line.
 */
package com.valrebex.framework.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OperationResultTest {

	@Test
	public void messagesAddUpLineByLine() {
		OperationResult result = new OperationResult();
		result.setMessage("");
		assertEquals("", result.getMessage());
		result.setMessage("first");
		result.setMessage("second");
		result.setMessage("");
		// The trace starts with "", which leaves "". Then "first" gives "first\n", "second" gives
		// "first\nsecond\n", and the final "" adds a bare newline.
		assertEquals("first\nsecond\n\n", result.getMessage());
	}
}
