// Stand-in for Play services' ConnectionResult (the real one needs the Play services app).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
