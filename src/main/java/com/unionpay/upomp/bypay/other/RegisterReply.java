/*
 * A read-only view of a PluginClient's fields by position; only the first four of the five slots
 * are read.
 */
package com.unionpay.upomp.bypay.other;

/**
 * Reply to register_tag: code|description|login name|user id.
 */
public class RegisterReply {
    private final String[] fields;

    RegisterReply(String[] fields) {
        this.fields = fields;
    }

    /** The login name. */
    public String getLoginName() {
        return fields[2];
    }

    public String getCode() {
        return fields[0];
    }

    public String getDescription() {
        return fields[1];
    }

    /** The user id. */
    public String getUserId() {
        // Null when the reply carried fewer than four parts.
        return fields[3];
    }
}
