/*
 * Backs a chat screen's RecyclerView with one ordered list of ServiceResult rows, where each row's
 * viewType picks both the holder built in onCreateViewHolder and the bean cast applied in
 * onBindViewHolder, so those two if-chains must stay in step. Callers append rows through the add
 * methods, prepend rows through addListAll, and bracket a request with addWaitItem and
 * deleteWaitItem, which finds the waiting row by looking only at the last position. isShowTimeItem
 * and addTimeItem share lastTime: the first decides whether a time row is due and may move
 * lastTime, the second writes that value into the new row. Each list change except addTimeItem
 * ends with notifyDataSetChanged, so RecyclerView's count stays in line with the list.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.holder.BaikeHolder;
import com.obvefen.fenlatec.holder.BaseHolder;
import com.obvefen.fenlatec.holder.ContactHolder;
import com.obvefen.fenlatec.holder.LocationHolder;
import com.obvefen.fenlatec.holder.MovieCinemaHolder;
import com.obvefen.fenlatec.holder.MovieCriticHolder;
import com.obvefen.fenlatec.holder.MovieHolder;
import com.obvefen.fenlatec.holder.MovieListHolder;
import com.obvefen.fenlatec.holder.MovieStaffsHolder;
import com.obvefen.fenlatec.holder.MovieStillsHolder;
import com.obvefen.fenlatec.holder.MovieWinRecordHolder;
import com.obvefen.fenlatec.holder.MusicHolder;
import com.obvefen.fenlatec.holder.NavigationHolder;
import com.obvefen.fenlatec.holder.NewsHolder;
import com.obvefen.fenlatec.holder.PoiHolder;
import com.obvefen.fenlatec.holder.TextListHolder;
import com.obvefen.fenlatec.holder.TextSimpleHolder;
import com.obvefen.fenlatec.holder.TextSimpleHolder2;
import com.obvefen.fenlatec.holder.TimeHolder;
import com.obvefen.fenlatec.holder.TrafficHolder;
import com.obvefen.fenlatec.holder.TranslationHolder;
import com.obvefen.fenlatec.holder.WeatherListHolder;
import com.obvefen.fenlatec.holder.WeatherSimpleHolder;
import com.obvefen.fenlatec.beans.BaikeBean;
import com.obvefen.fenlatec.beans.ChatingMovieWinRecordBean;
import com.obvefen.fenlatec.beans.LocationBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.MovieCinemaBean;
import com.obvefen.fenlatec.beans.MovieCriticBean;
import com.obvefen.fenlatec.beans.MovieListBean;
import com.obvefen.fenlatec.beans.MovieStaffsBean;
import com.obvefen.fenlatec.beans.MovieStillsBean;
import com.obvefen.fenlatec.beans.NavigationBean;
import com.obvefen.fenlatec.beans.NewsBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.TextListBean;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.beans.TrafficBean;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.beans.WeatherListBean;
import com.obvefen.fenlatec.beans.WeatherSimpleBean;
import com.obvefen.fenlatec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: ChatingAdapter
 * @Description: 聊天消息列表
 */
public class ChatingAdapter extends RecyclerView.Adapter<BaseHolder> {
    private String TAG = "ChatingAdapter";

    /**
     * Used only to build the bare TextView that backs time rows.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Epoch milliseconds of the last moment isShowTimeItem returned true; 0 means no check has run
     * yet, which makes the next isShowTimeItem call return true.
     */
    private long lastTime = 0;// 最后一次问话
    /**
     * Compared with a difference of two millisecond timestamps: 300000 / 1000 / 60 = 5 minutes.
     * The subtraction in isShowTimeItem is done in long, so only the comparison uses this int.
     */
    private int timeScope = 300000;// 时间间隔（5分钟）
    /**
     * Single source of rows for getItemCount, getItem and getItemViewType, so every change to it
     * needs a notify before RecyclerView reads the count again.
     */
    private List<ServiceResult> indexBeanList = new ArrayList<>();// 消息列表

