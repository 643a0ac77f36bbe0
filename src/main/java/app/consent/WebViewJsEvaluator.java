/*
 * Runs JavaScript in a WebView, through evaluateJavascript when the WebView supports it and
 * otherwise by loading a "javascript:" URL.
 */
package app.consent;

import android.annotation.TargetApi;
import android.webkit.WebView;

public final class WebViewJsEvaluator {
    private static Boolean hasJsEvaluator;

    @TargetApi(19)
    public static void evaluateJs(WebView webView, String js) {
        boolean booleanValue;
        // Support is probed only once per process, under the class lock, by running an empty
        // function. An IllegalStateException marks it unsupported, and every later call then uses
        // the URL fallback.
        synchronized (WebViewJsEvaluator.class) {
            if (hasJsEvaluator == null) {
                try {
                    webView.evaluateJavascript("(function(){})()", null);
                    hasJsEvaluator = Boolean.TRUE;
                } catch (IllegalStateException e) {
                    hasJsEvaluator = Boolean.FALSE;
                }
            }
            booleanValue = hasJsEvaluator.booleanValue();
        }
        if (booleanValue) {
            webView.evaluateJavascript(js, null);
        } else {
            String str = "javascript:".concat(js);
            webView.loadUrl(str);
        }
    }

    private WebViewJsEvaluator() {
    }
}
