package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the old support library's ViewCompat (not served): only the two calls that the served
 * CircleProgressBar (com.lsjwzh:materialloadingprogressbar) still makes, passed on to View.
 */
public class ViewCompat {

    public static void setElevation(View view, float elevation) {
        // Calls View.setElevation with no API-level check, unlike the support library, which skips
        // it below API 21.
        view.setElevation(elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
