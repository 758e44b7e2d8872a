/*
 * Implements ServiceDataApi: keeps the record switch in preferences and fetches service results
 * with HttpUtils.sendHttpGet, turning each reply into a ServiceResult. getServiceTypeContent sends
 * the user's text and hands the raw reply to jsonToIndexBean, which fills the top-level fields and
 * the services list. getDetailDataContent re-queries one chosen Service and moves it to the front
 * of the caller's list. Both paths call setJsonBean, which picks a BaseBean subclass by viewType
 * and parses the content string into it. Both preference methods call
 * PreferenceUtils.initPreference before each read or write.
 */
package com.obvefen.fenlatec.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obvefen.fenlatec.api.ServiceDataApi;
import com.obvefen.fenlatec.beans.BaikeBean;
import com.obvefen.fenlatec.beans.BaseBean;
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
import com.obvefen.fenlatec.beans.Service;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.TextListBean;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.beans.TrafficBean;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.beans.WeatherListBean;
import com.obvefen.fenlatec.beans.WeatherSimpleBean;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.third.image.JsonUtils;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务返回数据对象
 */
public class ServiceDataApiImpl extends ServiceMarkerApiImpl implements ServiceDataApi {


    public ServiceDataApiImpl() {
    }

    /**
     * Returns false when nothing could be read: any exception from init or lookup is printed and
     * the default false is kept.
     */
    @Override
    public boolean getSwitcherStat(Context context) {
        boolean iscontents = false;
        try {
            PreferenceUtils.initPreference(context);
            iscontents = PreferenceUtils.getBooleanValue(AppConstants.SHAREDPREFERENCES_KEY_SWITCHER_ISRECORD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iscontents;
    }

    @Override
    public void updateSwitcherStatus(Context context, boolean isChecked) {
        // Unlike getSwitcherStat, nothing here is caught, so exceptions reach the caller.
        PreferenceUtils.initPreference(context);
        PreferenceUtils.saveBooleanValue(AppConstants.SHAREDPREFERENCES_KEY_SWITCHER_ISRECORD, isChecked);
    }

    @Override
    public void getServiceTypeContent(String sendcontent, String dialogId,final ResultCallback<ServiceResult> requestStateLinstener) {
        // The sent text goes through CommonUtils.urlEncodeUTF8 and is appended to the URL.
        // dialogId is added only when it is non-empty, e.g. "abc" adds "&dialogId=abc" and null
        // adds nothing.
        String url = AppConstants.GETSERVICETYPEPARSEDATA_URL + CommonUtils.urlEncodeUTF8(sendcontent) + (TextUtils.isEmpty(dialogId) ? "" : "&dialogId=" + dialogId);
        HttpUtils.sendHttpGet(url, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String responeResult) {
                // Parses the raw response string rather than the JSONObject so the result can keep
                // the exact text through setJson; the result gets cache id 0.
                ServiceResult serviceResult = jsonToIndexBean(responeResult);
                if (requestStateLinstener != null) {
                    requestStateLinstener.complete(serviceResult);
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (requestStateLinstener != null) {
                    // The error text is not forwarded; the listener gets fail(null).
                    requestStateLinstener.fail(null);
                }
            }
        }, false);
    }

    /**
     * currentServiceBean must be non-null because its parse data, type and label build the URL,
     * and servicesBeans must be writable because the success callback reorders it in place.
     */
    @Override
    public void getDetailDataContent(Service currentServiceBean, List<Service> servicesBeans, final ResultCallback<ServiceResult> requestStateLinstener
            , final String keyWord) {
        // Any %7B, %7D, %3A or %2C left after encoding become {, }, : and , again; other escapes
        // stay as they are. For example "%7Bk%3Av%7D" ends as "{k:v}".
        String tparseData = CommonUtils.urlEncodeUTF8(currentServiceBean.getParsedata()).
                replace("%7B", "{").replace("%7D", "}").replace("%3A", ":").replace("%2C", ",");
        // type and label are appended without encoding; only parseData goes through urlEncodeUTF8,
        // and the parts are joined as type, label, parseData.
        String type = "type=" + currentServiceBean.getType();
        String label = "&label=" + currentServiceBean.getLabel();
        String parseData = "&parseData=" + tparseData;
        String url = AppConstants.GETDETAILDATA_URL + type + label + parseData;
        // Uses the two-argument sendHttpGet, whereas getServiceTypeContent passes an extra false.
        HttpUtils.sendHttpGet(url, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String responeResult) {
                // Only content, speech and viewType are read here; type and dialogId are not set,
                // unlike in jsonToIndexBean.
                ServiceResult serviceResult = new ServiceResult();
                serviceResult.setContent(jsonObject.optString("content"));
                serviceResult.setSpeech(jsonObject.optString("speech"));
                int viewType = jsonObject.optInt("viewType");
                serviceResult.setViewType(viewType);
                // keyWord becomes the bean's send content, whereas jsonToIndexBean passes an empty
                // string.
                setJsonBean(viewType, serviceResult.getContent(), keyWord, serviceResult);
                // Removing then inserting moves the chosen service to index 0, e.g. [A, B, C] with
                // C chosen becomes [C, A, B]; remove drops only the first equal element, so a
                // service not already in the list is still inserted and the list grows by one.
                servicesBeans.remove(currentServiceBean);
                servicesBeans.add(0, currentServiceBean);
                // The result holds the caller's own list object, so later changes to either are
                // seen by both.
                serviceResult.setServices(servicesBeans);
                if (requestStateLinstener != null) {
                    requestStateLinstener.complete(serviceResult);
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (requestStateLinstener != null) {
                    requestStateLinstener.fail(null);
                }
            }
        });

    }

