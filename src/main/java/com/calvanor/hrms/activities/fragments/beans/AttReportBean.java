/*
 * Holds one report day's fields as strings: date, check in, check out, working hours and status.
 * Each has a paired getter and setter, and AttendanceReportAdapter shows all five in a row.
 */
package com.calvanor.hrms.activities.fragments.beans;

/**
 * One day of an attendance report.
 */
public class AttReportBean {
    /**
     * Every field stays null until its setter runs.
     */
    private String DATE;
    private String IN;
    private String OUT;
    private String WORKING_HOUR;
    private String STATUS;

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getIN() {
        return IN;
    }

    public void setIN(String IN) {
        this.IN = IN;
    }

    public String getOUT() {
        return OUT;
    }

    public void setOUT(String OUT) {
        this.OUT = OUT;
    }

    public String getWORKING_HOUR() {
        return WORKING_HOUR;
    }

    public void setWORKING_HOUR(String WORKING_HOUR) {
        this.WORKING_HOUR = WORKING_HOUR;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
