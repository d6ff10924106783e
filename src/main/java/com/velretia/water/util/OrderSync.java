package com.velretia.water.util;

/**
 * The user's online-order store as OfflineIntentService names it: the same file that
 * NetWorkReceiver keeps as an OfflineOrderStore, set up by init(userId).
 */
public class OrderSync extends OfflineOrderStore {
}
