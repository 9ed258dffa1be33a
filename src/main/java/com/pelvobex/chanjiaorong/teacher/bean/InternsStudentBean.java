/*
 * Holds one bound student's full row. It carries identity and school placement, the tim_userid, a
 * practice status with its message, the current company and job, and three statement figures. Each
 * accessor stores or returns the value unchanged, with no validation and no derived fields. The
 * class is Serializable with no declared serialVersionUID, so the JVM computes one from the class
 * shape, and any field edit breaks reading copies serialized earlier.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.io.Serializable;

/**
 * A bound student. id is the binding id; student_id the student's own id.
 */
public class InternsStudentBean implements Serializable {
    /**
     * id and student_id are both ints, so passing one where the other is expected compiles without
     * complaint. Check which of the two a call needs.
     */
    private int id;
    private int student_id;
    private String name;
    /**
     * name and nickname are independent strings, and neither is filled from the other.
     */
    private String nickname;
    private String avatar;
    private String student_code;
    private String faculty_name;
    private String specialty_name;
    private String class_name;
    private String tim_userid;
    /**
     * practice_status and practice_status_msg are kept apart, so updating the code does not
     * refresh the message.
     */
    private int practice_status;
    private String practice_status_msg;
    /**
     * company_id reads 0 when it was never set, and nothing ties it to company_name or
     * company_jobs.
     */
    private int company_id;
    private String company_name;
    private String company_jobs;
    /**
     * The three statement fields are strings, not numbers, so a caller must parse them before
     * doing any arithmetic. A null or non-numeric value makes Integer.parseInt or
     * Double.parseDouble throw.
     */
    private String statement_count;
    private String statement_sum;
    private String statement_mean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStudent_code() {
        return student_code;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public void setFaculty_name(String faculty_name) {
        this.faculty_name = faculty_name;
    }

    public String getSpecialty_name() {
        return specialty_name;
    }

    public void setSpecialty_name(String specialty_name) {
        this.specialty_name = specialty_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getTim_userid() {
        return tim_userid;
    }

    public void setTim_userid(String tim_userid) {
        this.tim_userid = tim_userid;
    }

    public int getPractice_status() {
        return practice_status;
    }

    public void setPractice_status(int practice_status) {
        this.practice_status = practice_status;
    }

    public String getPractice_status_msg() {
        return practice_status_msg;
    }

    public void setPractice_status_msg(String practice_status_msg) {
        this.practice_status_msg = practice_status_msg;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_jobs() {
        return company_jobs;
    }

    public void setCompany_jobs(String company_jobs) {
        this.company_jobs = company_jobs;
    }

    public String getStatement_count() {
        return statement_count;
    }

    public void setStatement_count(String statement_count) {
        this.statement_count = statement_count;
    }

    public String getStatement_sum() {
        return statement_sum;
    }

    public void setStatement_sum(String statement_sum) {
        this.statement_sum = statement_sum;
    }

    public String getStatement_mean() {
        return statement_mean;
    }

    public void setStatement_mean(String statement_mean) {
        this.statement_mean = statement_mean;
    }
}
