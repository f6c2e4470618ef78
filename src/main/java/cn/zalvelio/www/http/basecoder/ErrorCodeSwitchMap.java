/*
 * Holds a table from each Base.ErrorCode constant's ordinal to a small case number. The table is
 * filled once when the class loads, so a switch over error codes can index it directly.
 */
package cn.zalvelio.www.http.basecoder;

import com.zalvelio.protocbuf.entity.Base;

public final class ErrorCodeSwitchMap {

    // Maps each Base.ErrorCode ordinal to its switch case index
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Base$ErrorCode = new int[Base.ErrorCode.values().length];

    static {
        // Indexes use ordinal(), so err_none maps to 1; any constant not set here keeps the array
        // default of 0.
        $SwitchMap$com$ezon$protocbuf$entity$Base$ErrorCode[Base.ErrorCode.err_none.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Base$ErrorCode[Base.ErrorCode.err_auth_code_invalid.ordinal()] = 2;
        $SwitchMap$com$ezon$protocbuf$entity$Base$ErrorCode[Base.ErrorCode.err_access_token_invalid.ordinal()] = 3;
        $SwitchMap$com$ezon$protocbuf$entity$Base$ErrorCode[Base.ErrorCode.err_client_secret_invalid.ordinal()] = 4;
        $SwitchMap$com$ezon$protocbuf$entity$Base$ErrorCode[Base.ErrorCode.err_sig_invalid.ordinal()] = 5;
    }
}
