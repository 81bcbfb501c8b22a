// Stands in for EaseUI (com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider), the Easemob
// chat UI library, which cannot be had: part of a small in-process replacement. Type only: the app
// provides none (ChatFragment.onSetCustomChatRowProvider returns null).
package com.easemob.easeui.widget.chatrow;

/**
 * Declares no methods, unlike the EaseUI interface, which asks for custom row types and rows.
 */
public interface EaseCustomChatRowProvider {
}
