// Stands in for the Easemob chat SDK (com.easemob.EMNotifierEvent), which cannot be had: part of a
// small in-process replacement. The data is an EMMessage, or a List<EMMessage> for the messages
// that arrived while the user was logged out (EventOfflineMessage).
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventNewCMDMessage, EventReadAck, EventDeliveryAck, EventOfflineMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public Event getEvent() {
		return event;
	}
}
