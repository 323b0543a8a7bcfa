/* STAND-IN for the UnionPay SDK's cell kinds (see CellItem). */
package com.unionpay.uppay.auxutil;

public enum CellType {
    ECellCardDetail(2), ECellContainChkBox(3), ECellContainBtn(4);

    public final int value;

    CellType(int value) {
        this.value = value;
    }
}
