package uk.co.zennevo.model;

import java.io.Serializable;

/**
 * Klasa encyjna przechowujaca liczbe sprawdzen numeru oraz date pierwszego i ostatniego
 * sprawdzenia
 */
public class Views implements Serializable {
    private String view;
    private String date1;
    private String date2;

    /**
     * Every field starts empty rather than null, which StatsFragment reads as missing data.
     */
    public Views() {
        view = "";
        date1 = "";
        date2 = "";
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }
}
