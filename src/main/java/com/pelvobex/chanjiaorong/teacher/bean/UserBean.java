/*
 * Holds the signed-in teacher's profile (phone, names, photo, email, school), the tim_userid and
 * im_usersig pair, and five int counters. Accessors store and return values unchanged, so a
 * counter is only as fresh as its last set call, and nothing here refreshes it. Unlike several
 * other beans in this package, UserBean is not Serializable.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

/**
 * The signed-in teacher. token is filled only by the login replies.
 */
public class UserBean {
    /**
     * setToken stores whatever it receives, so copying a non-login UserBean's token over a stored
     * one replaces that token with null.
     */
    private String token;
    private String phone;
    private String realname;
    private String nickname;
    private String photo;
    private String email;
    private String school_name;
    /**
     * tim_userid and im_usersig are set independently, and nothing checks that they belong
     * together.
     */
    private String tim_userid;
    private String im_usersig;
    /**
     * The five counters are plain ints, 0 until set, and none is derived from another; for
     * example, practice_clock is not computed from practice_student.
     */
    private int info_num;
    private int practice_clock;
    private int practice_student;
    /**
     * student_today_statement and student_week_statement are stored independently, so nothing
     * keeps the today figure at or below the week figure.
     */
    private int student_today_statement;
    private int student_week_statement;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getTim_userid() {
        return tim_userid;
    }

    public void setTim_userid(String tim_userid) {
        this.tim_userid = tim_userid;
    }

    public String getIm_usersig() {
        return im_usersig;
    }

    public void setIm_usersig(String im_usersig) {
        this.im_usersig = im_usersig;
    }

    public int getInfo_num() {
        return info_num;
    }

    public void setInfo_num(int info_num) {
        this.info_num = info_num;
    }

    public int getPractice_clock() {
        return practice_clock;
    }

    public void setPractice_clock(int practice_clock) {
        this.practice_clock = practice_clock;
    }

    public int getPractice_student() {
        return practice_student;
    }

    public void setPractice_student(int practice_student) {
        this.practice_student = practice_student;
    }

    public int getStudent_today_statement() {
        return student_today_statement;
    }

    public void setStudent_today_statement(int student_today_statement) {
        this.student_today_statement = student_today_statement;
    }

    public int getStudent_week_statement() {
        return student_week_statement;
    }

    public void setStudent_week_statement(int student_week_statement) {
        this.student_week_statement = student_week_statement;
    }
}
