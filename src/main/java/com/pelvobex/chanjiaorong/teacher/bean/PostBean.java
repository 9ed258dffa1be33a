/*
 * Holds a job post summary: an int id, job name, wage and district text, company name and logo,
 * and a label array. Each accessor stores or returns its value unchanged.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class PostBean {
    private int id;
    private String jobs_name;
    /**
     * wage is kept as display text, not as a number.
     */
    private String wage;
    private String company_name;
    private String district_str;
    private String company_logo;
    private String[] label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJobs_name() {
        return jobs_name;
    }

    public void setJobs_name(String jobs_name) {
        this.jobs_name = jobs_name;
    }

    public String getWage() {
        return wage;
    }

    public void setWage(String wage) {
        this.wage = wage;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDistrict_str() {
        return district_str;
    }

    public void setDistrict_str(String district_str) {
        this.district_str = district_str;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean, and it is null until
     * set. PostDetailBeanV2 holds its labels as a List instead.
     */
    public String[] getLabel() {
        return label;
    }

    public void setLabel(String[] label) {
        this.label = label;
    }
}
