// Stand-in for Google Play services' tasks OnCompleteListener (the on-device Play services program is not available here)
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
