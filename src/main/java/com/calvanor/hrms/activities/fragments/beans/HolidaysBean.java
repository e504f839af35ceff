/*
 * Holds one company holiday as strings for HolidayAdapter, which shows the name, type,
 * description, the s_d to e_d range and diff as the day count.
 */
package com.calvanor.hrms.activities.fragments.beans;

/**
 * A company holiday, with its length in days (diff).
 */
public class HolidaysBean {
    private String name;
    private String description;
    private String type;
    /**
     * diff arrives as ready text. The adapter shows it as is, and nothing here computes it from
     * the dates.
     */
    private String diff;
    private String h_date;
    /**
     * The adapter joins s_d and e_d as "s_d - e_d", so a null one shows as the word null.
     */
    private String s_d;
    private String e_d;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setH_date(String h_date) {
        this.h_date = h_date;
    }

    public String getS_d() {
        return s_d;
    }

    public void setS_d(String s_d) {
        this.s_d = s_d;
    }

    public String getE_d() {
        return e_d;
    }

    public void setE_d(String e_d) {
        this.e_d = e_d;
    }
}
