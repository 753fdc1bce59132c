package com.google.firebase.f;

import android.content.Context;

import com.google.firebase.components.n;

public class b_2 implements c_2 {
    /**
     * Calls d_2.a with the context each time a component is created.
     */
    b_2(Context context) {
        d_2.a(context);
    }

    public static com.google.firebase.components.d_2<c_2> a() {
        com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(c_2.class);
        // The factory below reads this same Context dependency from the container.
        builder.a(n.b(Context.class));
        builder.a(container -> new b_2(container.a(Context.class)));
        return builder.b();
    }
}
