/*
 * A binder built from a Context; it holds no fields and declares no methods.
 */
package app.core.assist.ui.service.binding;

import android.content.Context;

public class ContextBinder {

    public ContextBinder(Context context) {
    }
}
