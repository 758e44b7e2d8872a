/*
 * Holds an update-check reply: a force flag string, content text, a latest version number, a url
 * and a return code.
 */
package com.obvefen.fenlatec.beans;

public class UpdateInfo {
    /**
     * Starts as "0", so getIsForceUpdate returns "0" rather than null when the flag is never set.
     * Being a String, it must be compared with equals.
     */
    private String isForceUpdate = "0";

    private String content;

    private int lastVersion;

    private String url;

    /**
     * Defaults to 0, the same value as AppConstants.RET_SUCESS.
     */
    private int ret;

    public void setLastVersion(int lastVersion){
        this.lastVersion = lastVersion;
    }

    public int getLastVersion(){
        return lastVersion;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

    public void setRet(int ret){
        this.ret = ret;
    }

    public int getRet(){
        return ret;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
