/*
 * Inflates fragment_jiangyi and loads the "content" argument into its WebView as an HTML string,
 * not as a URL.
 */
package com.dorvator.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galtetor.liangyuan.R;

/**
 * The player's "讲义" page: shows the chapter's HTML notes passed as argument "content".
 */
public class JIangyiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiangyi, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web);
        // With a null base URL, relative links and images in the notes resolve against no site.
        webView.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "utf-8", null);
        return view;
    }
}
