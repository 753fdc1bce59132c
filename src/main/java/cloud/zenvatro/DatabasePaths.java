/*
 * Builds database references: the server clock offset under the special .info node, and per-device
 * data under a version prefix. The install time of device d therefore lives at
 * v1/devices/d/installTime.
 */
package cloud.zenvatro;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Common knowledge about the database data organization.
 */
public class DatabasePaths {
    /**
     * Public and mutable; deviceRef reads it on each call, so a change moves every later device
     * reference.
     */
    public static String apiVersion = "v1";

    public static DatabaseReference infoRef(FirebaseDatabase database) {
        return database.getReference().child(".info");
    }

    public static DatabaseReference serverOffsetRef(FirebaseDatabase database) {
        return infoRef(database).child("serverTimeOffset");
    }

    public static DatabaseReference deviceRef(FirebaseDatabase database, String deviceId) {
        return database.getReference().child(apiVersion).child("devices").child(deviceId);
    }

    public static DatabaseReference installTimeRef(FirebaseDatabase database, String deviceId) {
        return deviceRef(database, deviceId).child("installTime");
    }

}
