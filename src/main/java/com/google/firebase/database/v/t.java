package com.google.firebase.database.v;

/**
 * A primitive string node.
 */
public class t extends k<t> {

    private final String f;

    public t(String value, n priority) {
        super(priority);
        this.f = value;
    }

    @Override
    protected k.b_2 a() {
        return k.b_2.String;
    }

    @Override
    public Object getValue() {
        return this.f;
    }

    @Override
    public t a(n priority) {
        // Returns a new node; this one keeps its old priority.
        return new t(this.f, priority);
    }

    @Override
    protected int a(t other) {
        // Orders string nodes lexicographically by UTF-16 code unit, as String.compareTo does.
        return this.f.compareTo(other.f);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof t) {
            t other = (t) obj;
            // Equality requires both the same text and the same priority.
            return this.f.equals(other.f) && this.d.equals(other.d);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal nodes always hash alike.
        return this.f.hashCode() + this.d.hashCode();
    }

    @Override
    public String a(n.b_2 version) {
        switch (version) {
            case V1:
                return b(version) + "string:" + f;
            case V2:
                // V2 does not embed the raw value; it embeds the result of l.d applied to it.
                return b(version) + "string:" + com.google.firebase.database.t.g0.l.d(f);
            default:
                throw new IllegalArgumentException("Invalid hash version for string node: " + version);
        }
    }
}
