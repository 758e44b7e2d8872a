/*
 * Groups one category's award records: a type string with its list of entries. Each entry holds
 * number, year, organizer and winner as strings. Unlike the weather beans, it does not extend
 * BaseBean.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影获奖记录（按类别）
 */
public class WinRecordBean {

    private String type;
    private List<WinItem> content;

    public String getType() {
        return type;
    }

    public List<WinItem> getContent() {
        return content;
    }

    /**
     * Static, so it can be built without an outer WinRecordBean.
     */
    public static class WinItem {

        private String number;
        private String year;
        private String organizer;
        private String winner;

        public String getNumber() {
            return number;
        }

        public String getYear() {
            return year;
        }

        public String getOrganizer() {
            return organizer;
        }

        public String getWinner() {
            return winner;
        }
    }
}
