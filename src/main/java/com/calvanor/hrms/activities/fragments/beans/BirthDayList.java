/*
 * Holds one colleague's birthday entry as strings. BirthDayAdapter writes name, department, date
 * of birth and gender into text views and loads photo into an image.
 */
package com.calvanor.hrms.activities.fragments.beans;

/**
 * A colleague with an upcoming birthday.
 */
public class BirthDayList {
    private String emp_name;
    private String department;
    private String dob;
    private String gender;
    /**
     * photo is handed to Picasso as the image location, so it must be a path or URL that Picasso
     * can load.
     */
    private String photo;

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
