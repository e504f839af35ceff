/*
 * Holds a holiday's name, description, start and end dates and type as strings, each set through
 * its own setter; the class offers setters only.
 */
package com.calvanor.hrms.activities.fragments.beans;

/**
 * A holiday as getHolidayList reads it.
 */
public class HolidayListBean {
    private String name;
    private String description;
    private String start_date;
    private String end_date;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setType(String type) {
        this.type = type;
    }
}
