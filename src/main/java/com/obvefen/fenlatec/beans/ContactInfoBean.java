/*
 * Contact for a call or text: name and phone number can be set, while the original text can only
 * be read.
 */
package com.obvefen.fenlatec.beans;

/**
 * 联系人（打电话/发短信）
 */
public class ContactInfoBean extends BaseBean {

    /**
     * These two fields are public as well as having accessors, so code can assign them without
     * going through the setters.
     */
    public String name;
    public String telNum;
    private String originalText;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getOriginalText() {
        return originalText;
    }
}
