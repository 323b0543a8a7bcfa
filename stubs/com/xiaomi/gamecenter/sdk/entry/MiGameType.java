/* STAND-IN for the Xiaomi SDK's game type (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
    online
}
