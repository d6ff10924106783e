/*
 * Carries only the fields BaseResp defines and adds none of its own.
 */
package com.velretia.water.net.response;

public class SendCaptchaResp extends BaseResp {
}
