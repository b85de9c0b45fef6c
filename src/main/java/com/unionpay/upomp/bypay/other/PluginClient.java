/*
 * Splits one reply line on "|" and hands the same array to both typed reply views.
 */
package com.unionpay.upomp.bypay.other;

import java.util.Arrays;

/**
 * A reply of the plug-in server: "|"-joined fields, the code and description first.
 */
public class PluginClient {
    private final String[] fields;

    public PluginClient(String reply) {
        // Limit -1 keeps empty trailing parts, and copyOf pads with null or cuts to exactly five.
        // Example: "0000|ok" becomes 0000, ok, null, null, null.
        fields = Arrays.copyOf(reply.split("\\|", -1), 5);
    }

    /** The reply to question_tag. */
    public QuestionReply getQuestionReply() {
        return new QuestionReply(fields);
    }

    /** The reply to register_tag. */
    public RegisterReply getRegisterReply() {
        return new RegisterReply(fields);
    }
}
