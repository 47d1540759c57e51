/*
 * Shows a course PDF with a collapsible HTML description inside one of two live-session host
 * activities. The arguments carry a content string and a description. Once the base class calls
 * startWrite, loadContent either downloads the PDF (content starting with "http") or opens it as a
 * local file, then passes the File to PDFView. Download callbacks check that the activity is still
 * attached and post their UI work through WDApplication.post2UIRunnable. A failure opens a retry
 * dialog that restarts the same download, at most five times. PDFView callbacks hide the progress
 * bar when loading ends or a page fails.
 */
package com.calvolio.andr.server.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

import java.io.File;

/**
 * Implements the three PDFView listeners so showPdf can pass this object for load-complete,
 * page-change and page-error events.
 */
public class BookFragment extends WDBaseFragment implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {
    private static final String TAG = "BookFragment";

    @BindView(R2.id.pdfView)
    PDFView mPDFView;
    @BindView(R2.id.pb)
    ProgressBar mPb;
    @BindView(R2.id.img_explain_up)
    ImageView mImgExplainUp;
    @BindView(R2.id.tv_explain)
    TextView mTvExplain;
    /**
     * Bundle keys written by newInstance and read in onCreate; both sides must use the same
     * constant or the value reads back as null.
     */
    private final static String ARG_CONTENT = "arg_content";
    private final static String ARG_TEACHER_DESC = "arg_desc";

    private String contentUrl;
    private String descText;
    private boolean loadComplete;

    /**
     * The last File handed to showPdf, whether it was downloaded or found locally.
     */
    File pdfFile;

    /**
     * onCreate sets at most one of these, depending on the host activity's type; for any other
     * host both stay null and the close button does nothing.
     */
    private LiveSubsActivity liveSubsActivity;
    private LiveSubsNowActivity liveSubsNowActivity;

