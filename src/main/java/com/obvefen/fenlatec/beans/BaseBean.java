/*
 * Base class for chat result beans; it stores the sent text, which has a setter and no getter.
 */
package com.obvefen.fenlatec.beans;

/**
 * 聊天结果实体的基类，保存发送的内容
 */
public class BaseBean {

    private String sendContent;

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }
}
