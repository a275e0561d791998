// Stand-in for Play services' OnFailureListener (the real one needs the Play services app).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
