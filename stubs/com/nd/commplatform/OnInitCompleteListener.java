/* STAND-IN for the Nd channel SDK's init listener (see NdCommplatform). */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
    /** 0: ready. */
    protected abstract void onComplete(int result);
}
