/*
 * Holds one student's identity (name, avatar, student code), school placement (faculty, specialty,
 * class) and two status codes with a status message. Each private field has a getter that returns
 * it as stored and a setter that replaces it, with no checks or conversions. The class implements
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field therefore makes copies serialized earlier unreadable.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.io.Serializable;

public class BindExamineBean implements Serializable {
    private int id;
    private String name;
    private String avatar;
    private String student_code;
    private String faculty_name;
    private String specialty_name;
    private String class_name;
    /**
     * apply_status and practice_status are raw int codes with no range check, and an unset bean
     * reports 0 for both.
     */
    private int apply_status;
    private int practice_status;
    /**
     * practice_status_msg is stored apart from practice_status, so setting the code does not
     * update the message, or the reverse.
     */
    private String practice_status_msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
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
}
