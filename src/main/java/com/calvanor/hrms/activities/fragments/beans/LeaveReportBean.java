/*
 * Holds one leave of a leave report as strings: dates, day count, category, reason, status,
 * half-day flag and applied date. Each field has a getter and setter and is null until set.
 */
package com.calvanor.hrms.activities.fragments.beans;

/**
 * One leave in a leave report.
 */
public class LeaveReportBean {
    /**
     * Dates are kept as plain text; nothing here parses or checks their form.
     */
    private String start_date;
    private String end_date;
    /**
     * no_of_days stays text, so any sum or comparison needs it parsed first.
     */
    private String no_of_days;
    private String leave_cateogry;
    private String reason;
    private String status;
    private String half_day;
    private String applied_date;

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getNo_of_days() {
        return no_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        this.no_of_days = no_of_days;
    }

    public String getLeave_cateogry() {
        return leave_cateogry;
    }

    public void setLeave_cateogry(String leave_cateogry) {
        this.leave_cateogry = leave_cateogry;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHalf_day() {
        return half_day;
    }

    public void setHalf_day(String half_day) {
        this.half_day = half_day;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
    }
}
