package com.cytevia.personal.ui.message;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

/**
 * Supplies the message service as this model's engine; the local engine holds the received
 * pushes under "push_msg".
 */
public class MessageModel extends BaseModel<MessageApi> {

    @Override
    protected MessageApi createEngine() {
        // The engine is built by ApiFactory from the MessageApi interface.
        return ApiFactory.create(MessageApi.class);
    }
}
