/*
 * Plain bean for one entry of a question group: the asked text and its time, plus the reply text
 * and reply time. All four are strings kept exactly as set, with no parsing, and each stays null
 * until its setter runs.
 */
package com.valsalio.sdk.im.model;

/**
 * A question or follow-up, with the reply to it once there is one.
 */
public class QueryMessage {
    private String content;
    private String time;
    private String reply;
    private String replyTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
