/*
 * Maps one cached chat record to the index_cache table through ORMLite annotations, storing its
 * view type, content, extra JSON and creation time.
 */
package com.obvefen.fenlatec.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 首页聊天记录缓存表
 */
@DatabaseTable(tableName = "index_cache")
public class CacheBean {

    /**
     * 自增主键，分页查询按此列排序
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    /**
     * Fields with no columnName are stored under a column named after the field.
     */
    @DatabaseField
    private String viewType;

    @DatabaseField
    private String content;

    @DatabaseField
    private String thirdPartyJson;

    /**
     * Persisted as a date column; it can be set here but has no getter.
     */
    @DatabaseField
    private Date createDate;

    /**
     * Stays 0 until ORMLite assigns the generated key on insert.
     */
    public int getId() {
        return id;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThirdPartyJson() {
        return thirdPartyJson;
    }

    public void setThirdPartyJson(String thirdPartyJson) {
        this.thirdPartyJson = thirdPartyJson;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
