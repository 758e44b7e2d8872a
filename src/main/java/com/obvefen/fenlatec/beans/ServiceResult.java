/*
 * Carries one service answer: ids, raw JSON text, a type string, display content, text to speak, a
 * view type code, an untyped payload and a list of Service entries. Every field is a plain
 * property with no checks, and it does not implement Serializable, unlike the beans beside it.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

public class ServiceResult {

    /**
     * 对话id
     */
    private String dialogId;

    /**
     * 第三方接口返回的数据
     */
    private String thirdPartyJson;

    private String type;

    private String content;

    /**
     * 文本转语音播放的内容
     */
    private String speech;

    /**
     * An unset viewType reads as 0.
     */
    private int viewType;

    /**
     * Declared as Object, so each reader must cast it, and a cast to the wrong type throws
     * ClassCastException at that cast.
     */
    private Object tBean;

    private String json;

    private List<Service> services;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getThirdPartyJson() {
        return thirdPartyJson;
    }

    public void setThirdPartyJson(String thirdPartyJson) {
        this.thirdPartyJson = thirdPartyJson;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * JavaBeans introspection maps the gettBean and settBean pair to a property named "tBean".
     */
    public Object gettBean() {
        return tBean;
    }

    public void settBean(Object tBean) {
        this.tBean = tBean;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public List<Service> getServices() {
        return services;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Reads as 0 until setCacheId is called; nothing here keeps the value unique.
     */
    private int cacheId;

    public int getCacheId() {
        return cacheId;
    }

    public void setCacheId(int cacheId) {
        this.cacheId = cacheId;
    }
}
