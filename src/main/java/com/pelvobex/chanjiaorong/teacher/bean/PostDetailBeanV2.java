/*
 * Holds the detail view of one job post. It carries the post's own fields (id, wage, district,
 * experience, education, flags, description text, labels and skills), its office coordinates, the
 * owning company's profile and contact data, two tim_userid values and an attention flag. Each
 * accessor stores or returns its value unchanged. Nothing cross-checks company_id against the
 * company fields or validates the coordinates. Unlike PostBean, it stores label as a List of
 * strings, and skill holds LabelsBean pairs.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class PostDetailBeanV2 {
    private int id;
    /**
     * company_id reads 0 when unset, and nothing ties it to company_name or the other company
     * fields.
     */
    private int company_id;
    private String jobs_name;
    private String wage;
    private String district_str;
    private String experience;
    private String education_str;
    /**
     * practice, graduate and type are raw int codes with no range checks, and each reads 0 if it
     * was never set.
     */
    private int practice;
    private int graduate;
    private int type;
    /**
     * contents is held as a single string and returned exactly as set.
     */
    private String contents;
    /**
     * label and skill are separate lists that stay null until set. Their getters return the same
     * list instances, so changes made by a caller reach this bean.
     */
    private List<String> label;
    private List<LabelsBean> skill;
    /**
     * office_lat and office_lon are doubles that default to 0.0, so an unset pair reads as the
     * point 0,0 rather than as missing. Nothing checks that latitude stays within -90 to 90 or
     * longitude within -180 to 180.
     */
    private double office_lat;
    private double office_lon;
    private String company_logo;
    private String company_name;
    private String company_industry;
    private String company_scale;
    /**
     * company_contacts and company_tel are free text with no format check.
     */
    private String company_contacts;
    private String company_tel;
    /**
     * The address is split into province, city, area and street fields. Nothing here joins them,
     * so the caller must assemble a full address.
     */
    private String company_province;
    private String company_city;
    private String company_area;
    private String company_address;
    /**
     * contact_tim_userid and principal_tim_userid are two distinct fields. They can be equal or
     * either can be null, and nothing here prefers one over the other.
     */
    private String contact_tim_userid;
    private String principal_tim_userid;
    /**
     * is_attention is an int flag that reads 0 when unset, and setIs_attention accepts any int.
     */
    private int is_attention;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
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

    public String getDistrict_str() {
        return district_str;
    }

    public void setDistrict_str(String district_str) {
        this.district_str = district_str;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getEducation_str() {
        return education_str;
    }

    public void setEducation_str(String education_str) {
        this.education_str = education_str;
    }

    public int getPractice() {
        return practice;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public int getGraduate() {
        return graduate;
    }

    public void setGraduate(int graduate) {
        this.graduate = graduate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    /**
     * Returns the stored List of LabelsBean, each of which was built with title first and id
     * second.
     */
    public List<LabelsBean> getSkill() {
        return skill;
    }

    public void setSkill(List<LabelsBean> skill) {
        this.skill = skill;
    }

    public double getOffice_lat() {
        return office_lat;
    }

    public void setOffice_lat(double office_lat) {
        this.office_lat = office_lat;
    }

    public double getOffice_lon() {
        return office_lon;
    }

    public void setOffice_lon(double office_lon) {
        this.office_lon = office_lon;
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

    public String getCompany_contacts() {
        return company_contacts;
    }

    public void setCompany_contacts(String company_contacts) {
        this.company_contacts = company_contacts;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
    }

    public String getCompany_city() {
        return company_city;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    public String getCompany_area() {
        return company_area;
    }

    public void setCompany_area(String company_area) {
        this.company_area = company_area;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getContact_tim_userid() {
        return contact_tim_userid;
    }

    public void setContact_tim_userid(String contact_tim_userid) {
        this.contact_tim_userid = contact_tim_userid;
    }

    public String getPrincipal_tim_userid() {
        return principal_tim_userid;
    }

    public void setPrincipal_tim_userid(String principal_tim_userid) {
        this.principal_tim_userid = principal_tim_userid;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
