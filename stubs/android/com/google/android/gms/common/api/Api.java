// Stand-in for Play services' Api (the real one needs the Play services app).
package com.google.android.gms.common.api;

public final class Api {
}
