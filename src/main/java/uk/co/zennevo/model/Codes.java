/*
 * Serializable holder for five strings (kraj, miasto, k1, k2 and k3) that StatsFragment reads from
 * an intent extra and formats. The no-argument constructor sets every field to an empty string,
 * which StatsFragment shows as missing data.
 */
package uk.co.zennevo.model;

import java.io.Serializable;

/**
 * Klasa encyjna przechowujaca kraj, miasto i numery kierunkowe
 */
public class Codes implements Serializable {
    private String k3;
    private String kraj;
    private String k1;
    private String miasto;
    private String k2;

    public String getK3() {
        return k3;
    }

    public void setK3(String k3) {
        this.k3 = k3;
    }

    public String getKraj() {
        return kraj;
    }

    public void setKraj(String kraj) {
        this.kraj = kraj;
    }

    public String getK1() {
        return k1;
    }

    public void setK1(String k1) {
        this.k1 = k1;
    }

    public String getMiasto() {
        return miasto;
    }

    public void setMiasto(String miasto) {
        this.miasto = miasto;
    }

    public String getK2() {
        return k2;
    }

    public void setK2(String k2) {
        this.k2 = k2;
    }

    public Codes() {
        k3 = "";
        kraj = "";
        k1 = "";
        miasto = "";
        k2 = "";
    }

    /**
     * Arguments come in the order k3, kraj, k1, miasto, k2, not in getter order, so positional
     * calls must follow this sequence.
     */
    public Codes(String k3, String kraj, String k1, String miasto, String k2) {
        this.k3 = k3;
        this.kraj = kraj;
        this.k1 = k1;
        this.miasto = miasto;
        this.k2 = k2;
    }
}
