/*
 * Declares no fields or methods, so a subclass inherits nothing beyond Object.
 */
package com.velretia.water.net.model;

public class BaseModel {
}
