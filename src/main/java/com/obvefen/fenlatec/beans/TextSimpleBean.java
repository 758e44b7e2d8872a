/*
 * A plain text reply whose text can be read and replaced.
 */
package com.obvefen.fenlatec.beans;

/**
 * 简单文本
 */
public class TextSimpleBean extends BaseBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
