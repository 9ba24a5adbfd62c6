package com.norvilio.EyeX.HelperClasses;

/**
 * One testimonial row: a title, a description and the HTML of an embedded video.
 */
public class ShowfeedbackHelperClass {
    private String title;
    private String description;
    // HTML loaded into a WebView
    private String webView;

    public ShowfeedbackHelperClass(String title, String description, String webView) {
        this.title = title;
        this.description = description;
        this.webView = webView;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebView() {
        return webView;
    }
}
