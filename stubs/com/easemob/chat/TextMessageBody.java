// Stands in for the Easemob chat SDK (com.easemob.chat.TextMessageBody), which cannot be had: part
// of a small in-process replacement. The text of a TXT message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
