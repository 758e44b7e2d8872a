/*
 * A list-style text reply item with a name, a description and a link URL, all read-only.
 */
package com.obvefen.fenlatec.beans;

/**
 * 文本列表项
 */
public class TextListBean extends BaseBean {

    private String name;
    private String desc;
    private String url;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
