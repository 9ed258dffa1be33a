/*
 * Carries one student's report row as it appears in a DailyBean list. It holds who wrote the
 * report, where they work, a status flag, month and time text, a view flag, the report body in the
 * nested InputDataBean, and an evaluation score with its text. Each accessor stores or returns the
 * value as is. Nothing links status to whether input_data is present.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

/**
 * One student's report for a day or week; status 1 written, 0 not written.
 */
public class DailyItemBean {
    private int id;
    private String photo;
    private String student_name;
    private String faculty_specialty_class;
    private String company_name;
    /**
     * An unset status reads 0, the same as the documented not-written value.
     */
    private int status;
    private String month;
    private String time;
    /**
     * is_view is a bare int flag, and nothing here restricts its range.
     */
    private int is_view;
    private InputDataBean input_data;
    /**
     * evaluation is stored apart from evaluation_content, so setting one leaves the other
     * unchanged.
     */
    private int evaluation;
    private String evaluation_content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIs_view() {
        return is_view;
    }

    public void setIs_view(int is_view) {
        this.is_view = is_view;
    }

    /**
     * Returns the same InputDataBean instance that was set, not a copy, so edits made through it
     * change this report. It is null until set.
     */
    public InputDataBean getInput_data() {
        return input_data;
    }

    public void setInput_data(InputDataBean input_data) {
        this.input_data = input_data;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public String getEvaluation_content() {
        return evaluation_content;
    }

    public void setEvaluation_content(String evaluation_content) {
        this.evaluation_content = evaluation_content;
    }

    /**
     * Being a static nested type, it can be created without an enclosing DailyItemBean. Its three
     * text fields default to null.
     */
    public static class InputDataBean {
        private String description;
        private String schedule;
        private String content;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
