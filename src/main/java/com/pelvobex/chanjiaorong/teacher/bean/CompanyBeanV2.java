package com.pelvobex.chanjiaorong.teacher.bean;

public class CompanyBeanV2 {
    private int id;
    private String company_logo;
    private String company_name;
    private String company_type;
    private String company_scale;
    private String company_province;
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

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public String getCompany_scale() {
        return company_scale;
    }

    public void setCompany_scale(String company_scale) {
        this.company_scale = company_scale;
    }

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
    }

    public int getJobs_count() {
        return jobs_count;
    }

    public void setJobs_count(int jobs_count) {
        this.jobs_count = jobs_count;
    }
}
