/*
 * Contract for objects that expose a settable execution scope of any type.
 */
package com.belvitec.mobile.eventbus.event.util;

public interface HasExecutionScope {

	public Object getExecutionScope();
	
	public void setExecutionScope(Object scope);
}