    /**
     * getIndexBeanList here returns the list the field was just initialised with, so the adapter
     * starts with no rows.
     */
    public ChatingAdapter(Context context) {
        this.mContext = context;
        indexBeanList = getIndexBeanList();
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * @Description: 距上次记录的时间超过时间间隔时返回true并更新时间
     */
    public boolean isShowTimeItem() {
        boolean isShow = true;
        // Worked example: with lastTime = 0 the first call returns true and stores now. If the
        // next call comes 200000 ms later, 200000 > 300000 fails, it returns false and lastTime is
        // left alone; a call 300001 ms after the stored time returns true and resets lastTime. The
        // 5-minute gap is therefore measured from the last call that returned true, not from the
        // most recent call.
        if (lastTime == 0) {
            LogUtils.d("admin", "lastTime==" + lastTime);
            lastTime = new Date().getTime();
        } else {
            long tempTime = new Date().getTime();
            LogUtils.d("admin", "lastTime==" + lastTime + " 差=" + (tempTime - lastTime));
            if (tempTime - lastTime > timeScope) {
                lastTime = tempTime;
            } else {
                isShow = false;
            }
        }
        return isShow;
    }

    /**
     * @Description: 获取最后时间
     */
    public long getLastTime() {
        return lastTime;
    }

    /**
     * Falls back to a fresh empty list when the field is null; that list is not stored here, which
     * is why addItem and addTimeItem assign the result back to the field before adding.
     */
    public List<ServiceResult> getIndexBeanList() {
        return this.indexBeanList == null ? new ArrayList<ServiceResult>() : this.indexBeanList;
    }

    /**
     * @Description: 获取视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // The row's own viewType is the value RecyclerView later passes to onCreateViewHolder, so
        // a viewType with no branch there gets the plain-text fallback holder.
        return getItem(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return getIndexBeanList().size();
    }

    /**
     * @Description: 获取列表数据
     */
    public ServiceResult getItem(int position) {
        // No bounds check here: an index outside 0..size-1 throws IndexOutOfBoundsException from
        // the list.
        return getIndexBeanList().get(position);
    }


    /**
     * @Description:  添加等待提示条目
     */
    public void addWaitItem() {
        // Appends the placeholder at the end. deleteWaitItem removes at most the last row, so
        // calling this twice without a delete in between leaves the earlier waiting row in the
        // list.
        ServiceResult serviceResult = new ServiceResult();
        // VIEW_TYPE_WAITING is the value isServerReturn looks for on the last row. Changing it here
        // breaks deleteWaitItem.
        serviceResult.setViewType(AppConstants.VIEW_TYPE_WAITING);
        TextSimpleBean bean = new TextSimpleBean();
        bean.setText("等待中...");
        serviceResult.settBean(bean);
        this.indexBeanList.add(serviceResult);
        this.notifyDataSetChanged();
    }

    /**
     * @Description:  删除等待提示条目
     */
    public void deleteWaitItem() {
        // Only the last position is checked, so the waiting row must be deleted before the answer
        // row is appended; once another row follows it, this call removes nothing.
        if (!isServerReturn()) {
            this.indexBeanList.remove(getItemCount() - 1);
            this.notifyDataSetChanged();
        }
    }

    /**
     * @Description:  服务器是否返回数据
     */
    public boolean isServerReturn() {
        boolean flag = false;
        // A list of zero or one row counts as returned, so a waiting row that is the only row is
        // never removed here; from two rows up the answer depends only on the last row's viewType.
        if (indexBeanList.size() <= 1) {
            flag = true;
        } else {
            if (AppConstants.VIEW_TYPE_WAITING != indexBeanList.get(getItemCount() - 1).getViewType()) {
                flag = true;
            }
        }
        return flag;
    }

    public void addListAll(List<ServiceResult> resultLst) {
        // Inserts at index 0 and keeps resultLst's order, so the given rows appear above
        // everything already in the list; a null list throws from addAll.
        this.indexBeanList.addAll(0, resultLst);
        notifyDataSetChanged();
    }


    /**
     * Appends the caller's object as is; its viewType and the class of its bean must already match
     * a branch of onBindViewHolder.
     */
    public void addItem(ServiceResult bean) {
        this.indexBeanList = getIndexBeanList();
        this.indexBeanList.add(bean);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a time row without notifying, so it appears on the next notify, such as the one in
     * addItem. The row's text is lastTime written as decimal milliseconds, so isShowTimeItem
     * should run first; with no earlier check the text is "0".
     */
    public ServiceResult addTimeItem() {
        ServiceResult bean = new ServiceResult();
        bean.setViewType(AppConstants.VIEW_TYPE_SEND_TIME);
        TextSimpleBean textSimpleBean = new TextSimpleBean();
        textSimpleBean.setText(String.valueOf(getLastTime()));
        bean.settBean(textSimpleBean);
        this.indexBeanList = getIndexBeanList();
        this.indexBeanList.add(bean);
        return bean;
    }

    /**
     * Builds a row whose bean is a TextSimpleBean, which suits the query, time and fallback bind
     * branches; with a viewType whose bind branch casts to another bean class, the cast throws and
     * that bind is skipped. The new row is returned so the caller keeps a reference to it.
     */
    public ServiceResult addItem(int viewType, String text) {
        this.indexBeanList = getIndexBeanList();
        ServiceResult bean = new ServiceResult();
        bean.setViewType(viewType);
        TextSimpleBean textSimpleBean = new TextSimpleBean();
        textSimpleBean.setText(text);
        bean.settBean(textSimpleBean);
        this.indexBeanList.add(bean);
        this.notifyDataSetChanged();
        return bean;
    }

    /**
     * lastTime is not reset, so after clearing, the next time row is still due only once the gap
     * since the last isShowTimeItem call that returned true passes 5 minutes.
     */
    public void clearAllItem() {
        this.indexBeanList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * @Description:  创建holder视图（-1 提问，-3 等待，-2 时间）
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several types share a layout and differ only in holder class: the result-list layout
        // backs movie-list, news, navigation, music and nearby rows. NavigationHolder also
        // receives viewType so one class serves both navigation rows and route-plan rows, the
        // latter on the headless layout.
        BaseHolder holder = null;
        try {
            if (AppConstants.VIEW_TYPE_QUERY == viewType) {
                holder = new TextSimpleHolder(mLayoutInflater.inflate(R.layout.adapter_chating_query, parent, false));
            } else if (AppConstants.VIEW_TYPE_WAITING == viewType) {
                holder = new TextSimpleHolder2(mLayoutInflater.inflate(R.layout.adapter_chating_watting, parent, false));
            } else if (AppConstants.VIEW_TYPE_SEND_TIME == viewType) {
                // Time rows use a TextView built in code instead of a layout inflated against
                // parent.
                holder = new TimeHolder(new TextView(mContext));
            } else if (AppConstants.VIEW_TYPE_PICLIST_MOVIE == viewType) {
                holder = new MovieListHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list, parent, false));
            } else if (AppConstants.VIEW_TYPE_MOVIE_PLOT == viewType) {
                holder = new MovieHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_plot, parent, false));
            } else if (AppConstants.VIEW_TYPE_MOVIE_STILLS == viewType) {
                holder = new MovieStillsHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_stills, parent, false));
            } else if (AppConstants.VIEW_TYPE_MOVIE_CRITIC == viewType) {
                holder = new MovieCriticHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_critic, parent, false));
            } else if (AppConstants.VIEW_TYPE_MOVIE_STAFFS == viewType) {
                holder = new MovieStaffsHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_staffs, parent, false));
            } else if (AppConstants.VIEW_TYPE_MOVIE_WINRECORD == viewType) {
                holder = new MovieWinRecordHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_winrecord, parent, false));
            } else if (AppConstants.VIEW_TYPE_MOVIE_CINEMA == viewType) {
                holder = new MovieCinemaHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_cinema, parent, false));
            } else if (AppConstants.VIEW_TYPE_TEXTLIST == viewType) {
                holder = new TextListHolder(mLayoutInflater.inflate(R.layout.adapter_chating_text_list, parent, false));
            } else if (AppConstants.VIEW_TYPE_LOCATION == viewType) {
                holder = new LocationHolder(mLayoutInflater.inflate(R.layout.adapter_chating_location, parent, false));
            } else if (AppConstants.VIEW_TYPE_PICLIST_NEWS == viewType) {
                holder = new NewsHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list, parent, false));
            } else if (AppConstants.VIEW_TYPE_NAVIGATION == viewType) {
                holder = new NavigationHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list, parent, false), viewType);
            } else if (AppConstants.VIEW_TYPE_RUTEPLAN == viewType) {
                holder = new NavigationHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list_no_head, parent, false), viewType);
            } else if (AppConstants.VIEW_TYPE_TRANSLATION == viewType) {
                holder = new TranslationHolder(mLayoutInflater.inflate(R.layout.adapter_chating_translation, parent, false));
            } else if (AppConstants.VIEW_TYPE_MUSIC == viewType) {
                holder = new MusicHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list, parent, false));
            } else if (AppConstants.VIEW_TYPE_CALL_PHONE == viewType ||
                    AppConstants.VIEW_TYPE_SEND_MESSAGE == viewType) {
                holder = new ContactHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list_no_head, parent, false));
            } else if (AppConstants.VIEW_TYPE_WEATHER_SIMPLE == viewType) {
                holder = new WeatherSimpleHolder(mLayoutInflater.inflate(R.layout.adapter_chating_weather_simple, parent, false));
            } else if (AppConstants.VIEW_TYPE_WEATHER_LIST == viewType) {
                holder = new WeatherListHolder(mLayoutInflater.inflate(R.layout.adapter_chating_weather_list, parent, false));
            } else if (AppConstants.VIEW_TYPE_NEARBY == viewType) {
                holder = new PoiHolder(mLayoutInflater.inflate(R.layout.adapter_chating_result_list, parent, false));
            } else if (AppConstants.VIEW_TYPE_BAIKE == viewType) {
                holder = new BaikeHolder(mLayoutInflater.inflate(R.layout.adapter_chating_baike, parent, false));
            } else if (AppConstants.VIEW_TYPE_TRAFFIC == viewType) {
                holder = new TrafficHolder(mLayoutInflater.inflate(R.layout.adapter_chating_traffic, parent, false));
            } else {
                holder = new TextSimpleHolder2(mLayoutInflater.inflate(R.layout.adapter_chating_text_simple, parent, false));
            }
        } catch (Exception e) {
            holder = new TextSimpleHolder2(mLayoutInflater.inflate(R.layout.adapter_chating_text_simple, parent, false));
        }
        return holder;
    }

    /**
     * @Description:  数据显示逻辑
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The row is read outside the try, so a bad position throws to RecyclerView; inside, a
        // bean whose class does not fit the cast for its type throws ClassCastException before
        // refreshData runs, which is caught and printed, leaving that holder's views as last
        // bound.
        ServiceResult engineResultBean = getItem(position);
        try {
            int posViewType = getItemViewType(position);
            if (AppConstants.VIEW_TYPE_PICLIST_MOVIE == posViewType) {
                holder.refreshData((MovieListBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MOVIE_PLOT == posViewType) {
                holder.refreshData((MovieBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MOVIE_STILLS == posViewType) {
                holder.refreshData((MovieStillsBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MOVIE_STAFFS == posViewType) {
                holder.refreshData((MovieStaffsBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MOVIE_WINRECORD == posViewType) {
                holder.refreshData((ChatingMovieWinRecordBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MOVIE_CRITIC == posViewType) {
                holder.refreshData((MovieCriticBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MOVIE_CINEMA == posViewType) {
                holder.refreshData((MovieCinemaBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_QUERY == posViewType) {
                // Question rows pass an empty speech string and get a long-click menu given the
                // text, this adapter and the live row list itself, not a copy.
                TextSimpleBean bean = (TextSimpleBean) engineResultBean.gettBean();
                holder.refreshData(bean, position, "");
                holder.addLongClickMenu(bean.getText(), this.indexBeanList, this);
            } else if (AppConstants.VIEW_TYPE_SEND_TIME == posViewType) {
                holder.refreshData((TextSimpleBean) engineResultBean.gettBean(), position, "");
            } else if (AppConstants.VIEW_TYPE_LOCATION == posViewType) {
                LocationBean locationBean = (LocationBean) engineResultBean.gettBean();
                holder.refreshData(locationBean, position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_NAVIGATION == posViewType || AppConstants.VIEW_TYPE_RUTEPLAN == posViewType) {
                NavigationBean navigation = (NavigationBean) engineResultBean.gettBean();
                holder.refreshData(navigation, position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_TEXTLIST == posViewType) {
                holder.refreshData((TextListBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_PICLIST_NEWS == posViewType) {
                holder.refreshData((NewsBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_TRANSLATION == posViewType) {
                holder.refreshData((TranslationBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_MUSIC == posViewType) {
                // Music, contact and nearby rows store a raw List as their bean and pass it on
                // without an element type.
                holder.refreshData((List) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_WEATHER_SIMPLE == posViewType) {
                holder.refreshData((WeatherSimpleBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_CALL_PHONE == posViewType || AppConstants.VIEW_TYPE_SEND_MESSAGE == posViewType) {
                holder.refreshData((List) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_WEATHER_LIST == posViewType) {
                holder.refreshData((WeatherListBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_NEARBY == posViewType) {
                holder.refreshData((List) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_BAIKE == posViewType) {
                holder.refreshData((BaikeBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            } else if (AppConstants.VIEW_TYPE_TRAFFIC == posViewType) {
                holder.refreshData((TrafficBean) engineResultBean.gettBean(), position, engineResultBean.getSpeech());
            }  else {
                TextSimpleBean bean = (TextSimpleBean) engineResultBean.gettBean();
                holder.refreshData(bean, position, "");
                holder.addLongClickMenu(bean.getText(), this.indexBeanList, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
