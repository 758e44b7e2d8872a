/*
 * News results for a chat reply, held as a list of articles.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 新闻
 */
public class NewsBean extends BaseBean {

    private List<News> news;

    public List<News> getNews() {
        return news;
    }

    /**
     * One article with image and page URLs, title, time, summary and source. All are strings, so
     * the time is shown as received rather than parsed.
     */
    public static class News {

        private String imgUrl;
        private String url;
        private String title;
        private String time;
        private String summary;
        private String source;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getSummary() {
            return summary;
        }

        public String getSource() {
            return source;
        }
    }
}
