package com.calvanor.hrms.activities.fragments.beans;

/**
 * A leave type with the employee's balance of it.
 */
public class LeaveTypes {
    private String name;
    private String leave_cat_id;
    private String short_name;
    private String balance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeave_cat_id() {
        return leave_cat_id;
    }

    public void setLeave_cat_id(String leave_cat_id) {
        this.leave_cat_id = leave_cat_id;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The leave form sends the selected type's toString() as leave_category_id.
     */
    @Override
    public String toString() {
        return leave_cat_id;
    }
}
