/*
 * Sends natural-language queries through ServiceDataApiImpl.getServiceTypeContent and checks which
 * view type and bean class each answer parses into. ask() wraps the asynchronous call and blocks
 * on its result. check() asserts the view type, then the bean's class, then one field picked out
 * by a function. A second test follows the dialog id across questions, and a third stores a switch
 * setting and reads it back.
 */
package com.obvefen.fenlatec.api;

import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.api.impl.ServiceDataApiImpl;
import com.obvefen.fenlatec.beans.BaikeBean;
import com.obvefen.fenlatec.beans.ChatingMovieWinRecordBean;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.beans.LocationBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.MovieCinemaBean;
import com.obvefen.fenlatec.beans.MovieCriticBean;
import com.obvefen.fenlatec.beans.MovieListBean;
import com.obvefen.fenlatec.beans.MovieStaffsBean;
import com.obvefen.fenlatec.beans.MovieStillsBean;
import com.obvefen.fenlatec.beans.MusicBean;
import com.obvefen.fenlatec.beans.NavigationBean;
import com.obvefen.fenlatec.beans.NearbyBean;
import com.obvefen.fenlatec.beans.NewsBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.TextListBean;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.beans.TrafficBean;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.beans.WeatherListBean;
import com.obvefen.fenlatec.beans.WeatherSimpleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceDataApiImplTest {

    private final ServiceDataApiImpl api = new ServiceDataApiImpl();

    @Before
    public void setUp() {
        Served.start();
    }

    /**
     * The dialog id passed here decides whether the question continues an earlier dialog. await()
     * blocks until the callback has delivered.
     */
    private ServiceResult ask(String query, String dialogId) {
        Served.Result<ServiceResult> result = new Served.Result<>();
        api.getServiceTypeContent(query, dialogId, result);
        return result.await().value;
    }

    /**
     * The query doubles as the assertion message, so a failure names the question. isInstance is
     * checked before the cast, so a wrong bean type fails as an assertion rather than a
     * ClassCastException. The function maps the bean to the compared value; for weather it joins
     * area and weather into "北京多云".
     */
    private <T> void check(String query, int viewType, Class<T> type, Function<T, Object> field, Object expected) {
        ServiceResult result = ask(query, null);
        assertEquals(query, viewType, result.getViewType());
        assertTrue(query, type.isInstance(result.gettBean()));
        assertEquals(query, expected, field.apply(type.cast(result.gettBean())));
    }

    @Test
    public void eachFamilyOfQuestionsComesBackAsItsViewTypeAndBean() {
        // Every view type from 1 to 22 appears below. Type 1 covers two text queries. Types 13 and
        // 19 share NavigationBean, with 19 adding a source. Types 16 and 17 share ContactInfoBean.
        check("你好", 1, TextSimpleBean.class, b -> b.getText().contains("语音助手"), true);
        check("现在几点了", 1, TextSimpleBean.class, b -> b.getText().startsWith("现在是"), true);
        check("长城官网", 2, TextListBean.class, TextListBean::getName, "长城官网");
        check("有什么交通新闻", 3, NewsBean.class, b -> b.getNews().size(), 2);
        check("最近有什么动画电影", 4, MovieListBean.class, b -> b.getMovieList().get(0).getName(), "熊猫快跑");
        check("北京明天天气怎么样", 5, WeatherSimpleBean.class, b -> b.getArea() + b.getWeather(), "北京多云");
        check("上海未来几天的天气", 6, WeatherListBean.class, b -> b.getList().get(1).getWeather(), "小雨");
        check("星际归途", 7, MovieBean.class, MovieBean::getRate, "8.6");
        check("星际归途的演员", 8, MovieStaffsBean.class, b -> b.getStaffs().get(1).getActorName(), "舰长林舟");
        check("星际归途获奖了吗", 9, ChatingMovieWinRecordBean.class, b -> b.getWinRecord().get(0).getAward(), "最佳视觉效果");
        check("星际归途的剧照", 10, MovieStillsBean.class, b -> b.getStills().size(), 25);
        check("长安夜话的影评", 11, MovieCriticBean.class, b -> b.getCriticList().get(0).getId(), "1002-1");
        check("星际归途在哪个影院上映", 12, MovieCinemaBean.class, b -> b.getCinema().get(0).getPerCapita(), "45");
        check("导航去天安门", 13, NavigationBean.class, b -> b.getDestList().get(0).getLocation(), "39.908,116.397");
        check("从天安门到北京南站怎么走", 19, NavigationBean.class, b -> b.getSource().getName() + b.getDestList().get(0).getDistance(), "天安门5.0公里");
        check("故宫在哪", 14, LocationBean.class, LocationBean::getName, "故宫博物院");
        check("我想听晴天", 15, MusicBean.class, MusicBean::getKeyword, "晴天");
        // getOriginalText returns the whole query, so the name plus that text reads "张三打电话给张三".
        check("打电话给张三", 16, ContactInfoBean.class, b -> b.getName() + b.getOriginalText(), "张三打电话给张三");
        check("发短信给李四", 17, ContactInfoBean.class, ContactInfoBean::getName, "李四");
        check("上海附近的咖啡馆", 18, NearbyBean.class, b -> b.getLocation() + b.getCategory(), "31.231,121.473咖啡馆");
        // The translation direction comes back as two short codes, "zh" then "en", joined after
        // the term.
        check("翻译我爱中国", 20, TranslationBean.class, b -> b.getTerm() + b.getFrom() + b.getTo(), "我爱中国zhen");
        check("熊猫是什么", 21, BaikeBean.class, BaikeBean::getName, "熊猫");
        check("明天北京到上海的机票", 22, TrafficBean.class, b -> b.getTrafficType() + b.getFrom() + b.getTo(), "飞机北京上海");
    }

    @Test
    public void dialogIdIsSentBackWithTheNextQuestionAndServicesAreKept() {
        // A question without a dialog id starts a dialog with a non-empty id. Sending that id back
        // keeps it. An empty string counts as no id and gets a new one.
        ServiceResult first = ask("你好", null);
        assertFalse(first.getDialogId().isEmpty());
        // The first service entry keeps its parse data as a JSON string, with the query under
        // "wd".
        assertEquals("{\"wd\":\"你好\"}", first.getServices().get(0).getParsedata());
        assertEquals(first.getDialogId(), ask("北京天气", first.getDialogId()).getDialogId());
        assertNotEquals(first.getDialogId(), ask("北京天气", "").getDialogId());
    }

    @Test
    public void recordSwitcherIsSaved() {
        // Writing the switch through the application context and reading it back with the same
        // context must round-trip true.
        api.updateSwitcherStatus(RuntimeEnvironment.getApplication(), true);
        assertTrue(api.getSwitcherStat(RuntimeEnvironment.getApplication()));
    }
}
