// Stands in for the connection result codes of Google Play services (not served by any registry).
package com.google.android.gms.common;

/**
 * Only SUCCESS here; the real class defines many codes and can be constructed.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
