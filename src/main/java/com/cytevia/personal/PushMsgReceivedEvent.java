package com.cytevia.personal;

/**
 * Posted by MainActivity when it was opened from a push message (it then switches to the message
 * tab).
 */
public class PushMsgReceivedEvent {
}
