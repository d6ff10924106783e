/*
 * Serializable class with no fields, so a Price carries no data.
 */
package com.velretia.water.entity;

import java.io.Serializable;

public class Price implements Serializable {
}
