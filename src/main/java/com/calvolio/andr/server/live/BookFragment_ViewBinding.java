/*
 * Connects BookFragment's four view fields and its two click targets to views in the inflated
 * layout, and undoes that in unbind. Taps on both img_explain_up and img_pdf_close go to
 * onViewClicked through debouncing listeners, so quick repeated taps run the handler once.
 */
package com.calvolio.andr.server.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.calvolio.andr.server.R;

public class BookFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means the bindings are already released.
     */
    private BookFragment target;

    private View imgExplainUpView;
    private View imgPdfCloseView;

    @UiThread
    public BookFragment_ViewBinding(final BookFragment target, View source) {
        this.target = target;

        View view;
        target.mPDFView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPDFView'", PDFView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        // img_explain_up is both a field and a click target, so it is found once, cast for the
        // field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.img_explain_up, "field 'mImgExplainUp' and method 'onViewClicked'");
        target.mImgExplainUp = Utils.castView(view, R.id.img_explain_up, "field 'mImgExplainUp'", ImageView.class);
        imgExplainUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
        // img_pdf_close has no field; the view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.img_pdf_close, "method 'onViewClicked'");
        imgPdfCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPDFView = null;
        target.mPb = null;
        target.mImgExplainUp = null;
        target.mTvExplain = null;

        // Removing the listeners drops the hold their anonymous classes have on the fragment.
        imgExplainUpView.setOnClickListener(null);
        imgExplainUpView = null;
        imgPdfCloseView.setOnClickListener(null);
        imgPdfCloseView = null;
    }
}
