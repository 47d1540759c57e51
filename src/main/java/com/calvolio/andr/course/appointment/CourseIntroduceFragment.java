/*
 * Shows course introduction HTML in a rich editor that is set up only for display. onCreateView
 * inflates the layout, binds mTvContent through ButterKnife, switches off input and installs an
 * SSL-error dialog. onDestroyView unbinds the view, which sets mTvContent back to null.
 * setHtmlContent reaches the editor only between those two calls. Content passed before the view
 * exists or after it is destroyed is dropped, not kept for later.
 */
package com.calvolio.andr.course.appointment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.popon.R;

public class CourseIntroduceFragment extends WDBaseFragment {

    @BindView(R.id.tv_content)
    YHRichEditor mTvContent;
    Unbinder unbinder;
    /**
     * Takes no arguments, so the content arrives afterwards through setHtmlContent.
     */
    public static CourseIntroduceFragment newInstance() {
        return new CourseIntroduceFragment();
    }


    public void setHtmlContent(String content) {
        // The null check turns a call outside the view's lifetime into a silent no-op rather than
        // a NullPointerException.
        if (mTvContent != null) {
            mTvContent.setHtml(content);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.calvolio.andr.course.R.layout.course_fragment_appointment_intro, container, false);
        // The returned Unbinder is kept so onDestroyView can release the binding; mTvContent can
        // be used only from this line on.
        unbinder = ButterKnife.bind(this, view);
        mTvContent.setInputEnabled(false);
        // When the editor reports an SSL error, the user sees a yes/no dialog, but both buttons
        // cancel the handler, so the page load is stopped whichever one is chosen.
        mTvContent.setIShowDialog(new YHRichEditor.IShowDialog() {
            @Override
            public void showDialog(final SslErrorHandler sslErrorHandler) {
                new WDProDialog4YesNo.Builder(getActivity())
                        .setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                        .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon))
                        .setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog))
                        .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Confirming does not load the page over a failed certificate either.
                                sslErrorHandler.cancel();
                            }

                            @Override
                            public void doCancle() {
                                // Cancelling here also stops the load, matching the confirm
                                // branch.
                                sslErrorHandler.cancel();
                            }
                        }).build().show();
            }
        });
        mTvContent.setBackgroundColor(ContextCompat.getColor(getActivity(), com.calvolio.andr.course.R.color.white));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls mTvContent through the generated binding; unbinding the same binding a second
        // time throws IllegalStateException.
        unbinder.unbind();
    }


}
