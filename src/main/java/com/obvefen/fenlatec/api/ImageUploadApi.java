package com.obvefen.fenlatec.api;

import com.obvefen.fenlatec.beans.ImageRecognitionBean;
import com.obvefen.fenlatec.listener.FileProgressListener;

import java.util.Map;

/**
 * Uploads images for recognition. Results, failure and progress arrive through the
 * FileProgressListener, not through a return value.
 */
public interface ImageUploadApi {

    /**
     * 上传图片识别地址
     *
     * @param operation  识别模式
     * @param compressMode 压缩模式
     * @param extras     额外的参数
     * @param linstener  上传回调
     */
    void uploadImages(int operation,int compressMode, Map<String, Object> extras, final FileProgressListener<ImageRecognitionBean> linstener);

    }
