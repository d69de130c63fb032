/*
 * Shows a payment gateway page in a WebView and returns its result to the caller. The GatewayData
 * extra holds what the WebView loads. When the page navigates to a URL starting with the shop
 * address, the query parameters are packed into a GatewayRequest and returned as the "parameters"
 * extra with RESULT_OK, and the activity finishes. Pressing back returns RESULT_CANCELED.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.payment.gateway.GatewayRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PaymentGatewayActivity extends DominosActivity {

    final String TAG = "PaymentGatewayActivity";
    static final String GATEWAY_DATA = "GatewayData";

    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));
        TextView activityTitle = ButterKnife.findById(this, R.id.activityTitle);
        activityTitle.setText(getString(R.string.app_name));
        enableBackButton();

        String gatewayData = getIntent().getStringExtra(GATEWAY_DATA);

        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDisplayZoomControls(false);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The return page is hidden and stopped so it never shows, and returning true
                // keeps the WebView from loading it. Each query name maps to its first value, so a
                // repeated key keeps only its first value.
                if(url.startsWith("https://www.pizza-shop.example")) {
                    view.setVisibility(View.INVISIBLE);
                    view.stopLoading();
                    Uri uri = Uri.parse(url);

                    Map<String, String> params = new HashMap<>();

                    Set<String> queryParams = uri.getQueryParameterNames();

                    for(String key : queryParams) {
                        params.put(key, uri.getQueryParameter(key));
                    }

                    Intent intent = new Intent();
                    intent.putExtra("parameters", new GatewayRequest(params));
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                // Returning false lets the WebView load every other URL itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading bar after each page finishes, the first one included.
                findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
            }
        };
        webview.setWebViewClient(webViewClient);

        if("BG".equals("BG")) {
            webview.loadUrl(gatewayData);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.loadDataWithBaseURL("https://www.pizza-shop.example", gatewayData, "text/html; charset=utf-8", "UTF-8", null);
            } else {
                webview.loadData(gatewayData, "text/html; charset=utf-8", "UTF-8");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The launch Intent is passed back as the result data along with the cancel code.
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    // DominosActivity

    @Override
    public void handleActionCode(ActionCode actionCode) {

    }

    @Override
    public View getAView() {
        return null;
    }

    @Override
    public String getName() {
        return TAG;
    }

}
