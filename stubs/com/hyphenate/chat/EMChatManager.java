/* Stand-in for the Hyphenate chat SDK's chat manager: keeps every message sent; a message to the
   user signed in on this device is handed to the message listeners, as the service delivers it. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();
    private final List<EMMessage> sent = new ArrayList<EMMessage>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        sent.add(message);
        if (message.getTo() != null && message.getTo().equals(client.getCurrentUser())) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener l : new ArrayList<EMMessageListener>(listeners)) {
                l.onMessageReceived(received);
            }
        }
    }

    /** 本机发出的全部消息。 */
    public List<EMMessage> getSentMessages() {
        return new ArrayList<EMMessage>(sent);
    }
}