    /**
     * 对服务数据进行当前解析回调
     *
     * @param json json数据信息
     */
    public ServiceResult jsonToIndexBean(String json) {
        // Uses 0 as the id passed to setCacheId.
        return jsonToIndexBean(0, json);
    }

    /**
     * cacheId and the raw json are set before any parsing, so they are present even when parsing
     * fails; a JSONException stops filling the remaining fields and the partly filled result is
     * still returned.
     */
    public ServiceResult jsonToIndexBean(int id, String json) {
        List<Service> list = null;
        ServiceResult serviceResult = new ServiceResult();
        try {
            serviceResult.setCacheId(id);
            serviceResult.setJson(json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray services = jsonObject.optJSONArray("services");
            serviceResult.setContent(jsonObject.optString("content"));
            serviceResult.setSpeech(jsonObject.optString("speech"));
            serviceResult.setType(jsonObject.optString("type"));
            serviceResult.setDialogId(jsonObject.optString("dialogId"));
            int viewType = jsonObject.optInt("viewType");
            serviceResult.setViewType(viewType);
            // The content field is parsed again as JSON text by setJsonBean with an empty send
            // string; if it is not valid JSON no bean is set, because setJsonBean catches that
            // itself, and the services are still read.
            setJsonBean(viewType, serviceResult.getContent(), "", serviceResult);
            // setServices is not called when the array is missing or empty, so the result keeps
            // whatever default it has instead of an empty list.
            if (services != null && services.length() != 0) {
                list = new ArrayList<Service>();
                for (int i = 0; i < services.length(); i++) {
                    JSONObject jo = services.optJSONObject(i);
                    // Each entry copies five string fields; the parseData value stored here is
                    // what getDetailDataContent later encodes into its request.
                    String type = jo.optString("type");
                    Service service = new Service();
                    service.setType(type);
                    service.setScore(jo.optString("score"));
                    service.setArea(jo.optString("area"));
                    service.setParsedata(jo.optString("parseData"));
                    service.setLabel(jo.optString("label"));
                    list.add(service);
                }
                serviceResult.setServices(list);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return serviceResult;
    }


    /**
     * 设置json的返回值
     *
     * @param viewType   viewType返回值
     * @param json       json信息
     * @param sendString 发送的数据内容
     */
    public void setJsonBean(int viewType, String json, String sendString, ServiceResult serviceResult) {
        // tBean is handed to settBean only after a branch completes; an exception thrown before
        // then, such as invalid JSON in the json argument, skips settBean and leaves the result's
        // bean as it was.
        BaseBean tBean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Branches are checked in order and the first matching viewType wins; every branch
            // sets the send content only when the parsed bean is non-null.
            if (AppConstants.VIEW_TYPE_PICLIST_MOVIE == viewType) { // 电影列表
                tBean = JsonUtils.jsonToBean(MovieListBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MOVIE_PLOT == viewType) { // 电影类型详细信息
                tBean = JsonUtils.jsonToBean(MovieBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MOVIE_STILLS == viewType) {
                tBean = JsonUtils.jsonToBean(MovieStillsBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MOVIE_STAFFS == viewType) {
                tBean = JsonUtils.jsonToBean(MovieStaffsBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MOVIE_CRITIC == viewType) {
                tBean = JsonUtils.jsonToBean(MovieCriticBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MOVIE_WINRECORD == viewType) {
                tBean = JsonUtils.jsonToBean(ChatingMovieWinRecordBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MOVIE_CINEMA == viewType) {
                // Only this branch catches its own exception: a failure here leaves tBean null and
                // settBean(null) still runs, while the same failure in another branch would skip
                // settBean.
                try {
                    tBean = JsonUtils.jsonToBean(MovieCinemaBean.class, jsonObject);
                    if (tBean != null) {
                        tBean.setSendContent(sendString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tBean = null;
                }

            } else if (AppConstants.VIEW_TYPE_LOCATION == viewType) {
                tBean = JsonUtils.jsonToBean(LocationBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_TEXTLIST == viewType) {
                tBean = JsonUtils.jsonToBean(TextListBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_NAVIGATION == viewType || AppConstants.VIEW_TYPE_RUTEPLAN == viewType) {
                tBean = JsonUtils.jsonToBean(NavigationBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_PICLIST_NEWS == viewType) {
                tBean = JsonUtils.jsonToBean(NewsBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_TRANSLATION == viewType) {
                tBean = JsonUtils.jsonToBean(TranslationBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_WEATHER_SIMPLE == viewType) {
                tBean = JsonUtils.jsonToBean(WeatherSimpleBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_MUSIC == viewType) {
                tBean = JsonUtils.jsonToBean(MusicBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_SEND_MESSAGE == viewType || AppConstants.VIEW_TYPE_CALL_PHONE == viewType) {
                tBean = JsonUtils.jsonToBean(ContactInfoBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_WEATHER_LIST == viewType) {
                tBean = JsonUtils.jsonToBean(WeatherListBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_NEARBY == viewType) {
                tBean = JsonUtils.jsonToBean(NearbyBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_BAIKE == viewType) {
                tBean = JsonUtils.jsonToBean(BaikeBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else if (AppConstants.VIEW_TYPE_TRAFFIC == viewType) {
                tBean = JsonUtils.jsonToBean(TrafficBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            } else {
                // Any viewType not matched above, including an unlisted value, falls back to
                // TextSimpleBean.
                tBean = JsonUtils.jsonToBean(TextSimpleBean.class, jsonObject);
                if (tBean != null) {
                    tBean.setSendContent(sendString);
                }
            }
            serviceResult.settBean(tBean);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
