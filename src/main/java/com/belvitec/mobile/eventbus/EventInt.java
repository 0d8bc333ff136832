/*
 * Event carrying one int position, fixed when constructed.
 */
package com.belvitec.mobile.eventbus;

public class EventInt {
	private int position = 0;
	public EventInt(int pos) {
		position = pos;
	}
	public int getPosition(){
		return position;
	}
	

}
