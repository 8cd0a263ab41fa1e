/*
 * Wraps one MsgUnread reference, which is set only by the constructor and read through
 * getMsgUnread.
 */
package com.cytevia.personal;

import com.cytevia.personal.model.domain.MsgUnread;

public class MsgUnreadHolder {
    private MsgUnread msgUnread;

    public MsgUnreadHolder(MsgUnread msgUnread) {
        this.msgUnread = msgUnread;
    }

    public MsgUnread getMsgUnread() {
        return msgUnread;
    }
}
