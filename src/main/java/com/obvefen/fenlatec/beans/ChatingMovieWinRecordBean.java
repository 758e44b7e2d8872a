/*
 * Movie awards card: the shared movie header from MovieInfoBean plus a list of award records and
 * source labels.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影获奖记录（聊天卡片）
 */
public class ChatingMovieWinRecordBean extends MovieInfoBean {

    private List<MovieWinRecord> winRecord;
    private List<String> sources;

    public List<MovieWinRecord> getWinRecord() {
        return winRecord;
    }

    public List<String> getSources() {
        return sources;
    }

    /**
     * One award row: edition number, year, organizer, award name and winner, all kept as the
     * strings parsed from the reply.
     */
    public static class MovieWinRecord {

        private String number;
        private String year;
        private String organizer;
        private String award;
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

        public String getAward() {
            return award;
        }

        public String getWinner() {
            return winner;
        }
    }
}
