/*
 * Mutable holder for one help question, filled through setters; id is what the submit tasks send,
 * and messages is a raw List that the tests fill with QueryMessage objects.
 */
package com.valsalio.sdk.im.model;

import java.util.List;

/**
 * One help question: its messages, first the question, then follow-ups. status is 0 unanswered,
 * 1 answered, 2 evaluated.
 */
public class QueryGroup {
    private int id;
    private int status;
    /**
     * Stored as given: getMessages hands back the same list, so appending to it changes the group.
     */
    private List messages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List getMessages() {
        return messages;
    }

    public void setMessages(List messages) {
        this.messages = messages;
    }
}
