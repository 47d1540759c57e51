/*
 * Shows a sign-in QR code for one event. onCreate reads the event id, name and cover URL from the
 * launching intent and builds the QR text from the id. updateEventViews then fills the title, the
 * QR image and the round cover image. The QR bitmap is kept in a field so that onDestroy can
 * recycle it.
 */
package com.calvolio.andr.tribe.event;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDZXingUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

/**
 * 二维码页面
 */
public class TribeEventSignInQRActivity extends TribeBaseActivity {

    private String eventId;
    private String eventName;
    private String eventUrl;
    private String qrContent;
    /**
     * This value is passed as both the width and the height of the QR image, so the code comes out
     * square.
     */
    private int qrSize = 100;
    private Bitmap qrBitmap;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.img_cover)
    WDCircleImageView mImgCover;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.img_qr)
    ImageView mImgQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_event_sign_in_qr);
        ButterKnife.bind(this);

        eventId = getIntent().getStringExtra("id");
        eventName = getIntent().getStringExtra("name");
        eventUrl = getIntent().getStringExtra("url");

        // The QR text is a fixed key prefix followed by the id, so an id of 42 gives a string
        // ending in "=42". If the "id" extra is missing, the string ends in "=null".
        qrContent = "calvolio_to_c_activityId=" + eventId;

        // The title is cleared before the toolbar becomes the support action bar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        updateEventViews();
    }

    /**
     * Must run after the fields above are read in onCreate, because it uses eventName, qrContent
     * and eventUrl.
     */
    private void updateEventViews() {
        mTvTitle.setText(eventName);

        qrBitmap = WDZXingUtils.createQRImage(qrContent, qrSize, qrSize);
        mImgQr.setImageBitmap(qrBitmap);

        WDCommonUtil.getUPic(this, eventUrl, mImgCover);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR bitmap's pixel memory when the screen is destroyed, then drops the
        // reference.
        qrBitmap.recycle();
        qrBitmap = null;
    }
}