    /**
     * This factory is what fills contentUrl and descText; with the empty constructor alone both
     * stay null, so no PDF loads and the description is blank.
     */
    public static BookFragment newInstance(String content, String desc) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_TEACHER_DESC, desc);
        fragment.setArguments(args);
        return fragment;
    }

    public BookFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentUrl = getArguments().getString(ARG_CONTENT);
            descText = getArguments().getString(ARG_TEACHER_DESC);
        }

        if (getActivity() instanceof LiveSubsActivity) {
            liveSubsActivity = (LiveSubsActivity) getActivity();
        } else if (getActivity() instanceof LiveSubsNowActivity) {
            liveSubsNowActivity = (LiveSubsNowActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_fragment_book, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkWritePermission();
    }

    /**
     * loadContent runs only from this hook, not from onViewCreated, which just calls
     * checkWritePermission.
     */
    @Override
    protected void startWrite() {
        super.startWrite();
        loadContent();
    }

    /**
     * Counts the retry dialogs shown. It is never reset, so the limit applies for the whole life
     * of this fragment instance.
     */
    int retryCount;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadContent() {
        // Null or empty content skips loading, but the description below is still set.
        if (!TextUtils.isEmpty(contentUrl)) {
            if (contentUrl.startsWith("http") || contentUrl.startsWith("https")) {
                downloadPdf(contentUrl);
            } else {
                File file = WDFileUtil.getFile(contentUrl);
                // A null result means no usable local file, so the user gets the server_no_data
                // toast and nothing reaches PDFView.
                if (file == null) {
                    showToastByStr(getString(R.string.server_no_data));
                } else {
                    showPdf(file);
                }
            }
        }
        // A null description becomes "" before Html.fromHtml, and HTML markup in descText is shown
        // as styled text.
        mTvExplain.setText(Html.fromHtml(descText == null ? "" : descText));
    }

    private void downloadPdf(final String url) {
        // Hidden again only by loadComplete, onPageError or the failure branch below.
        mPb.setVisibility(View.VISIBLE);
        // The target directory has to exist before the downloader writes into it.
        WDFileUtil.makeRootDirectory(WDFileContants.DOWNLOAD);
        // Every download writes to the same temp.pdf path inside that directory.
        FileDownloader.download(url, WDFileContants.DOWNLOAD + "/temp.pdf",
                new FileDownloader.DownloadListener2() {
                    @Override
                    public void onSuccess(final String path) {
                        WDL.d(TAG, "onDownloadSuccess: " + path);
                        // The callback can arrive after the fragment has left its activity;
                        // returning early avoids touching views and getContext() then.
                        if (!checkActivityAttached()) {
                            return;
                        }
                        // PDFView loading touches views, so it is posted to the UI thread.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(path);
                                showPdf(file);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        WDL.d(TAG, "onDownloading: " + progress);
                    }

                    @Override
                    public void onFailure(final String errMsg) {
                        WDL.d(TAG, "onDownloadFailed: " + errMsg);
                        if (!checkActivityAttached()) {
                            return;
                        }
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // No PDF load follows a failure, so the bar is hidden here before
                                // the retry offer.
                                mPb.setVisibility(View.GONE);
                                showRetryDialog(url, errMsg);
                            }
                        });
                    }
                });
    }

    private void showPdf(File file) {
        pdfFile = file;
        // Opens on page 0 with 10 spacing between pages; FitPolicy.BOTH fits each page to both
        // width and height. The three listener callbacks come back to this fragment.
        mPDFView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this) // page change callback
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onLoad(this) // load complete callback
                .scrollHandle(new DefaultScrollHandle(getContext()))
                .spacing(10)
                .onPageError(this) // page error callback
                .pageFitPolicy(com.github.barteksc.pdfviewer.util.FitPolicy.BOTH)
                .load();
    }

    private void showRetryDialog(final String url, String msg) {
        // Trace: the count starts at 0. Failures one to five see 0 to 4, pass the check and
        // increment it. The sixth failure sees 5 and returns with no dialog, leaving no further
        // retry.
        if (retryCount > 4) return;
        retryCount++;
        WDProDialog4Yes.Builder builderDialog = new WDProDialog4Yes.Builder(getContext());
        builderDialog.setMessage(getString(R.string.wd_request_fail) + ":" + msg);
        builderDialog.setOkStr(getString(R.string.wd_connect));
        builderDialog.setListener(new WDProDialog4Yes.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirming restarts the same URL, and each new failure comes back through
                // onFailure to this method.
                downloadPdf(url);
            }
        });
        builderDialog.build().show();
    }

    @OnClick({R2.id.img_pdf_close, R2.id.img_explain_up})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Close hides the course panel in whichever host activity onCreate stored.
        if (id == R.id.img_pdf_close) {
            if (liveSubsActivity != null) {
                liveSubsActivity.setCourseVisible(false);
            }

            if (liveSubsNowActivity != null) {
                liveSubsNowActivity.setCourseVisible(false);
            }
        } else if (id == R.id.img_explain_up) {
            // Toggle: visible text is hidden and the arrow shows up; hidden text is shown and the
            // arrow shows down.
            if (mTvExplain.getVisibility() == View.VISIBLE) {
                mImgExplainUp.setImageResource(R.drawable.server_arrow_up);
                mTvExplain.setVisibility(View.GONE);
            } else {
                mImgExplainUp.setImageResource(R.drawable.server_arrow_down);
                mTvExplain.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void loadComplete(int nbPages) {
        WDL.i(TAG, "loadComplete:" + nbPages);
        mPb.setVisibility(View.GONE);
        // Records that PDFView finished opening the document; nbPages is its page count.
        loadComplete = true;
    }

    @Override
    public void onPageChanged(int page, final int pageCount) {
        // page is zero-based, so the first page of a 12-page file shows "page=1;pageCount=12".
        showToastByStrForTest("page=" + (page + 1) + ";pageCount=" + pageCount);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Hides the bar here as well as in loadComplete, then shows the throwable's message to the
        // user.
        mPb.setVisibility(View.GONE);
        WDL.e(TAG, "Cannot load page " + page);
        showToastByStr("load pdf failure:" + t.getMessage());
    }
}
