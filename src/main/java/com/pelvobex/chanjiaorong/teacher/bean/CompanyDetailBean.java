/*
 * Extends CompanyBean with the detail fields of one company: work hours, a location split into
 * city, district, street address and a longitude/latitude pair, pictures, registration data and
 * whether the user follows it. It is Serializable, and the fields declared here are strings,
 * doubles, a String array and an int, all of which Java serialization can write. A new field of
 * another type must also be serializable or be marked transient, or writing an instance fails.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.io.Serializable;

public class CompanyDetailBean extends CompanyBean implements Serializable {
    /**
     * The string fields below are stored exactly as given and read null when never set; no
     * trimming, parsing or format check happens here.
     */
    private String company_pattern;//企业性质
    private String company_overtime;
    /**
     * Start and end times are kept as text, so comparing them or working out hours means parsing
     * them first.
     */
    private String office_up_work;//上班时间
    private String office_do_work;//下班时间
    private String company_city;//公司所在城市
    private String company_area;//公司所在区县
    private String company_address;//公司详细地址
    /**
     * Coordinates are primitive doubles, so an unset one reads 0.0 rather than null;
     * CompanyDetailBeanV2 keeps the same pair as strings, so moving values between the two needs
     * conversion.
     */
    private double office_lon;//经度
    private double office_lat;//纬度
    private String company_link;
    private String company_content;
    /**
     * Kept as an array here, while CompanyDetailBeanV2 uses a List<String> for the same field; the
     * getter returns this array itself, so writing into it changes the bean.
     */
    private String[] company_picture;//图片
    private String company_capital;//注册资本
    private String company_corporate;//法人
    private String company_date;//注册日期
    /**
     * A primitive int, so a value never set reads 0.
     */
    private int is_attention;//是否关注

    public String getCompany_pattern() {
        return company_pattern;
    }

    public void setCompany_pattern(String company_pattern) {
        this.company_pattern = company_pattern;
    }

    public String getCompany_overtime() {
        return company_overtime;
    }

    public void setCompany_overtime(String company_overtime) {
        this.company_overtime = company_overtime;
    }

    public String getOffice_up_work() {
        return office_up_work;
    }

    public void setOffice_up_work(String office_up_work) {
        this.office_up_work = office_up_work;
    }

    public String getOffice_do_work() {
        return office_do_work;
    }

    public void setOffice_do_work(String office_do_work) {
        this.office_do_work = office_do_work;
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

    public double getOffice_lon() {
        return office_lon;
    }

    public void setOffice_lon(double office_lon) {
        this.office_lon = office_lon;
    }

    public double getOffice_lat() {
        return office_lat;
    }

    public void setOffice_lat(double office_lat) {
        this.office_lat = office_lat;
    }

    public String getCompany_link() {
        return company_link;
    }

    public void setCompany_link(String company_link) {
        this.company_link = company_link;
    }

    public String getCompany_content() {
        return company_content;
    }

    public void setCompany_content(String company_content) {
        this.company_content = company_content;
    }

    public String[] getCompany_picture() {
        return company_picture;
    }

    /**
     * Keeps the caller's array, not a copy, so later edits to that array are seen here.
     */
    public void setCompany_picture(String[] company_picture) {
        this.company_picture = company_picture;
    }

    public String getCompany_capital() {
        return company_capital;
    }

    public void setCompany_capital(String company_capital) {
        this.company_capital = company_capital;
    }

    public String getCompany_corporate() {
        return company_corporate;
    }

    public void setCompany_corporate(String company_corporate) {
        this.company_corporate = company_corporate;
    }

    public String getCompany_date() {
        return company_date;
    }

    public void setCompany_date(String company_date) {
        this.company_date = company_date;
    }


    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
