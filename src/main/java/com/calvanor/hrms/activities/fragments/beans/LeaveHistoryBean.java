/*
 * Holds one past leave application as strings; LeaveHistoryAdapter puts each field into a
 * leave_report_item row.
 */
package com.calvanor.hrms.activities.fragments.beans;

/**
 * One leave application in the employee's history.
 */
public class LeaveHistoryBean {
    /**
     * LeaveHistoryAdapter shows this in the row's applied_date view.
     */
    private String leave_category_short_name;
    private String leave_category;
    /**
     * leave_half_day is text, not a boolean. The adapter shows "Half day" only for exactly "true"
     * and "Full day" for any other text. It calls equals on the value, so the value must not be
     * null.
     */
    private String leave_half_day;
    private String leave_start_date;
    private String leave_end_date;
    /**
     * applied_on goes into the row's applied_date2 view.
     */
    private String applied_on;
    private String leave_status;
    /**
     * reason is shown as is in the leave_reason view.
     */
    private String reason;

    public String getLeave_category_short_name() {
        return leave_category_short_name;
    }

    public void setLeave_category_short_name(String leave_category_short_name) {
        this.leave_category_short_name = leave_category_short_name;
    }

    public String getLeave_category() {
        return leave_category;
    }

    public void setLeave_category(String leave_category) {
        this.leave_category = leave_category;
    }

    public String getLeave_half_day() {
        return leave_half_day;
    }

    public void setLeave_half_day(String leave_half_day) {
        this.leave_half_day = leave_half_day;
    }

    public String getLeave_start_date() {
        return leave_start_date;
    }

    public void setLeave_start_date(String leave_start_date) {
        this.leave_start_date = leave_start_date;
    }

    public String getLeave_end_date() {
        return leave_end_date;
    }

    public void setLeave_end_date(String leave_end_date) {
        this.leave_end_date = leave_end_date;
    }

    public String getApplied_on() {
        return applied_on;
    }

    public void setApplied_on(String applied_on) {
        this.applied_on = applied_on;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
