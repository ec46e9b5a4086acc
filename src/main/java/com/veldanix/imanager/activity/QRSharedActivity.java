/*
 * Shows a QR code for the app's share text from the string resources, sized to the screen width
 * minus 200 pixels, with a back button that closes the screen.
 */
package com.veldanix.imanager.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.util.QREncodingUtils;

public class QRSharedActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView imgQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_shared_activity);
        // initScreen runs before Constant.screenWidth is read below.
        Constant.initScreen(this);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        imgQr = (ImageView) findViewById(R.id.qr_img);
        tvTitle.setText(getString(R.string.qr_shared));
        findViewById(R.id.back_iv).setOnClickListener(this);
        try {
            // If encoding fails, the stack trace is printed and the image view stays empty while
            // the screen still opens.
            Bitmap qrBitmap = QREncodingUtils.createQRCode(getString(R.string.qr_shared_body), Constant.screenWidth - 200);
            imgQr.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

}
