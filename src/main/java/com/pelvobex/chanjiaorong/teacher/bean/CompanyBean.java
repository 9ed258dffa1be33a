/*
 * Holds a company's id, logo, name, province, industry, scale and job count, each with a
 * pass-through accessor. CompanyBeanV2 extends this class, so adding or renaming a field here also
 * changes that subclass and its serialized form. Being Serializable with no serialVersionUID, the
 * class gets a JVM-computed one, and that value shifts with such edits.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.io.Serializable;

/**
 * Company fields shared by the list and CompanyDetailBean.
 */
public class CompanyBean implements Serializable {
    private int id;
    private String company_logo;
    private String company_name;
    private String company_province;
    private String company_industry;
    private String company_scale;
    /**
     * jobs_count is an int that defaults to 0, so a value of 0 cannot tell a company with no jobs
     * from one whose count was never set.
     */
    private int jobs_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
    }

    public String getCompany_industry() {
        return company_industry;
    }

    public void setCompany_industry(String company_industry) {
        this.company_industry = company_industry;
    }

    public String getCompany_scale() {
        return company_scale;
    }

    public void setCompany_scale(String company_scale) {
        this.company_scale = company_scale;
    }

    public int getJobs_count() {
        return jobs_count;
    }

    public void setJobs_count(int jobs_count) {
        this.jobs_count = jobs_count;
    }
}
