/*
 * Uploads a small generated JPEG through ImageUploadApiImpl and checks three things: the progress
 * reporting, the parsed recognition result, and that the bean survives Java serialization. The
 * result holder collects the upload's total size, each progress value and the final bean.
 */
package com.obvefen.fenlatec.api;

import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.api.impl.ImageUploadApiImpl;
import com.obvefen.fenlatec.beans.ImageRecognitionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadApiImplTest {

    @Test
    public void uploadReportsProgressAndTheRecognisedText() throws Exception {
        Served.start();
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        // A blank 64x48 image gives a real JPEG file. The expected text prefix and the bottom-left
        // Y of 48 are checked against these dimensions.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Map<String, Object> params = new HashMap<>();
        params.put("image", photo);
        Served.Result<ImageRecognitionBean> result = new Served.Result<>();
        new ImageUploadApiImpl().uploadImages(0, 2, params, result);
        ImageRecognitionBean bean = result.await().value;

        // The total must exceed the photo's size, so it counts more than the raw file bytes. The
        // last progress value must equal that total, which means the upload reached its end.
        assertTrue(result.total > photo.length());
        assertEquals(result.total, (long) result.progress.get(result.progress.size() - 1));
        ImageRecognitionBean.ContentItem item = bean.getContent().get(0);
        assertTrue(item.getText().startsWith("图片64x48"));
        assertEquals(48, item.getLocation().getBottomLeftY());
        // the answer can be kept in an intent or a saved state
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The write and read-back throw unless the bean and its nested content and location types
        // are Serializable.
        new ObjectOutputStream(bytes).writeObject(bean);
        ImageRecognitionBean copy = (ImageRecognitionBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(48, copy.getContent().get(0).getLocation().getBottomLeftY());
    }
}
