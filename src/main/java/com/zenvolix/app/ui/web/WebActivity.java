/*
 * Shows one web page in a WebView, loading the URL passed in the "IntentUrl" extra and keeping
 * every followed link inside the same view. Views come from a binding delegate that runs the
 * BindingFactory on first access through getBinding. The chrome client copies each page title into
 * the support action bar and answers file inputs by storing the WebView's callback in
 * fileChooserCallback and launching a multi-document picker registered at construction. Back walks
 * the WebView history before closing the activity.
 */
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
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FileChooserResultCallback;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NavigationClickListener;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import androidx.activity.result.ActivityResultLauncher;
import by.kirich1409.viewbindingdelegate.ActivityViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

public final class WebActivity extends BaseActivity {
    public static final KProperty<Object>[] properties;
    public static final WebActivity.Companion companion;
    /**
     * Null until a page first asks for files; onShowFileChooser overwrites it on each request.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Resolved on first getBinding call, which must come after setContentView, because the factory
     * looks views up by id from the root view.
     */
    public final ViewBindingProperty bindingDelegate = ActivityViewBindings.viewBindingActivity(this, new WebActivity$BindingFactory());
    /**
     * Stays empty when the intent carries no "IntentUrl" extra, and onCreate then loads that empty
     * string.
     */
    public String url = "";
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            AppCompatActivity activity = WebActivity.this;
            // A null title becomes the text "null" here.
            String titleText = String.valueOf(title);
            Objects.requireNonNull(activity);
            Intrinsics.checkNotNullParameter(titleText, "title");
            ActionBar bar = activity.getSupportActionBar();
            // Without a support action bar the title is dropped.
            if (bar != null) {
                bar.setTitle(titleText);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams params) {
            WebActivity activity = WebActivity.this;
            activity.fileChooserCallback = filePathCallback;
            // With null params the callback is still stored and true returned, but no picker
            // opens.
            if (params != null) {
                activity.fileChooserLauncher.launch(new String[]{"*/*"}, null);
            }
            // True tells the WebView this activity will answer through the stored callback.
            return true;
        }
    };
    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same WebView keeps links inside the activity instead of
            // handing them to another app; a null URL is consumed with no navigation.
            if (url != null) {
                WebActivity activity = WebActivity.this;
                activity.getBinding().webView.loadUrl(url);
            }
            return true; // 链接跳转通过loadUrl处理
        }
    };
    /**
     * Assigned in the constructor, before the activity is created, as registerForActivityResult
     * requires.
     */
    public final ActivityResultLauncher<String[]> fileChooserLauncher;

    static {
        // Property reference backing the "binding" view binding delegate
        KProperty[] refs = new KProperty[1];
        // Slot 0 of properties; getBinding passes it to the delegate as the property key.
        PropertyReference1Impl reference = new PropertyReference1Impl(WebActivity.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/ActivityWebBinding;", 0);
        Reflection.property1(reference);
        refs[0] = reference;
        properties = refs;
        companion = new WebActivity.Companion(null);
    }

    public WebActivity() {
        // OpenMultipleDocuments yields the picked document URIs, which go to
        // FileChooserResultCallback built with this activity.
        ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), new FileChooserResultCallback(this));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026dArray())\n        }\n    }");
        fileChooserLauncher = launcher;
    }

    @Override
    public void setupNavigation() {
        getToolbar().setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public final ActivityWebBinding getBinding() {
        return (ActivityWebBinding) bindingDelegate.getValue(this, properties[0]);
    }

    @Override
    public void onBackPressed() {
        // Only when the WebView has no earlier page does back close the activity.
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
        BaseActivity.setupToolbarDefault(this, null, true, 1, null);
        String stringExtra = getIntent().getStringExtra("IntentUrl");
        url = stringExtra == null ? "" : stringExtra;
        WebSettings settings = getBinding().webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "binding.webView.settings");
        // JavaScript stays enabled for every page this WebView loads.
        settings.setJavaScriptEnabled(true);
        // Both clients are attached before loadUrl, so the first page's title and links already
        // pass through them.
        getBinding().webView.setWebChromeClient(chromeClient);
        getBinding().webView.setWebViewClient(webViewClient);
        getBinding().webView.loadUrl(url);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
