package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: the base of the
 * requests the app hands to IWXAPI.sendReq.
 */
public abstract class BaseReq {
}
