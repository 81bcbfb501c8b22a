// Stands in for the Easemob chat SDK (com.easemob.chat.MessageBody), which cannot be had: part of a
// small in-process replacement. The body of an EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
