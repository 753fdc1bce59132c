package com.google.firebase.i;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements h {

    private final String a;
    private final d_2 b;

    c_2(Set<f> libraries, d_2 infoProvider) {
        // The libraries given here are formatted once; entries from b are read again on every
        // call.
        this.a = a(libraries);
        this.b = infoProvider;
    }

    public static com.google.firebase.components.d_2<h> b() {
        com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(h.class);
        builder.a(n.c(f.class));
        builder.a(container -> new c_2(container.b(f.class), d_2.b()));
        return builder.b();
    }

    @Override
    public String a() {
        Set<f> infos = b.a();
        // With nothing from the provider, returns the cached string unchanged, with no trailing
        // space.
        if (infos.isEmpty()) {
            return a;
        }
        return a + " " + a(b.a());
    }

    /**
     * Joins a()/b() pairs with single spaces in set iteration order, e.g. two entries give "x/1
     * y/2". An empty set gives "".
     */
    private static String a(Set<f> libraries) {
        StringBuilder userAgent = new StringBuilder();
        Iterator<f> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            f info = iterator.next();
            userAgent.append(info.a());
            userAgent.append('/');
            userAgent.append(info.b());
            if (iterator.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }
}
