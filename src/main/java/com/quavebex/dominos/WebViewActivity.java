/*
 * Shows either a web page or an HTML snippet in a WebView under a toolbar title. The title and
 * content fields are what the extra injector fills from the "title" and "content" extras. A data
 * string with the linkedscheme prefix takes priority over the content extra. Links tapped inside
 * the page are handed to other apps by the inner web client, and the screen finishes itself
 * whenever it stops.
 */
package com.quavebex.dominos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;

public class WebViewActivity extends DominosActivity {

@Nullable
String title;

/**
 * Holds either HTML markup or a URL; a value ending in ".pdf" is treated as a document address,
 * anything else as markup.
 */
@Nullable
String content;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);

    setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));
    enableBackButton();

    try {
        // With no title extra the app name is used, and getName then reports that same value.
        if (title == null) {
            title = getResources().getString(R.string.app_name);
        }
        TextView titleTextView = ButterKnife.findById(this, R.id.activityTitle);
        titleTextView.setText(title);

        DominosWebClient webClient = new DominosWebClient();

        WebView webView = ButterKnife.findById(this, R.id.webview);
        webView.setWebViewClient(webClient);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String dataString = getIntent().getDataString();
        if (dataString != null && !dataString.isEmpty() && dataString.startsWith("linkedscheme://")) {
            content = "https://" + dataString.substring("linkedscheme://".length());
            // PDF addresses are passed to the Google Docs viewer as its url parameter, so the file
            // renders as a web page.
            if (content != null && content.endsWith(".pdf"))
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + content);
            else {
                webView.loadUrl(content);
            }
        } else if (content == null) {
            // Missing content shows a fixed error message instead of a blank page.
            content = "<strong>ERROR 404 - CONTENT NOT FOUND</strong>";
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        } else if (content != null && content.endsWith(".pdf"))
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + content);
        else {
            // Anything not ending in ".pdf" is loaded as HTML markup, not as a URL.
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        }
    } catch (Exception e) {
        // Any exception while setting up the views or loading the content closes the screen
        // instead of leaving it half built.
        finish();
    }
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so the toolbar shows no menu items.
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Every selection, including the back arrow enabled in onCreate, is treated as back.
    onBackPressed();
    return true;
}

@Override
public View getAView() {
    return ButterKnife.findById(this, R.id.toolbar);
}

@Override
public String getName() {
    return title;
}

@Override
public void onStop() {
    super.onStop();
    // Finishing on stop means this page is not kept once another screen or app covers it.
    finish();
}

@Override
public void handleActionCode(ActionCode actionCode) {

}

// Opens every link clicked inside the page in an external viewer; a link no app can open does
// nothing
private class DominosWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        // Returning true stops the WebView from loading the link itself, even when no app could
        // open it.
        return true;
    }
}
}
