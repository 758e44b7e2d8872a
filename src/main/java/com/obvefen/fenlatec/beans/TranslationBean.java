/*
 * Translation request holding the term and its source and target languages; only text, the
 * translated result, has a setter, so it can be filled in later.
 */
package com.obvefen.fenlatec.beans;

/**
 * 翻译，text由百度翻译结果填入
 */
public class TranslationBean extends BaseBean {

    private String term;
    private String from;
    private String to;
    private String text;

    public String getTerm() {
        return term;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
