/*
 * Adds no fields, so it carries only what BaseResp defines.
 */
package com.velretia.water.net.response;

public class PostResp extends BaseResp {
}
