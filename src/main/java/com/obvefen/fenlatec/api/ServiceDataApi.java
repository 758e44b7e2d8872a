package com.obvefen.fenlatec.api;

import android.content.Context;

import com.obvefen.fenlatec.beans.Service;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.listener.ResultCallback;

import java.util.List;

/**
 * 服务返回数据对象
 */
public interface ServiceDataApi {

    /**
     * 更改是否保存发送记录的开关状态
     *
     * @param context     上下文
     * @param isChecked   开关状态
     */
    void updateSwitcherStatus(Context context, boolean isChecked);

    /**
     * 获取是否保存发送的内容
     *
     * @param context 上下文
     */
    boolean getSwitcherStat(Context context);

    /**
     * 获取服务类型的数据
     *
     * @param content      发送的数据
     * @param dialogId      回话id
     * @param requestStateLinstener 回调监听
     */
    void getServiceTypeContent(String content, String dialogId, final ResultCallback<ServiceResult> requestStateLinstener);

    /**
     * 获取服务类型芝士详细数据
     *
     * @param requestStateLinstener 回调监听
     * @param currentServiceBean    当前的服务对象
     * @param servicesBeans         服务集合
     * @param sendContent           发送简单数据
     */
    void getDetailDataContent(Service currentServiceBean, List<Service> servicesBeans, final ResultCallback<ServiceResult>
            requestStateLinstener, String sendContent);

}
