/*
 * Collects the figures for a home summary plus a list of StatementBean entries. Every figure is
 * kept as a String, so a caller that adds or compares them must parse each one and deal with null
 * or non-numeric text; the class does no conversion.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class HomePreviewBean {

    /**
     * A figure left unset stays null rather than "0".
     */
    private String clock_people;
    private String day_statement;
    private String practice_people;
    private String practice_student_wait;
    private String practice_student;
    private String check_relation;
    private String check_practice;
    /**
     * Null until set; the getter returns the stored list, so edits made through it change this
     * bean.
     */
    private List<StatementBean> statement_lists;

    public String getClock_people() {
        return clock_people;
    }

    public void setClock_people(String clock_people) {
        this.clock_people = clock_people;
    }

    public String getDay_statement() {
        return day_statement;
    }

    public void setDay_statement(String day_statement) {
        this.day_statement = day_statement;
    }

    public String getPractice_people() {
        return practice_people;
    }

    public void setPractice_people(String practice_people) {
        this.practice_people = practice_people;
    }

    public String getPractice_student_wait() {
        return practice_student_wait;
    }

    public void setPractice_student_wait(String practice_student_wait) {
        this.practice_student_wait = practice_student_wait;
    }

    public String getPractice_student() {
        return practice_student;
    }

    public void setPractice_student(String practice_student) {
        this.practice_student = practice_student;
    }

    public String getCheck_relation() {
        return check_relation;
    }

    public void setCheck_relation(String check_relation) {
        this.check_relation = check_relation;
    }

    public String getCheck_practice() {
        return check_practice;
    }

    public void setCheck_practice(String check_practice) {
        this.check_practice = check_practice;
    }

    public List<StatementBean> getStatement_lists() {
        return statement_lists;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setStatement_lists(List<StatementBean> statement_lists) {
        this.statement_lists = statement_lists;
    }
}
