/*
 * Shows a diagnosis menu with two rows and a back button that closes the screen. Each row opens
 * WebActivity on a fixed web page, passed as the "url" extra. Views are bound in onCreate right
 * after the layout is set, so the listeners can be attached there. onResume and onPause report
 * page start and end, and session resume and pause, to the Umeng analytics agent, keyed by the
 * activity's local class name.
 */
package com.galtelix.xmx.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.ui.prod.WebActivity;
import com.umeng.analytics.MobclickAgent;

public class DiagActivity extends BaseActivity {

  @BindView(R.id.image_back)
  RelativeLayout mImageBack;
  @BindView(R.id.layout_face_test)
  LinearLayout mLayoutFaceTest;
  @BindView(R.id.layout_skin_test)
  LinearLayout mLayoutSkinTest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_diag);
    // Binding must follow setContentView, because it finds the views in the inflated layout; the
    // fields are null until this runs.
    ButterKnife.bind(this);

    mLayoutFaceTest.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(DiagActivity.this, WebActivity.class);
        intent.putExtra("url", "https://shop.example/lapp/diag-faceshape");
        startActivity(intent);
        // Plays the right-slide enter and exit animations instead of the default transition.
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
      }
    });

    mLayoutSkinTest.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(DiagActivity.this, WebActivity.class);
        intent.putExtra("url", "https://shop.example/lapp/diag-skintype");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
      }
    });

    mImageBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(getLocalClassName());
    MobclickAgent.onResume(this);

  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getLocalClassName());
    MobclickAgent.onPause(this);
  }
}
