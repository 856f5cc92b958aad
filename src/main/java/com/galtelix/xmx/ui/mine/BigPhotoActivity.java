package com.galtelix.xmx.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;

/**
 * Stands in for the old app's missing picture preview: shows the picture of the intent's data Uri;
 * delete answers RESULT_OK with that Uri (FeedbackActivity then drops it), back answers nothing.
 */
public class BigPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        RelativeLayout imageBack = findViewById(R.id.image_back);
        TextView textDelete = findViewById(R.id.text_delete);
        ImageView imagePhoto = findViewById(R.id.image_photo);
        imagePhoto.setImageURI(getIntent().getData());
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.setData(getIntent().getData());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
