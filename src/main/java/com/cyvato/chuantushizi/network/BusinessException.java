/*
 * Carries an error message plus a nullable Integer code, which ScanKingApi's failure handler reads
 * to choose between logout, a message toast or no toast.
 */
package com.cyvato.chuantushizi.network;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class BusinessException extends Throwable {
    public static final int $stable = 8;

    private Integer code;

    public BusinessException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }
}
