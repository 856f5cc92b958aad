/*
 * Lets a signed-in user write feedback, attach up to three pictures from the camera or the
 * gallery, and save the result as a "Feedback" object through the AVOS cloud SDK. The add button
 * opens a picker popup, dimming the window by stepping alpha from background threads through
 * mHandler. Each chosen image comes back through onActivityResult, which makes a thumbnail,
 * inserts it before the add button and decodes a bitmap in the background. On submit, uploadBitmap
 * sends the bitmaps through QiNiuClient one after another and collects their file names, and
 * commit then saves the text with those names. Removing a picture from the preview screen relies
 * on the thumbnails, source uris, bitmaps and flexbox children sharing one index.
 */
package com.galtelix.xmx.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.galtelix.xmx.QiNiuClient;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.BitmapUtils;
import com.galtelix.xmx.util.DensityUtil;
import com.galtelix.xmx.util.FileUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.galtelix.xmx.widght.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Lowest window alpha the dim animation runs down to; 1.0 is fully opaque.
   */
  private final float alphaSet = 0.3f;
  @BindView(R.id.image_back)
  RelativeLayout imageBack;
  @BindView(R.id.flexbox_feedback)
  FlexboxLayout flexboxFeedback;
  @BindView(R.id.edit_feedback)
  EditText editFeedback;
  @BindView(R.id.button_commit)
  Button buttonCommit;
  @BindView(R.id.button_add_pic)
  Button buttonAddPic;
  private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
  /**
   * True while the add button is in the flexbox; it flips when the button is removed at three
   * pictures and again when the button is put back.
   */
  private boolean hasAdd = true;
  /**
   * The codes double as permission request codes: 1 for the camera permissions and the camera
   * intent, 0 for storage read and the gallery intent; the two callbacks are separate, so sharing
   * a value does not clash.
   */
  private static final int REQUESTCODE_TAKE = 1;
  private static final int REQUESTCODE_BIG_PHOTO = 2;
  private static final int REQUESTCODE_PICK = 0;
  private static final String IMAGE_FILE_NAME = "feedback";
  /**
   * Filled from background decoding threads, hence the synchronized Vector; uploadBitmap reads it
   * by index.
   */
  private Vector<Bitmap> mBitmapVector = new Vector<>();
  /**
   * Camera output file names; only the last entry is read, to find the file the camera just wrote.
   */
  private ArrayList<String> takePhotoPaths = new ArrayList<>();
  /**
   * Source uris of the shown pictures in thumbnail order; the preview screen returns one of these
   * to name the picture to remove.
   */
  private ArrayList<Uri> localPaths = new ArrayList<>();
  private ArrayList<String> uploadPhotoPaths = new ArrayList<>();
  /**
   * Kept across submits, so names uploaded before a failure stay in uploadPhotoPaths and are not
   * uploaded again.
   */
  private int uploadIndex = 0;
  private String nativeImagePath;
  private AlertDialog dialog;
  /**
   * Current window alpha, changed by the dim and fade threads and passed to the handler inside
   * each message.
   */
  private float alpha = 1.0f;

  private SelectPicPopupWindow mPopupWindow;
  /**
   * The popup is dismissed first so its fade-in starts. Below API 23 permissions are granted at
   * install, so the action runs at once; otherwise the camera goes through
   * checkRequiredPermission, and the gallery asks for storage read permission if it is missing and
   * continues in onRequestPermissionsResult.
   */
  private View.OnClickListener itemsOnClick = new View.OnClickListener() {

    public void onClick(View v) {
      mPopupWindow.dismiss();
      switch (v.getId()) {
        case R.id.takePhotoBtn:
          if (Build.VERSION.SDK_INT < 23) {
            takePhoto();
          } else {
            checkRequiredPermission();
          }
          break;
        case R.id.pickPhotoBtn:
          if (Build.VERSION.SDK_INT < 23) {
            pickPhoto();
          } else {
            if (ContextCompat.checkSelfPermission(FeedbackActivity.this,
                  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(FeedbackActivity.this,
                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUESTCODE_PICK);
            } else {
              pickPhoto();
            }
          }

          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_feedback);
    ButterKnife.bind(this);

    initData();
  }

  private void initData() {
    // Built once and only shown or dismissed later; it cannot be cancelled, so it stays up until
    // an upload or save callback dismisses it.
    initProgressDialog();
    imageBack.setOnClickListener(this);
    buttonAddPic.setOnClickListener(this);
    buttonCommit.setOnClickListener(this);
  }

  private void initProgressDialog() {
    dialog = new AlertDialog.Builder(this, R.style.dialog).create();
    View view = View.inflate(this, R.layout.dialog_progress, null);
    dialog.setView(view);
    dialog.setCancelable(false);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.image_back:
        finish();
        break;
      case R.id.button_commit:
        commitFeedback();
        break;
      case R.id.button_add_pic:
        addPicture();
        break;
      default:
        break;
    }
  }

  /**
   * A new popup is built on each tap, so its dismiss listener always belongs to the popup being
   * shown; the keyboard is hidden so it does not cover the popup.
   */
  private void addPicture() {
    initPopWindow();
    showSelectPicPopupWindow();
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editFeedback.getWindowToken(), 0);
  }

  private void initPopWindow() {
    mPopupWindow = new SelectPicPopupWindow(FeedbackActivity.this, itemsOnClick);
    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        // Fade the background back in step by step
        new Thread(new Runnable() {
          @Override public void run() {
            // Raises alpha by 0.01 every 2 ms until it reaches 1, so from 0.3 this takes about 70
            // steps; each value goes to mHandler so that the window is changed on the UI thread.
            while (alpha < 1f) {
              try {
                Thread.sleep(2);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              Message msg = mHandler.obtainMessage();
              msg.what = 0x01;
              alpha += 0.01f;
              msg.obj = alpha;
              mHandler.sendMessage(msg);
            }
          }
        }).start();
      }
    });
  }

  public void showSelectPicPopupWindow() {
    // Dim the background step by step while the popup is shown
    new Thread(new Runnable() {
      @Override public void run() {
        // Lowers alpha by 0.01 every millisecond until it drops to alphaSet, so from 1.0 this
        // takes about 70 steps.
        while (alpha > alphaSet) {
          try {
            Thread.sleep(1);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          Message msg = mHandler.obtainMessage();
          msg.what = 0x01;
          alpha -= 0.01f;
          msg.obj = alpha;
          mHandler.sendMessage(msg);
        }
      }
    }).start();
    // The commit button only supplies the window to attach to; bottom and center-horizontal
    // gravity place the popup at the bottom of the screen.
    mPopupWindow.showAtLocation(buttonCommit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  private void commitFeedback() {
    // Empty text stops here with a toast and no dialog; pictures alone are not enough.
    if (TextUtils.isEmpty(editFeedback.getText().toString())) {
      ToastUtil.toast(this, "反馈内容不能为空哦~");
    } else {
      dialog.show();
      // Without pictures the record is saved at once, skipping the upload chain.
      if (mBitmapVector.size() > 0) {
        uploadBitmap();
      } else {
        commit();
      }
    }
  }

  private void uploadBitmap() {
    // Each successful upload advances the index and calls back into this method, so bitmaps go out
    // strictly one after another; a failed one is sent again on the next submit. Once the index
    // reaches the count, the record is saved.
    if (uploadIndex == mBitmapVector.size()) {
      commit();
    } else {
      Bitmap photo = mBitmapVector.get(uploadIndex);
      // Name is user object id + current time in ms + ".jpg", e.g. "abc" and 1234 give
      // "abc1234.jpg". A signed-in user is required.
      final String fileName = AVUser.getCurrentUser().getObjectId()
        + System.currentTimeMillis() + ".jpg";
      // The bitmap is first written to a local file, because the upload takes a file path; the
      // remote key is the same name under "upload/feedback/".
      this.nativeImagePath = FileUtil.saveFile(FeedbackActivity.this, fileName, photo);
      QiNiuClient.initConfig(this.nativeImagePath,
        "upload/feedback/" + fileName, new UpCompletionHandler() {
          @Override public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
              uploadPhotoPaths.add(fileName);
              uploadIndex++;
              uploadBitmap();
            } else {
              Logger.e(info.toString());
              ToastUtil.toast(FeedbackActivity.this, "上传失败，请稍后重试");
              dialog.dismiss();
            }
          }
        });
    }
  }

  private void commit() {
    // Saves userId and content, plus the uploaded file names only when at least one upload
    // succeeded. On success the screen closes; either way the progress dialog is dismissed.
    AVObject feedback = new AVObject("Feedback");
    feedback.put("userId", AVUser.getCurrentUser().getObjectId());
    feedback.put("content", editFeedback.getText().toString());
    StringBuilder sb = new StringBuilder("[");
    sb.deleteCharAt(sb.length() - 1);
    sb.append("]");
    if (uploadPhotoPaths.size() > 0) {
      feedback.put("images", uploadPhotoPaths);
    }
    feedback.saveInBackground(new SaveCallback() {
      @Override public void done(AVException e) {
        if (e == null) {
          ToastUtil.toast(FeedbackActivity.this, "提交成功");
          FeedbackActivity.this.finish();
        } else {
          ToastUtil.toast(FeedbackActivity.this, "提交失败，请稍后重试");
        }
        dialog.dismiss();
      }
    });
  }

  /**
   * Records the uri, loads it center-cropped into the thumbnail and inserts the thumbnail just
   * before the last flexbox child, which is the add button. When the third thumbnail arrives, the
   * add button is removed, which caps the pictures at three. Decoding the full bitmap then starts
   * in the background.
   */
  private void setPicToView(Intent picdata, ImageView imageView) {
    Uri data = picdata.getData();
    localPaths.add(data);
    Glide.with(this).load(data).centerCrop().into(imageView);
    flexboxFeedback.addView(imageView, flexboxFeedback.getChildCount() - 1);
    if (imageViews.size() >= 3) {
      flexboxFeedback.removeView(buttonAddPic);
      hasAdd = !hasAdd;
    }
    insertBitmap(data);
  }

  public void takePhoto() {
    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // SystemClock.currentThreadTimeMillis gives this thread's running time, so a value of 512
    // yields "feedback512.jpg"; the name is stored so that onActivityResult can find the file in
    // external storage afterwards.
    String takePhotoPath =
      IMAGE_FILE_NAME + SystemClock.currentThreadTimeMillis() + ".jpg";
    takePhotoPaths.add(takePhotoPath);
    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
      Uri.fromFile(new File(Environment.getExternalStorageDirectory(), takePhotoPath)));
    startActivityForResult(takeIntent, REQUESTCODE_TAKE);
  }

  public void pickPhoto() {
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, REQUESTCODE_PICK);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled pick, photo or preview returns here and leaves all lists untouched.
    if (resultCode == RESULT_CANCELED) return;
    switch (requestCode) {
      case REQUESTCODE_PICK:
        if (data != null) {
          addImageView(data.getData());
          setPicToView(data, imageViews.get(imageViews.size() - 1));
        }
        break;
      case REQUESTCODE_TAKE:
        // The camera writes to the EXTRA_OUTPUT file, so the path is rebuilt from the last stored
        // name and wrapped in an Intent; setPicToView then treats it like a gallery pick.
        File temp = new File(Environment.getExternalStorageDirectory() + "/"
          + takePhotoPaths.get(takePhotoPaths.size() - 1));
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(temp));
        addImageView(Uri.fromFile(temp));
        setPicToView(intent, imageViews.get(imageViews.size() - 1));
        break;
      case REQUESTCODE_BIG_PHOTO:
        if (resultCode == RESULT_OK) {
          Uri data1 = data.getData();
          // The returned uri is matched in localPaths, and the same index is used for the flexbox,
          // bitmap and thumbnail lists, since thumbnails fill the flexbox first, in pick order.
          // For example, removing the second of three pictures removes index 1 from all four.
          int index = localPaths.indexOf(data1);
          localPaths.remove(data1);
          flexboxFeedback.removeViewAt(index);
          mBitmapVector.removeElementAt(index);
          imageViews.remove(index);

          // With fewer than three pictures again, the add button goes back at the end if it had
          // been removed.
          if (!hasAdd) {
            flexboxFeedback.addView(buttonAddPic);
            hasAdd = !hasAdd;
          }
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Makes an 80dp square thumbnail with 4dp right and bottom margins; tapping it opens
   * BigPhotoActivity on the same uri, and that activity's OK result removes the picture.
   */
  private void addImageView(final Uri data) {
    ImageView imageView = new ImageView(FeedbackActivity.this);
    FlexboxLayout.LayoutParams layoutParams =
      new FlexboxLayout.LayoutParams(dip2px(80), dip2px(80));
    int mPaddingRight = DensityUtil.dip2px(FeedbackActivity.this, 4);
    int mPaddingBottom = DensityUtil.dip2px(FeedbackActivity.this, 4);
    layoutParams.setMargins(0, 0, mPaddingRight, mPaddingBottom);
    imageView.setLayoutParams(layoutParams);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(FeedbackActivity.this, BigPhotoActivity.class);
        intent.setData(data);
        startActivityForResult(intent, REQUESTCODE_BIG_PHOTO);
      }
    });
    imageViews.add(imageView);
  }

  /**
   * Lowering lp.alpha makes the whole activity window translucent behind the popup;
   * FLAG_DIM_BEHIND is added on every call.
   */
  private void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

  }

  /**
   * Created on the main thread, so it runs there; the worker threads only post alpha values, and
   * the window changes here.
   */
  Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0x01:
          backgroundAlpha((Float) msg.obj);
          break;
        default:
          break;
      }
    }
  };


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
    @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUESTCODE_PICK :
        // The gallery opens only if the single storage read permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          pickPhoto();
        } else {
          ToastUtil.toast(this, "打开相册功能需要授予这个权限哦");
        }
        break;
      case REQUESTCODE_TAKE :
        // The camera needs every requested permission granted.
        boolean allow = true;
        for (int result : grantResults) {
          if (result != PackageManager.PERMISSION_GRANTED) {
            allow = false;
          }
        }
        if (allow) {
          takePhoto();
        } else {
          ToastUtil.toast(this, "拍照功能需要授予这个权限哦");
        }
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(this.getLocalClassName());
    MobclickAgent.onResume(this);
  }
  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(this.getLocalClassName());
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Decodes the picked uri off the main thread; a failed decode is only logged, so that picture
   * has no bitmap to upload.
   */
  private void insertBitmap(final Uri data) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          mBitmapVector.add(BitmapUtils.getBitmapFormUri(FeedbackActivity.this, data));
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }


  /**
   * Converts dp to pixels, rounding to the nearest: 80dp at density 1.5 is 120.5, giving 120, and
   * at density 2.0 is 160.5, giving 160.
   */
  public int dip2px(float dpValue) {
    final float scale = getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * The camera also needs external storage write, because the photo is saved to a file there.
   */
  private static final String[] permissionsArray = new String[] {
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  /**
   * Only the missing permissions are requested, under REQUESTCODE_TAKE; if none are missing, the
   * camera opens at once.
   */
  private void checkRequiredPermission(){
    List<String> permissionsList = new ArrayList<>();
    for (String permission:permissionsArray) {
      if(ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
        permissionsList.add(permission);
      }

    }
    if(permissionsList.size()>0){
      ActivityCompat.requestPermissions(this,permissionsList.toArray(new String[permissionsList.size()]),REQUESTCODE_TAKE);
    }else{
      takePhoto();
    }
  }
}
