package com.galtelix.xmx.ui.mine;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;

/**
 * Stands in for the old app's missing delivery address screen, of which only its ButterKnife
 * binding is left: the back button, a save text and the name, address and phone fields. Nothing
 * opens it.
 */
public class DeliveryActivity extends BaseActivity {

    RelativeLayout mImageBack;
    TextView mTextSave;
    EditText mEditName;
    EditText mEditSite;
    EditText mEditPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        ButterKnife.bind(this);
    }
}
