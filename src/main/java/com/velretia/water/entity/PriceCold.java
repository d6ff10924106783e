/*
 * Serializable holder of three floats a, p1 and p2, each 0.0f until set; shaped like PriceHot but
 * a separate type.
 */
package com.velretia.water.entity;

import java.io.Serializable;

public class PriceCold implements Serializable {

    private float a;
    private float p1;
    private float p2;

    public float getA() {
        return a;
    }

    public void setA(float a) {
        this.a = a;
    }

    public float getP1() {
        return p1;
    }

    public void setP1(float p1) {
        this.p1 = p1;
    }

    public float getP2() {
        return p2;
    }

    public void setP2(float p2) {
        this.p2 = p2;
    }
}
