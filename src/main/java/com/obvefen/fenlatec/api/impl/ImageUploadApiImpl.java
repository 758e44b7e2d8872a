/*
 * Sends an image-recognition upload through HttpUtils.sendFileHttp and relays its callbacks to a
 * FileProgressListener typed for ImageRecognitionBean. The caller's extras map gets operation and
 * compressMode added as strings, then goes to AppConstants.ANALYSISIMAGE_URL. On success the JSON
 * reply is mapped onto an ImageRecognitionBean with JsonUtils and passed to complete. Errors,
 * upload progress and total size are forwarded to the matching listener methods, and each forward
 * is skipped when the listener is null.
 */
package com.obvefen.fenlatec.api.impl;

import com.obvefen.fenlatec.api.ImageUploadApi;
import com.obvefen.fenlatec.beans.ImageRecognitionBean;
import com.obvefen.fenlatec.listener.FileProgressListener;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.third.image.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class ImageUploadApiImpl implements ImageUploadApi {

    public ImageUploadApiImpl() {
    }

    @Override
    public void uploadImages(int operation, int compressMode,Map<String, Object> map, final FileProgressListener<ImageRecognitionBean> linstener) {
        // Writes into the caller's map, so it must be non-null and writable, and the caller sees
        // both keys afterwards; for example operation 2 is stored as the string "2".
        map.put("operation", String.valueOf(operation));
        map.put("compressMode",String.valueOf(compressMode));
        HttpUtils.sendFileHttp(AppConstants.ANALYSISIMAGE_URL,  map, new HttpUtils.FileResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String logId) {
                ImageRecognitionBean recognition = JsonUtils.jsonToBean(ImageRecognitionBean.class, jsonObject);
                if (linstener != null) {
                    linstener.complete(recognition);
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (linstener != null) {
                    // The error text from HttpUtils is dropped, so the listener only ever gets
                    // fail(null) here.
                    linstener.fail(null);
                }
            }

            @Override
            public void onProgressUpdate(long currentBytes) {
                if (linstener != null) {
                    linstener.onProgressUpdate(currentBytes);
                }
            }

            @Override
            public void onfileTotalSize(long totalSize) {
                if (linstener != null) {
                    linstener.onfileTotalSize(totalSize);
                }
            }
        });
    }
}
