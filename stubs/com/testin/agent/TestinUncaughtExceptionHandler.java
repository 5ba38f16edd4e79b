// Part of a small replacement for the Testin crash agent, which no registry serves.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {

	void testinUncaughtException();
}
