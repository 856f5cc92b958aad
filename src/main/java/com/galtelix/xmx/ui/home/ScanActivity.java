/*
 * Barcode scanning screen that uses the scanner library's CaptureActivity as is; onCreate only
 * calls up to it.
 */
package com.galtelix.xmx.ui.home;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 描述:    扫描二维码Activity
 */

public class ScanActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
