/*
 * Holds one internship registration row: a string id, the student's avatar, name and code, job and
 * company names, a start_time string and the status code. Accessors pass values through unchanged.
 * The class is Serializable with a JVM-derived serialVersionUID, which changes whenever the fields
 * change.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.io.Serializable;

/**
 * An internship registration. status 0 pending, 1 approved, 2 refused, 3 interning, 4/5 ended.
 */
public class InternsExamineBean implements Serializable {
    /**
     * id is a String here, while BindExamineBean and InternsStudentBean use int ids, so comparing
     * ids across these beans needs a conversion.
     */
    private String id;
    private String avatar;
    private String student_name;
    private String student_code;
    private String jobs_name;
    private String company_name;
    private String start_time;
    /**
     * An unset status reads 0, the same as the documented pending value, so a blank bean looks
     * pending.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_code() {
        return student_code;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public String getJobs_name() {
        return jobs_name;
    }

    public void setJobs_name(String jobs_name) {
        this.jobs_name = jobs_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
