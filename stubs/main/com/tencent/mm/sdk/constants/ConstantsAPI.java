package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: the type codes of the
 * responses the app tells apart.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
