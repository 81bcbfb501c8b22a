// Stands in for the Easemob chat SDK (com.easemob.chat.CmdMessageBody), which cannot be had: part
// of a small in-process replacement. The action of a CMD (pass-through) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
