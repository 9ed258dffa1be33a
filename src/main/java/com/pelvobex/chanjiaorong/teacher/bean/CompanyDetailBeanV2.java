/*
 * Holds a company's full detail record in one flat object: identity and branding, work hours,
 * location, registration data, contact details, int counters, and lists of pictures, welfare
 * items, work labels and living facilities. Welfare and Facility are small nested holders of a
 * title or name plus an icon string, used by welfare_lists and the two living-facility lists.
 * Unlike CompanyDetailBean it extends nothing, is not Serializable, keeps coordinates as strings
 * and pictures as a List<String>. toString writes out every field, so a field added without a
 * matching entry there is left out of that text.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class CompanyDetailBeanV2 {

    /**
     * id has package-private access rather than private, so code in the same package can read or
     * change it directly, bypassing setId.
     */
    int id;
    private String company_logo;
    private String company_name;
    private String company_scale;
    private String company_industry;
    private String company_type;
    private String company_pattern;
    private String company_overtime;
    /**
     * Start and end of work are plain strings; nothing here parses or compares them.
     */
    private String office_up_work;
    private String office_do_work;
    /**
     * Province is declared here, while CompanyDetailBean's own fields begin at city.
     */
    private String company_province;
    private String company_city;
    private String company_area;
    private String company_address;
    /**
     * Longitude and latitude are strings; a caller needing numbers must parse them, and
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on empty or
     * malformed text.
     */
    private String office_lon;
    private String office_lat;
    private String company_link;
    private String company_content;
    private String company_capital;
    private String company_corporate;
    private String company_date;
    /**
     * An instance built without this value reads 0, so it reports not followed.
     */
    private int is_attention; //是否关注 0未关注 1已关注
    private String company_contacts;
    /**
     * Kept as a string, so leading zeros, spaces or separators pass through unchanged.
     */
    private String company_tel;
    /**
     * The int counters that follow read 0 when never set, and nothing here checks them for
     * negative values.
     */
    private int jobs_count;
    private int practice_flow;
    private int is_leading;
    private int company_live_num;
    /**
     * Every list field starts null, not empty, so a caller must check for null before iterating;
     * the getters return the stored list itself.
     */
    private List<String> company_picture;
    /**
     * Each element is a Welfare with a title and an icon string.
     */
    private List<Welfare> welfare_lists;
    private List<String> company_work_label;
    private String company_work;
    private List<String> company_work_picture;
    private List<String> company_live_picture;
    /**
     * company_live_facility and company_live_config share the Facility element type, so both lists
     * hold name and icon pairs.
     */
    private List<Facility> company_live_facility;
    private List<Facility> company_live_config;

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

    public String getCompany_scale() {
        return company_scale;
    }

    public void setCompany_scale(String company_scale) {
        this.company_scale = company_scale;
    }

    public String getCompany_industry() {
        return company_industry;
    }

    public void setCompany_industry(String company_industry) {
        this.company_industry = company_industry;
    }

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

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

    public String getOffice_lon() {
        return office_lon;
    }

    public void setOffice_lon(String office_lon) {
        this.office_lon = office_lon;
    }

    public String getOffice_lat() {
        return office_lat;
    }

    public void setOffice_lat(String office_lat) {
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

    public List<String> getCompany_picture() {
        return company_picture;
    }

    /**
     * Stores the caller's list, not a copy, so later changes to that list appear here and in
     * toString.
     */
    public void setCompany_picture(List<String> company_picture) {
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

    public int getJobs_count() {
        return jobs_count;
    }

    public void setJobs_count(int jobs_count) {
        this.jobs_count = jobs_count;
    }

    public List<Welfare> getWelfare_lists() {
        return welfare_lists;
    }

    public void setWelfare_lists(List<Welfare> welfare_lists) {
        this.welfare_lists = welfare_lists;
    }

    public List<String> getCompany_work_label() {
        return company_work_label;
    }

    public void setCompany_work_label(List<String> company_work_label) {
        this.company_work_label = company_work_label;
    }

    public String getCompany_work() {
        return company_work;
    }

    public void setCompany_work(String company_work) {
        this.company_work = company_work;
    }

    public List<String> getCompany_work_picture() {
        return company_work_picture;
    }

    public void setCompany_work_picture(List<String> company_work_picture) {
        this.company_work_picture = company_work_picture;
    }

    public int getPractice_flow() {
        return practice_flow;
    }

    public void setPractice_flow(int practice_flow) {
        this.practice_flow = practice_flow;
    }

    public int getIs_leading() {
        return is_leading;
    }

    public void setIs_leading(int is_leading) {
        this.is_leading = is_leading;
    }

    public List<String> getCompany_live_picture() {
        return company_live_picture;
    }

    public void setCompany_live_picture(List<String> company_live_picture) {
        this.company_live_picture = company_live_picture;
    }

    public List<Facility> getCompany_live_facility() {
        return company_live_facility;
    }

    public void setCompany_live_facility(List<Facility> company_live_facility) {
        this.company_live_facility = company_live_facility;
    }

    public int getCompany_live_num() {
        return company_live_num;
    }

    public void setCompany_live_num(int company_live_num) {
        this.company_live_num = company_live_num;
    }

    public List<Facility> getCompany_live_config() {
        return company_live_config;
    }

    public void setCompany_live_config(List<Facility> company_live_config) {
        this.company_live_config = company_live_config;
    }

    /**
     * Concatenates every field in the order of the accessors rather than the field declarations:
     * strings are wrapped in single quotes and ints are bare, while lists print through their own
     * toString, which calls Welfare.toString or Facility.toString for their elements. For example,
     * a bean with only id 7 and company_name "A" set starts CompanyDetailBeanV2{id=7,
     * company_logo='null', company_name='A', and a null list prints as null without quotes.
     */
    @Override
    public String toString() {
        return "CompanyDetailBeanV2{" +
                "id=" + id +
                ", company_logo='" + company_logo + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_scale='" + company_scale + '\'' +
                ", company_industry='" + company_industry + '\'' +
                ", company_type='" + company_type + '\'' +
                ", company_pattern='" + company_pattern + '\'' +
                ", company_overtime='" + company_overtime + '\'' +
                ", office_up_work='" + office_up_work + '\'' +
                ", office_do_work='" + office_do_work + '\'' +
                ", company_province='" + company_province + '\'' +
                ", company_city='" + company_city + '\'' +
                ", company_area='" + company_area + '\'' +
                ", company_address='" + company_address + '\'' +
                ", office_lon='" + office_lon + '\'' +
                ", office_lat='" + office_lat + '\'' +
                ", company_link='" + company_link + '\'' +
                ", company_content='" + company_content + '\'' +
                ", company_picture=" + company_picture +
                ", company_capital='" + company_capital + '\'' +
                ", company_corporate='" + company_corporate + '\'' +
                ", company_date='" + company_date + '\'' +
                ", is_attention=" + is_attention +
                ", company_contacts='" + company_contacts + '\'' +
                ", company_tel='" + company_tel + '\'' +
                ", jobs_count=" + jobs_count +
                ", welfare_lists=" + welfare_lists +
                ", company_work_label=" + company_work_label +
                ", company_work='" + company_work + '\'' +
                ", company_work_picture=" + company_work_picture +
                ", practice_flow=" + practice_flow +
                ", is_leading=" + is_leading +
                ", company_live_picture=" + company_live_picture +
                ", company_live_facility=" + company_live_facility +
                ", company_live_num=" + company_live_num +
                ", company_live_config=" + company_live_config +
                '}';
    }

    /**
     * Static nested class, so it can be created without an outer CompanyDetailBeanV2 instance; it
     * holds one welfare entry as a title plus an icon string.
     */
    public static class Welfare {

        private String welfare_title;
        private String welfare_ico;

        public String getWelfare_title() {
            return welfare_title;
        }

        public void setWelfare_title(String welfare_title) {
            this.welfare_title = welfare_title;
        }

        public String getWelfare_ico() {
            return welfare_ico;
        }

        public void setWelfare_ico(String welfare_ico) {
            this.welfare_ico = welfare_ico;
        }

        /**
         * Prints both fields in single quotes, so a titled entry with no icon reads
         * Welfare{welfare_title='X', welfare_ico='null'}.
         */
        @Override
        public String toString() {
            return "Welfare{" +
                    "welfare_title='" + welfare_title + '\'' +
                    ", welfare_ico='" + welfare_ico + '\'' +
                    '}';
        }
    }

    /**
     * Static nested holder for one facility entry, a name and an icon string, used by both the
     * live facility list and the live config list.
     */
    public static class Facility {

        private String name;
        private String ico;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        /**
         * Same format as Welfare.toString, with name and ico in single quotes; a null field prints
         * as 'null'.
         */
        @Override
        public String toString() {
            return "Facility{" +
                    "name='" + name + '\'' +
                    ", ico='" + ico + '\'' +
                    '}';
        }
    }
}
