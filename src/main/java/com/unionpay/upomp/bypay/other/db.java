package com.unionpay.upomp.bypay.other;

/**
 * Reply to question_tag: code|description|question|mobile|e-mail.
 */
public class db {
    private final String[] fields;

    db(String[] fields) {
        this.fields = fields;
    }

    /** The password question. */
    public String a() {
        return fields[2];
    }

    public String b() {
        return fields[3];
    }

    public String c() {
        return fields[4];
    }

    public String d() {
        return fields[0];
    }

    public String e() {
        return fields[1];
    }
}
