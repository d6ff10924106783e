/*
 * Empty class: no fields or methods, so instances carry no data.
 */
package com.velretia.water.entity;

public class Extension {
}
