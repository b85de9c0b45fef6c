package com.unionpay.upomp.bypay.other;

import java.util.Arrays;

/**
 * A reply of the plug-in server: "|"-joined fields, the code and description first.
 */
public class au {
    private final String[] fields;

    public au(String reply) {
        fields = Arrays.copyOf(reply.split("\\|", -1), 5);
    }

    /** The reply to question_tag. */
    public db a_17() {
        return new db(fields);
    }

    /** The reply to register_tag. */
    public d a_15() {
        return new d(fields);
    }
}
