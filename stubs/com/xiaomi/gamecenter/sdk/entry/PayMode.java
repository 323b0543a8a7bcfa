/* STAND-IN for the Xiaomi SDK's pay mode (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
    custom
}
