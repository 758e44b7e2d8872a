/*
 * Song request: the search keyword is read-only, while the play URL, song name and album have
 * setters, so they can be filled in after the bean is built.
 */
package com.obvefen.fenlatec.beans;

/**
 * 听歌，歌曲列表由QQ音乐搜索结果填入
 */
public class MusicBean extends BaseBean {

    private String keyword;
    private String playUrl;
    private String musicName;
    private String album;

    public String getKeyword() {
        return keyword;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
