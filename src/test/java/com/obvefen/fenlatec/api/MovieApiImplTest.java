/*
 * Drives each MovieApiImpl call against what Served.start() prepares before every test, and checks
 * fields of the parsed beans. Each call gets its own Served.Result, and the test blocks on await()
 * before it reads value or error. Paged calls are checked on a filled page and on the first page
 * past the end. That empty page must come back as an empty list, not as an error. Unknown movie
 * ids check the failure path: the server's text is passed on, or an empty string for the detail
 * call.
 */
package com.obvefen.fenlatec.api;

import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.beans.CinemaEventsBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.MovieSingleBean;
import com.obvefen.fenlatec.beans.WinRecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieApiImplTest {

    private final MovieApiImpl api = new MovieApiImpl();

    @Before
    public void setUp() {
        Served.start();
    }

    @Test
    public void detailCarriesCriticsCastRelatedMoviesAndVideos() throws Exception {
        Served.Result<MovieBean> detail = new Served.Result<>();
        api.getMovieDetail("1001", detail);
        MovieBean movie = detail.await().value;
        assertEquals("3", movie.getMovieCriticCount());
        assertEquals(1, movie.getHasTicket());
        assertEquals("视效震撼，情感细腻", movie.getMovieCritic().get(1).getTitle());
        assertEquals("王远", movie.getDirector().get(0).getName());
        assertEquals(3, movie.getStarring().size());
        assertEquals("1002", movie.getRelatedSearch().get(0).getMovieId());

        // The videos are fetched apart from the detail and indexed from 0. So get(1) is the second
        // video, whose link ends in "-2".
        Served.Result<MovieBean> videos = new Served.Result<>();
        api.getAllVideo("1001", videos);
        assertEquals("http://video.service.example/1001-2.html", videos.await().value.getMovieList().get(1).getLinkUrl());
        // with its related videos set, the movie can be passed in an intent
        MovieSingleBean single = new MovieSingleBean();
        single.setRelateMap(new MovieSingleBean.RelatedInfo());
        single.getRelateMap().setMovieVideoList(videos.value.getMovieList());
        // Only the write is exercised. It throws NotSerializableException if MovieSingleBean,
        // RelatedInfo or the video items are not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(single);
    }

    @Test
    public void listsArePagedByMovie() {
        Served.Result<List<MovieBean.MovieCritic>> critics = new Served.Result<>();
        // Critic ids take the form movieId-n, so index 2 on page 1 is "1001-3". Page 2 is past the
        // end and must come back empty.
        api.getMovieCriticList("1001", 1, critics);
        assertEquals("1001-3", critics.await().value.get(2).getId());
        Served.Result<List<MovieBean.MovieCritic>> noMore = new Served.Result<>();
        api.getMovieCriticList("1001", 2, noMore);
        assertTrue(noMore.await().value.isEmpty());

        Served.Result<MovieBean> stills = new Served.Result<>();
        // Page 0 returns a full 20 stills. Page 2 starting at still 21 implies 20 stills per page,
        // counted from 1.
        api.getMovieStills("1001", 0, stills);
        assertEquals(20, stills.await().value.getMovieStills().size());
        Served.Result<MovieBean> lastStills = new Served.Result<>();
        api.getMovieStills("1001", 2, lastStills);
        MovieBean.MovieStill still = lastStills.await().value.getMovieStills().get(0);
        assertEquals("http://img.service.example/still/1001-21.png", still.getUrl());
        // The height is compared as a String, so the bean keeps the dimension as text.
        assertEquals("600", still.getHeight());

        Served.Result<MovieBean> staffs = new Served.Result<>();
        api.getMovieStaffs("1002", 1, staffs);
        assertEquals("县尉裴安", staffs.await().value.getMovieStaffs().get(1).getActorName());
    }

    @Test
    public void winRecordsAndCriticDetail() {
        Served.Result<List<WinRecordBean>> records = new Served.Result<>();
        api.getMovieWinRecord("1001", records);
        // Index 1 of the win records is the nomination entry. Its first content item names the
        // same director checked in the detail test.
        WinRecordBean nominated = records.await().value.get(1);
        assertEquals("提名", nominated.getType());
        assertEquals("王远", nominated.getContent().get(0).getWinner());

        Served.Result<MovieBean.MovieCritic> critic = new Served.Result<>();
        // Critic ids carry their movie id, so the detail lookup needs only "1002-1".
        api.getMovieCriticDetail("1002-1", critic);
        assertEquals("影评人丁", critic.await().value.getCriticMan());
    }

    @Test
    public void cinemasAreListedByDateAndPage() {
        Served.Result<CinemaEventsBean> first = new Served.Result<>();
        // An empty date string asks for the first day. On page 1 the response lists three
        // selectable dates and four cinemas.
        api.getCinemaAndEvents("1001", 1, "", first);
        CinemaEventsBean today = first.await().value;
        assertEquals(3, today.getDateList().size());
        assertEquals(4, today.getDataList().size());
        CinemaEventsBean.Cinema.PriceSite site = today.getDataList().get(0).getPriceSiteList().get(1);
        assertEquals("19:50:00", site.getPriceList().get(3).getTime());

        Served.Result<CinemaEventsBean> later = new Served.Result<>();
        // Passing back the third date from the first response selects the day after tomorrow. The
        // ticket URL carries that date as a "date" query parameter, formatted like
        // dayAfterTomorrow().
        api.getCinemaAndEvents("1002", 1, today.getDateList().get(2), later);
        CinemaEventsBean.Cinema cinema = later.await().value.getDataList().get(1);
        assertEquals("长安大戏影院", cinema.getCinemaName());
        assertTrue(cinema.getPriceSiteList().get(0).getPriceList().get(0).getUrl().contains("&date=" + dayAfterTomorrow()));

        Served.Result<CinemaEventsBean> noMore = new Served.Result<>();
        // Page 2 of cinemas is past the end and comes back with an empty data list.
        api.getCinemaAndEvents("1001", 2, "", noMore);
        assertTrue(noMore.await().value.getDataList().isEmpty());
    }

    @Test
    public void unknownMovieReachesFailWithTheServerText() {
        Served.Result<List<WinRecordBean>> records = new Served.Result<>();
        // For an unknown id, the win-record call puts the server's message into error, while the
        // detail call reports an empty string.
        api.getMovieWinRecord("9999", records);
        assertTrue(records.await().error.contains("没有该电影"));

        Served.Result<MovieBean> detail = new Served.Result<>();
        api.getMovieDetail("9999", detail);
        assertEquals("", detail.await().error);
    }

    /**
     * Adds two days to today in the Asia/Shanghai zone and formats the result as yyyy-MM-dd,
     * whatever the JVM's default zone is. Calendar.add rolls over month ends: on the 30th of a
     * 31-day month it gives the 1st of the next month.
     */
    private static String dayAfterTomorrow() {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        c.add(java.util.Calendar.DAY_OF_MONTH, 2);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }
}
