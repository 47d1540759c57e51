/*
 * Turns the JSON passed in the "qr_code_url" extra into a WDShareUiInfo and shows its url as a QR
 * code. start adds the new-task flag when the context is not an activity, because starting an
 * activity from such a context requires it. onCreate either renders a fixed-size QR bitmap or,
 * with no url, shows only the none-available tip. The close button just finishes the screen.
 */
package com.calvolio.andr.popon.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.utils.WDZXingUtils;
import com.calvolio.andr.popon.R;
import com.google.gson.Gson;

/**
 * Shows the shared page's link as a QR code for others to scan.
 */
public class PoShareQRCodeActivity extends WDBaseActivity {
    /**
     * Width and height in pixels passed to the QR generator, so the bitmap is square.
     */
    private static final int QR_SIZE = 600;

    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.img_qrcode)
    ImageView mImgQrcode;
    @BindView(R.id.tv_qrcode_tips)
    TextView mTvQrcodeTips;

    /**
     * The share provider calls this with its stored context, which need not be an activity.
     */
    public static void start(Context context, String qrCodeUrl) {
        Intent intent = new Intent(context, PoShareQRCodeActivity.class);
        // Despite the key's name, the value is a JSON-encoded WDShareUiInfo, parsed in onCreate.
        intent.putExtra("qr_code_url", qrCodeUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_share_qrcode);
        ButterKnife.bind(this);
        // Gson returns null for a null or empty string, which the next line treats as no link.
        WDShareUiInfo share = new Gson().fromJson(getIntent().getStringExtra("qr_code_url"), WDShareUiInfo.class);
        String url = share == null ? null : share.url;
        // With no link there is nothing to encode: only the tips line says so.
        if (TextUtils.isEmpty(url)) {
            mTvQrcodeTips.setText(R.string.po_qrcode_none);
            return;
        }
        // Example: a url of "/x" is encoded into a 600 by 600 bitmap before it is placed in the
        // image view.
        Bitmap qr = WDZXingUtils.createQRImage(url, QR_SIZE, QR_SIZE);
        mImgQrcode.setImageBitmap(qr);
        mTvQrcodeTips.setText(R.string.po_qrcode_tips);
    }

    @OnClick(R.id.img_close)
    public void onViewClicked(View view) {
        finish();
    }
}
