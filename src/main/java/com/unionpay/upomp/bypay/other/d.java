package com.unionpay.upomp.bypay.other;

/**
 * Reply to register_tag: code|description|login name|user id.
 */
public class d {
    private final String[] fields;

    d(String[] fields) {
        this.fields = fields;
    }

    /** The login name. */
    public String a() {
        return fields[2];
    }

    public String b() {
        return fields[0];
    }

    public String c() {
        return fields[1];
    }

    /** The user id. */
    public String d() {
        return fields[3];
    }
}
