/*
 * Shows one picture filling its page. newInstance stores the URL in the fragment arguments, and
 * onCreateView builds an ImageView and starts loading that URL into it.
 */
package com.obvefen.fenlatec.third.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvefen.fenlatec.third.image.ImageLoader;

/**
 * 图片浏览中的单张图片
 */
public class PhotoFragment extends Fragment {

    private static final String EXTRA_URL = "url";

    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        // Arguments are restored when the system recreates the fragment, which a constructor
        // parameter would not be.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Placeholder 0 shows nothing while loading or after a failure.
        ImageLoader.loadImage(imageView, 0, getArguments().getString(EXTRA_URL));
        return imageView;
    }
}
