/*
 * Holds an encyclopedia entry from a chat reply: name, summary, picture, link and source labels,
 * exposed through getters only.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 百科
 */
public class BaikeBean extends BaseBean {

    private String name;
    private String summary;
    private List<String> sources;
    private String pic;
    private String url;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getSources() {
        return sources;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
