package com.zenvolix.app.ui.web;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import java.util.Objects;

import space.dualmeta32.R;

import unnamed.ActivityWebBinding;
import unnamed.BaseActivity;
import unnamed.CompatActivity;
import unnamed.ConstructorMarker;
import unnamed.FileChooserResultCallback;
import unnamed.KotlinIntrinsics;
import unnamed.NavigationClickListener;
import unnamed.OpenDocumentsContract;
import unnamed.PropertyReference;
import unnamed.ReflectedProperty;
import unnamed.ReflectionHolder;
import unnamed.ResultLauncher;
import unnamed.ViewBindingDelegate;
import unnamed.ViewBindingProperty;

public final class WebActivity extends BaseActivity {
    public static final ReflectedProperty<Object>[] properties;
    public static final WebActivity.Companion companion;
    public ValueCallback<Uri[]> fileChooserCallback;
    public final ViewBindingProperty bindingDelegate = new ViewBindingDelegate<>(new WebActivity$BindingFactory());
    public String url = "";
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CompatActivity activity = WebActivity.this;
            String titleText = String.valueOf(title);
            Objects.requireNonNull(activity);
            KotlinIntrinsics.checkParameterNotNull(titleText, "title");
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setTitle(titleText);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams params) {
            WebActivity activity = WebActivity.this;
            activity.fileChooserCallback = filePathCallback;
            if (params != null) {
                activity.fileChooserLauncher.launch(new String[]{"*/*"}, null);
            }
            return true;
        }
    };
    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                WebActivity activity = WebActivity.this;
                WebActivity.Companion companion = WebActivity.companion;
                activity.getBinding().webView.loadUrl(url);
            }
            return true; // 链接跳转通过loadUrl处理
        }
    };
    public final ResultLauncher<String[]> fileChooserLauncher;

    static {
        // Property reference backing the "binding" view binding delegate
        ReflectedProperty[] refs = new ReflectedProperty[1];
        PropertyReference reference = new PropertyReference(WebActivity.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/ActivityWebBinding;", 0);
        Objects.requireNonNull(ReflectionHolder.factory);
        refs[0] = reference;
        properties = refs;
        companion = new WebActivity.Companion(null);
    }

    public WebActivity() {
        ResultLauncher launcher = registerForActivityResult(new OpenDocumentsContract(), new FileChooserResultCallback(this));
        KotlinIntrinsics.checkExpressionNotNull(launcher, "registerForActivityResul\u2026dArray())\n        }\n    }");
        fileChooserLauncher = launcher;
    }

    @Override
    public void initToolbar() {
        getToolbar().setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public final ActivityWebBinding getBinding() {
        return (ActivityWebBinding) bindingDelegate.getValue(this, properties[0]);
    }

    @Override
    public void onBackPressed() {
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        BaseActivity.setStatusBarDefault(this, null, true, 1, null);
        String stringExtra = getIntent().getStringExtra("IntentUrl");
        url = stringExtra == null ? "" : stringExtra;
        WebSettings settings = getBinding().webView.getSettings();
        KotlinIntrinsics.checkExpressionNotNull(settings, "binding.webView.settings");
        settings.setJavaScriptEnabled(true);
        getBinding().webView.setWebChromeClient(chromeClient);
        getBinding().webView.setWebViewClient(webViewClient);
        getBinding().webView.loadUrl(url);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {}
    }
}
