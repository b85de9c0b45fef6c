/*
 * A read-only view of a PluginClient's five fields by position. The mobile and e-mail are null
 * when the reply had fewer parts.
 */
package com.unionpay.upomp.bypay.other;

/**
 * Reply to question_tag: code|description|question|mobile|e-mail.
 */
public class QuestionReply {
    private final String[] fields;

    QuestionReply(String[] fields) {
        // Keeps the array it is given, shared with the PluginClient.
        this.fields = fields;
    }

    /** The password question. */
    public String getQuestion() {
        return fields[2];
    }

    public String getMobile() {
        return fields[3];
    }

    public String getEmail() {
        return fields[4];
    }

    public String getCode() {
        return fields[0];
    }

    public String getDescription() {
        return fields[1];
    }
}
