/*
 * Carries one student's clock-in row: display strings for avatar, name, combined
 * faculty-specialty-class text and company, a create_time kept as text, and an int flag. Each
 * accessor stores or returns its value unchanged.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

/**
 * One student's clock-in for one day; is_clock 1 clocked in, 2 not.
 */
public class ClockinItemBean {
    private String avatar;
    private String student_name;
    private String faculty_specialty_class;
    private String company_name;
    /**
     * create_time is a plain string, so ordering rows by time or doing date arithmetic means
     * parsing it first.
     */
    private String create_time;
    /**
     * A bean whose is_clock was never set reports 0, which is neither of the two documented
     * values.
     */
    private int is_clock;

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

    public String getFaculty_specialty_class() {
        return faculty_specialty_class;
    }

    public void setFaculty_specialty_class(String faculty_specialty_class) {
        this.faculty_specialty_class = faculty_specialty_class;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_clock() {
        return is_clock;
    }

    public void setIs_clock(int is_clock) {
        this.is_clock = is_clock;
    }
}
