/*
 * Full-screen pager of images. Each URL becomes a PhotoFragment page, a text indicator shows the
 * page number out of the total, and a source caption follows the current page. URLs, sources and
 * the start index come from the intent that imageBrower builds; the URL list may instead arrive as
 * a JSON array string. A tap on save reads the current URL from tvSave's tag and downloads it on a
 * new thread. savePicture then writes a JPEG, asks the media scanner to index it, and posts the
 * outcome to a main-thread handler that shows a toast.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.third.photoview.HackyViewPager;
import com.obvefen.fenlatec.third.photoview.PhotoFragment;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.FileUtils;
import com.obvefen.fenlatec.utils.ListUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_SOURCES = "image_sources";
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * savePicture appends the file name straight onto this string, adding no separator.
     */
    private static final String SDPATH = FileUtils.getImageSaveDirectory();
    private TextView indicator;
    private HackyViewPager mPager;
    private TextView tvSave;
    private TextView tvSource;
    private int pagerPosition;
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<String> imageSources = new ArrayList<String>();
    private String currentPicUrl;

    /**
     * Runs on the thread started in widgetClick and reads currentPicUrl, which the click sets just
     * before that thread starts.
     */
    public Runnable saveImage = new Runnable() {
        @Override
        public void run() {
            saveImage(currentPicUrl);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the extra was stored as a String, getStringArrayList gives null, and the JSON
            // branch below replaces it. If parsing fails partway, the entries added before the
            // error are kept.
            imageUrls = bundle.getStringArrayList(EXTRA_IMAGE_URLS);
            // 旧版本页面以JSON文本传入图片地址
            if (bundle.get(EXTRA_IMAGE_URLS) instanceof String) {
                imageUrls = new ArrayList<String>();
                try {
                    JSONArray urls = new JSONArray(bundle.getString(EXTRA_IMAGE_URLS));
                    for (int i = 0; i < urls.length(); i++) {
                        imageUrls.add(urls.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            imageSources = bundle.getStringArrayList(EXTRA_IMAGE_SOURCES);
            // A missing index extra reads as 0.
            pagerPosition = bundle.getInt(EXTRA_IMAGE_INDEX);
        }
        // A saved position overrides the intent's index, so recreation returns to the page that
        // was on screen.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
    }

    @Override
    protected void initView() {
        mPager = (HackyViewPager) findViewById(R.id.pager);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSource = (TextView) findViewById(R.id.tv_source);
        indicator = (TextView) findViewById(R.id.indicator);
    }

    @Override
    protected void initData() {
        final ImagePagerAdapter imageAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        mPager.setAdapter(imageAdapter);
        // The indicator starts at 1 of the page count. The listener is registered before
        // setCurrentItem, so that moving to a different start page can update this text.
        final String indicatorText = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(indicatorText);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the leftmost visible page, so the tag settles on the
                // shown page when scrolling stops.
                tvSave.setTag(imageUrls.get(position));
                if (!ListUtils.isEmpty(imageSources)) {
                    tvSource.setText(imageSources.get(position));
                } else {
                    tvSave.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // pagerPosition must be a valid index into imageUrls. The tag holds the URL that a save
        // tap downloads.
        mPager.setCurrentItem(pagerPosition);
        tvSave.setTag(imageUrls.get(pagerPosition));
        tvSave.setOnClickListener(this);
        // Sources are read at the same index as the URLs, so the two lists are expected to line
        // up. With no sources, the save button is hidden.
        if (!ListUtils.isEmpty(imageSources)) {
            tvSource.setText(imageSources.get(pagerPosition));
        } else {
            tvSave.setVisibility(View.GONE);
        }

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The URL comes from the tag that initData or onPageScrolled set for the page on
                // screen. The download runs on a new thread because it does network and file work.
                currentPicUrl = (String) v.getTag();
                Thread thread =  new Thread(saveImage);
                thread.start();
                break;
        }

    }

    /**
     * 保存图片
     *
     * @param picUrl 图片地址
     */
    private void saveImage(final String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            savePicture(picUrl);
        }
    }

    /**
     * Created on the main thread, so its toasts run there even though savePicture posts from the
     * worker thread. A message with what 1024 carries the saved path in obj; 1025 shows the
     * failure toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1024){
                CommonUtils.showToast(ImageBrowserActivity.this, "保存成功，路径："+msg.obj);
            }else if(msg.what==1025){
                CommonUtils.showToast(ImageBrowserActivity.this, "保存失败");
            }
        }

    };

    /**
     * Downloads, decodes and saves in one pass, returning the file path or an empty string on
     * failure. Any exception while opening or reading the stream ends early with a 1025 message.
     * The file name is yz_ plus the URL's hashCode, so saving the same URL twice writes to the
     * same file; for example, a hashCode of -42 gives yz_-42.jpg after SDPATH.
     */
    public String savePicture(String urlpath) {
        Bitmap bitmap = null;
        String filepath = "";
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            InputStream in;
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1025);
            return filepath;
        }


        // makeNewFile returns false when the file already exists; FileOutputStream then overwrites
        // it.
        filepath = SDPATH+"yz_"+urlpath.hashCode()+".jpg";
        try {
            makeNewFile(filepath);
            File file = new File(filepath);
            FileOutputStream fout = new FileOutputStream(file);
            if(bitmap!=null){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            }
            // The broadcast lets gallery apps see the new file without waiting for a full media
            // scan.
            updateGallery(this, file);
            Message message = new Message();
            message.what = 1024;
            message.obj = filepath;
            handler.sendMessage(message);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1025);
            filepath = "";
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1025);
            filepath = "";
        }

        return filepath;
    }

    /**
     * 根据文件路径创建新文件
     *
     * @param path 文件路径
     * @return 是否创建成功
     * @throws IOException exception
     */
    public static boolean makeNewFile(String path) throws IOException {
        if (path.equals("")) return false;
        String[] paths = path.split("/");
        File tfile = null;
        boolean flag = false;
        for (int i = 0; i < paths.length; i++) {
            tfile = new File(tfile, paths[i]);
            if (!tfile.exists()) {
                if (i < paths.length - 1) {
                    tfile.mkdir();
                } else {
                    flag = tfile.createNewFile();
                }
            }

        }
        return flag;
    }

    /**
     * Any exception from the broadcast is printed and ignored, so a failed scan never turns a
     * saved file into a reported failure.
     */
    private static void updateGallery(Context context, File file) {
        try {
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileUri = Uri.fromFile(file);
            scannerIntent.setData(fileUri);
            context.sendBroadcast(scannerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds pages on demand from urls. FragmentStatePagerAdapter keeps only nearby fragments
     * alive and saves the state of the others. A null list counts as zero pages.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> urls;

        public ImagePagerAdapter(FragmentManager fm, List<String> url) {
            super(fm);
            this.urls = url;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            return PhotoFragment.newInstance(url);
        }

    }

    public static void imageBrower(List<String> urls, List<String> sources, int position, Context context) {
        // Both lists must be non-null, because the ArrayList copy constructor throws on null. The
        // copies let putExtra store them as string array lists.
        ArrayList<String> url = new ArrayList<String>(urls);
        ArrayList<String> source = new ArrayList<String>(sources);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_URLS, url);
        intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_SOURCES, source);
        intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, position);
        // NEW_TASK allows starting from a context that is not an activity; EXCLUDE_FROM_RECENTS
        // keeps the viewer out of the recent tasks list.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page on screen so that initBundleData can restore it after recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

}
