package com.pelvobex.chanjiaorong.teacher.bean;

/**
 * A row of the company list: the shared company fields and the company type.
 */
public class CompanyBeanV2 extends CompanyBean {
    private String company_type;

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }
}
