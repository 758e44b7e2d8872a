/*
 * Full movie detail from a chat reply: scalar facts, a ticket flag, and lists of directors, cast,
 * reviews, related titles, video clips, stills and staff, each modelled by a nested class.
 * MovieCritic, MovieStill and Staff are also the element types of the separate review, stills and
 * staff beans, so a change to them reaches those cards as well. Rating, duration and review count
 * stay strings exactly as received.
 */
package com.obvefen.fenlatec.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 电影详情
 */
public class MovieBean extends BaseBean {

    private String movieId;
    private String name;
    /**
     * Kept as text, so any numeric comparison or sort must parse it first.
     */
    private String rate;
    private String releaseTime;
    private String plot;
    private String country;
    private String movieType;
    private String playDuration;
    private String releaseType;
    private String logoUrl;
    /**
     * The review count is a string held apart from the movieCritic list; nothing here ties the two
     * together.
     */
    private String movieCriticCount;
    /**
     * An int rather than a boolean; getHasTicket returns the raw value, so callers decide which
     * numbers mean tickets are on sale.
     */
    private int hasTicket;
    private List<String> sources;
    private List<MovieDirectorBean> director;
    private List<MovieStarBean> starring;
    private List<MovieCritic> movieCritic;
    private List<RelatedSearchBean> relatedSearch;
    private List<MovieVideoBean> movieList;
    private List<MovieStill> movieStills;
    private List<Staff> movieStaffs;

    public String getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getPlot() {
        return plot;
    }

    public String getCountry() {
        return country;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMovieCriticCount() {
        return movieCriticCount;
    }

    public int getHasTicket() {
        return hasTicket;
    }

    public List<String> getSources() {
        return sources;
    }

    public List<MovieDirectorBean> getDirector() {
        return director;
    }

    public List<MovieStarBean> getStarring() {
        return starring;
    }

    public List<MovieCritic> getMovieCritic() {
        return movieCritic;
    }

    public List<RelatedSearchBean> getRelatedSearch() {
        return relatedSearch;
    }

    public List<MovieVideoBean> getMovieList() {
        return movieList;
    }

    public List<MovieStill> getMovieStills() {
        return movieStills;
    }

    public List<Staff> getMovieStaffs() {
        return movieStaffs;
    }

    /**
     * One review with its title, body, author, time and source labels; MovieCriticBean's list uses
     * this same type.
     */
    public static class MovieCritic {

        private String id;
        private String title;
        private String content;
        private String criticMan;
        private String criticTime;
        private List<String> sources;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCriticMan() {
            return criticMan;
        }

        public String getCriticTime() {
            return criticTime;
        }

        public List<String> getSources() {
            return sources;
        }
    }

    /**
     * The only nested class here that is Serializable, so a clip can be put into an Intent or
     * Bundle as is; all its fields are Strings.
     */
    public static class MovieVideoBean implements Serializable {

        private String name;
        private String playDuration;
        private String screenshot;
        private String linkUrl;
        private String source;

        public String getName() {
            return name;
        }

        public String getPlayDuration() {
            return playDuration;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getSource() {
            return source;
        }
    }

    /**
     * One cast or crew member: photo, real name, job and the part played; MovieStaffsBean's list
     * uses this same type.
     */
    public static class Staff {

        private String pic;
        private String realName;
        private String position;
        private String actorName;

        public String getPic() {
            return pic;
        }

        public String getRealName() {
            return realName;
        }

        public String getPosition() {
            return position;
        }

        public String getActorName() {
            return actorName;
        }
    }

    /**
     * A still image with its source; width and height are strings, so layout code must parse them
     * before sizing. MovieStillsBean's list uses this same type.
     */
    public static class MovieStill {

        private String url;
        private String source;
        private String width;
        private String height;

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    /**
     * A related movie carrying a subset of the detail fields: ID, name, release type and poster
     * URL.
     */
    public static class RelatedSearchBean {

        private String movieId;
        private String name;
        private String releaseType;
        private String logoUrl;

        public String getMovieId() {
            return movieId;
        }

        public String getName() {
            return name;
        }

        public String getReleaseType() {
            return releaseType;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }

    /**
     * Directors and stars are each modelled as an object holding only a name.
     */
    public static class MovieDirectorBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class MovieStarBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
