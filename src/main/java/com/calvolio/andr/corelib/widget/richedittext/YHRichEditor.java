package com.calvolio.andr.corelib.widget.richedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A rich text editor (and viewer) on a WebView: an editable page whose formatting commands run as
 * JavaScript. The page reports its content back after every change, so getHtml returns what is
 * on screen. With setInputEnabled(false) it just shows HTML. A page whose certificate fails is
 * handed to the IShowDialog, which tells the user and cancels it; without one it is cancelled.
 */
public class YHRichEditor extends WebView {

    private static final String CALLBACK_SCHEME = "re-callback://";

    private static final String EDITOR_HTML = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;height:100%;}"
            + "#editor{outline:0;min-height:100%;word-wrap:break-word;box-sizing:border-box;}"
            + "#editor:empty:not(:focus):before{content:attr(placeholder);color:#999999;}"
            + "img{max-width:100%;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.callback=function(){window.location.href='" + CALLBACK_SCHEME + "'+encodeURIComponent(RE.editor.innerHTML);};"
            + "RE.editor.addEventListener('input',RE.callback);"
            + "RE.exec=function(cmd,value){document.execCommand(cmd,false,value);RE.callback();};"
            + "RE.setHtml=function(c){RE.editor.innerHTML=decodeURIComponent(c.replace(/\\+/g,'%20'));};"
            + "</script></body></html>";

    private String mContents = "";
    private boolean isReady = false;
    /**
     * Made on first use: setPadding may already run inside the View constructor.
     */
    private List<String> pendingScripts;
    private IShowDialog iShowDialog;

    public YHRichEditor(Context context) {
        this(context, null);
    }

    public YHRichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YHRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new EditorWebViewClient());
        loadDataWithBaseURL("file:///android_asset/", EDITOR_HTML, "text/html", "utf-8", null);
    }

    public void setIShowDialog(IShowDialog iShowDialog) {
        this.iShowDialog = iShowDialog;
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        try {
            exec("RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
        }
        mContents = contents;
    }

    public String getHtml() {
        return mContents;
    }

    public void setInputEnabled(boolean inputEnabled) {
        exec("RE.editor.contentEditable=" + inputEnabled + ";");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder','" + escape(placeholder) + "');");
    }

    /**
     * @param px text size of the content, in CSS px
     */
    public void setEditorFontSize(int px) {
        exec("RE.editor.style.fontSize='" + px + "px';");
    }

    /**
     * Pads the content inside the page (values in px, as for a View).
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        exec("RE.editor.style.padding='" + (int) (top / density) + "px " + (int) (right / density) + "px "
                + (int) (bottom / density) + "px " + (int) (left / density) + "px';");
    }

    public void undo() {
        exec("RE.exec('undo');");
    }

    public void redo() {
        exec("RE.exec('redo');");
    }

    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    /**
     * @param heading 1 to 6, for h1 to h6
     */
    public void setHeading(int heading) {
        exec("RE.exec('formatBlock','<h" + heading + ">');");
    }

    public void removeHeading() {
        exec("RE.exec('formatBlock','<div>');");
    }

    public void setBullets() {
        exec("RE.exec('insertUnorderedList');");
    }

    public void setNumbers() {
        exec("RE.exec('insertOrderedList');");
    }

    public void horizontalRule() {
        exec("RE.exec('insertHorizontalRule');");
    }

    public void insertImage(String url, String alt) {
        exec("RE.exec('insertHTML','<img src=\"" + escape(url) + "\" alt=\"" + escape(alt) + "\" /><br />');");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;");
    }

    /**
     * Runs the script now if the page is loaded, else once it is.
     */
    private void exec(String script) {
        if (isReady) {
            load(script);
        } else {
            if (pendingScripts == null) {
                pendingScripts = new ArrayList<>();
            }
            pendingScripts.add(script);
        }
    }

    private void load(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    private class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            isReady = true;
            if (pendingScripts != null) {
                for (String script : pendingScripts) {
                    load(script);
                }
                pendingScripts.clear();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && url.startsWith(CALLBACK_SCHEME)) {
                try {
                    mContents = URLDecoder.decode(url.substring(CALLBACK_SCHEME.length()), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // Keeps the last content.
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (iShowDialog != null) {
                iShowDialog.showDialog(handler);
            } else {
                handler.cancel();
            }
        }
    }

    /**
     * Tells the user that a page's certificate failed; the page is not loaded: call
     * handler.cancel(), never handler.proceed().
     */
    public interface IShowDialog {
        void showDialog(SslErrorHandler handler);
    }
}
