/*
 * Stores and reads the home screen's cached entries in the CacheBean table and turns rows back
 * into ServiceResult items for display. The constructor takes the shared DatabaseHelper and its
 * CacheBean DAO. add, update and delete pass through to that DAO and only print SQL errors. query
 * pages backward by id, ten rows at a time, and hands the rows to caCheToIndexBean, which picks a
 * conversion per view type and returns the items oldest first.
 */
package com.obvefen.fenlatec.db.cache;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.CacheBean;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.db.DatabaseHelper;
import com.obvefen.fenlatec.manager.ThirdPartyManager;
import com.obvefen.fenlatec.api.impl.ServiceDataApiImpl;
import com.obvefen.fenlatec.third.image.JsonUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/** 
 * 用于操作首页缓存数据
 */
public class IndexCache {
	
	private Context context ;
	
	private DatabaseHelper helper;
	
	/**
	 * Typed DAO for CacheBean keyed by Integer id, obtained once from the DAO cache in
	 * DatabaseHelper.
	 */
	private Dao<CacheBean, Integer> indexCaCheDao ;
	

	
	public IndexCache(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper(context);
			indexCaCheDao = helper.getDao(CacheBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空该表中所有数据
	 */
	public void clearTable() throws SQLException{
		// Unlike the other methods here, this lets SQLException reach the caller.
		TableUtils.clearTable(helper.getConnectionSource(), CacheBean.class);
	}
	
	/**
	 * 添加一条数据
	 */
	public int add (CacheBean bean) {
		try {
			// createIfNotExists returns the stored row, so a new bean gives its generated id; 0 is
			// returned when the insert fails.
			CacheBean b = indexCaCheDao.createIfNotExists(bean);
			return b.getId();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 更新一条数据
	 */
	public void update (CacheBean bean) {
		try {
			indexCaCheDao.update(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除一条数据
	 */
	public void delete (CacheBean bean) {
		try {
			indexCaCheDao.delete(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按ID删除一条数据
	 */
	public void deleteById(int id) {
		try {
			indexCaCheDao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 查询id小于whereId的最多十条数据, whereId为0时从最新一条开始
	 */
	public List<ServiceResult> query (int whereId) { 
		List<CacheBean> result = null;
		try {
			LogUtils.d("admin", "whereId=="+whereId);
			QueryBuilder<CacheBean, Integer> queryBuilder = indexCaCheDao.queryBuilder();
			//按主键id降序排序
			queryBuilder.orderBy("id", false);
			// whereId 0 means no bound: with ids 1 to 25, query(0) reads 25 down to 16, and
			// query(16) then reads 15 down to 6, each page returned in ascending order.
			if (whereId != 0) {
				queryBuilder.where().lt("id", whereId);
			}
			//默认查询上十条
			queryBuilder.limit(10);
			result = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// On an SQL error, result stays null and is still passed to the conversion.
		return caCheToIndexBean(result);
	}
	
	private List<ServiceResult> caCheToIndexBean(List<CacheBean> result) {
		List<ServiceResult> indexBeans = new ArrayList<ServiceResult>();
		try {
			if(!ListUtils.isEmpty(result)) {
				//倒序查出，再颠倒List实现顺序
				Collections.reverse(result);
				// One API object is shared by every row in this pass.
				ServiceDataApiImpl mServiceDataApi = new ServiceDataApiImpl();
				for(int i = 0; i < result.size(); i++) {
					CacheBean cacheBean = result.get(i);
					if(cacheBean == null) {
						continue;
					}
					// viewType is stored as text; a value that does not parse throws, and the
					// catch below ends the loop, returning only the items built before that row.
					int viewType = Integer.parseInt(cacheBean.getViewType());
					if(AppConstants.VIEW_TYPE_QUERY == viewType) {
						// Plain text kinds keep only the stored content, wrapped as text.
						indexBeans.add(toIndexBean(cacheBean));
					} else if(AppConstants.VIEW_TYPE_SEND_TIME == viewType) {
						indexBeans.add(toIndexBean(cacheBean));
					} else if(AppConstants.VIEW_TYPE_NO_DATA == viewType) {
						indexBeans.add(toIndexBean(cacheBean));
					} else if(AppConstants.VIEW_TYPE_TRANSLATION == viewType) {//翻译
						String bodyObj = cacheBean.getThirdPartyJson();
						// Translation and music rows rebuild their payload from the stored
						// third-party JSON, while the speech text still comes from the content.
						indexBeans.add(objectToIndexBean(cacheBean, ThirdPartyManager.getInstance().baiduTransJsonToBean(bodyObj),mServiceDataApi));
					} else if(AppConstants.VIEW_TYPE_MUSIC == viewType) {//听歌
						String bodyObj = cacheBean.getThirdPartyJson();
						indexBeans.add(objectToIndexBean(cacheBean, ThirdPartyManager.getInstance().musicJsonToBean(bodyObj),mServiceDataApi));
					} else if(AppConstants.VIEW_TYPE_TEXTSIMPLE == viewType) {
						indexBeans.add(toIndexBean(cacheBean));
					} else if(AppConstants.VIEW_TYPE_NEARBY == viewType) {//按类别查找
						String bodyObj = cacheBean.getThirdPartyJson();
						// Nearby and contact rows store a JSON array that becomes a list of
						// PoiInfo or ContactInfoBean.
						JSONArray jsonArray = new JSONArray(bodyObj);
						List<PoiInfo> datas = JsonUtils.jsonToList(PoiInfo.class, jsonArray);
						indexBeans.add(objectToIndexBean(cacheBean, datas, mServiceDataApi));
					} else if(AppConstants.VIEW_TYPE_CALL_PHONE == viewType || AppConstants.VIEW_TYPE_SEND_MESSAGE == viewType) {//查人
						String bodyObj = cacheBean.getThirdPartyJson();
						JSONArray jsonArray = new JSONArray(bodyObj);
						List<ContactInfoBean> datas = JsonUtils.jsonToList(ContactInfoBean.class, jsonArray);
						indexBeans.add(objectToIndexBean(cacheBean,datas,mServiceDataApi));
					} else {
						// Any other view type is parsed from the content JSON by the service API,
						// keeping the cache id.
						String content = cacheBean.getContent();
						indexBeans.add(mServiceDataApi.jsonToIndexBean(cacheBean.getId(), content));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return indexBeans;
	}
	
	/**
	 * Builds an item that carries the cache id and view type, with a TextSimpleBean holding the
	 * row's content as its payload.
	 */
	private ServiceResult toIndexBean(CacheBean cacheBean) {
		ServiceResult indexBean = new ServiceResult();
		indexBean.setCacheId(cacheBean.getId());
		indexBean.setViewType(Integer.parseInt(cacheBean.getViewType()));
		TextSimpleBean bean = new TextSimpleBean();
		bean.setText(cacheBean.getContent());
		indexBean.settBean(bean);
		return indexBean;
	}
	
	private ServiceResult objectToIndexBean(CacheBean cacheBean ,Object object,ServiceDataApiImpl mServiceDataApi) {
		ServiceResult indexBean = new ServiceResult();
		try {
			indexBean.setCacheId(cacheBean.getId());
			indexBean.setViewType(Integer.parseInt(cacheBean.getViewType()));
			indexBean.settBean(object);
			// The content is parsed only for its speech text, since the payload is the object
			// passed in; an exception leaves a partly filled item that is still returned.
			ServiceResult serviceResultBean = mServiceDataApi.jsonToIndexBean(cacheBean.getId(), cacheBean.getContent());
			if(serviceResultBean != null) {
				indexBean.setSpeech(serviceResultBean.getSpeech());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return indexBean;
	}
	
	
}
