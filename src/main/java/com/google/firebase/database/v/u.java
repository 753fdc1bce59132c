package com.google.firebase.database.v;

/**
 * An index representing an ordering by the value of the nodes
 */
public class u extends h {

    private static final u d = new u();

    /**
     * Use d() instead
     */
    private u() {
    }

    @Override
    public boolean a(n snapshot) {
        // Every node can be ordered by value, so none is excluded from this index.
        return true;
    }

    @Override
    public int compare(m a, m b) {
        int indexCmp = a.b().compareTo(b.b());
        // Ties on value fall back to the name, so two different names never compare as equal.
        if (indexCmp == 0) {
            return a.a().compareTo(b.a());
        } else {
            return indexCmp;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof u;
    }

    @Override
    public int hashCode() {
        // Constant hash, matching equals, which treats every instance as equal.
        return 4;
    }

    @Override
    public String toString() {
        return "ValueIndex";
    }

    @Override
    public m a(b_2 name, n value) {
        return new m(name, value);
    }

    @Override
    public m b() {
        return new m(b_2.f(), n.b);
    }

    @Override
    public String a() {
        return ".value";
    }

    public static u d() {
        return d;
    }
}
