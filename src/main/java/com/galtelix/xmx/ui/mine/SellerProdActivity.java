/*
 * Collects a seller's product submission, made of one picture and five text fields, and saves it
 * as a SellerProd record. Tapping the image opens a picker popup whose dimming is animated by
 * worker threads that post alpha steps to mHandler. Choosing camera or gallery may first request
 * runtime permissions; it then launches the matching activity, and onActivityResult shows the
 * result and stores its Uri in currentUri. Committing validates the form, shows a blocking dialog
 * and uploads the picture to Qiniu under a generated name; only after a successful upload does it
 * save the record, whose cover field holds that name.
 */
package com.galtelix.xmx.ui.mine;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.galtelix.xmx.QiNiuClient;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.BitmapUtils;
import com.galtelix.xmx.util.FileUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.galtelix.xmx.widght.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SellerProdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Also serves as the permission request code for gallery read access, so both
     * onRequestPermissionsResult and onActivityResult branch on 0 and 1.
     */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    /**
     * Prefix for camera output files written to the external storage root.
     */
    private static final String IMAGE_FILE_NAME = "sellerProd";
    /**
     * Both must be granted before the camera opens; checkRequiredPermission asks only for the ones
     * still missing.
     */
    private static final String[] permissionsArray = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.text_recommended)
    TextView mTextRecommended;
    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.edit_prod_desc)
    EditText mEditProdDesc;
    @BindView(R.id.edit_prod_link)
    EditText mEditProdLink;
    @BindView(R.id.image_prod)
    ImageView mImageProd;
    @BindView(R.id.edit_discount_info)
    EditText mEditDiscountInfo;
    @BindView(R.id.edit_backup)
    EditText mEditBackup;
    @BindView(R.id.edit_communication)
    EditText mEditCommunication;
    @BindView(R.id.button_commit)
    Button mButtonCommit;
    private SelectPicPopupWindow mPopupWindow;
    /**
     * Each camera launch appends its file name here, and the camera result reads the last entry.
     * The list is saved in onSaveInstanceState, so the name survives if the activity is recreated
     * while the camera app is in front.
     */
    private ArrayList<String> takePhotoPaths = new ArrayList<>();
    /**
     * Set only by setPicToView; null means no picture has been chosen, which checkEmpty rejects.
     */
    private Uri currentUri = null;
    /**
     * Current window alpha, stepped by 0.01 between alphaSet and 1.0 by the fade threads; each
     * change is made under the activity's lock.
     */
    private float alpha = 1.0f;
    private final float alphaSet = 0.3f;
    private AlertDialog dialog;

    /**
     * Created along with the activity, so handleMessage runs on the thread that owns the window. A
     * message with what set to 1 carries a Float alpha for backgroundAlpha.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    backgroundAlpha((Float) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Dismissing the popup first also starts the fade back to full brightness. On Android 6 (M)
     * and later, permissions are checked at run time before the camera or gallery opens.
     */
    private View.OnClickListener itemsOnClick=new View.OnClickListener(){
        public void onClick(View v) {
            mPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkRequiredPermission();
                    } else {
                        takePhoto();
                    }
                    break;
                case R.id.pickPhotoBtn:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SellerProdActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SellerProdActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTCODE_PICK);
                        } else {
                            pickPhoto();
                        }
                    } else {
                        pickPhoto();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_prod);
        ButterKnife.bind(this);
        // Restores the camera file names recorded before the activity was recreated; if the key is
        // missing, the empty list is kept.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("takePhotoPaths") != null) {
            takePhotoPaths = savedInstanceState.getStringArrayList("takePhotoPaths");
        }
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("takePhotoPaths", takePhotoPaths);
    }

    private void initData(){
        initProgressDialog();
        initPopWindow();
        mImageBack.setOnClickListener(this);
        mTextRecommended.setOnClickListener(this);
        mImageProd.setOnClickListener(this);
        mButtonCommit.setOnClickListener(this);
    }

    private void initProgressDialog() {
        // Not cancelable, so back cannot close it while the upload and save run; only their
        // callbacks dismiss it.
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        View view = View.inflate(this,R.layout.dialog_progress,null);
        dialog.setView(view);
        dialog.setCancelable(false);
    }

    private void initPopWindow() {
        mPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Raises alpha by 0.01 every 2 ms until it reaches 1.0; from 0.3 that is about 70
                // steps. Each step is sent through mHandler because the window must be changed on
                // its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1.0f) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            synchronized (SellerProdActivity.this) {
                                alpha += 0.01f;
                                msg.obj = alpha;
                            }
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
    }

    public void showSelectPicPopupWindow() {
        // Fades the window toward alphaSet in 0.01 steps every 1 ms on a worker thread, while the
        // popup is shown at once on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha > alphaSet) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    // The new value is copied into msg.obj inside the lock, so each message
                    // carries the alpha of its own step.
                    synchronized (SellerProdActivity.this) {
                        alpha -= 0.01f;
                        msg.obj = alpha;
                    }
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
        mPopupWindow.showAtLocation(mImageProd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.button_commit:
                commit();
                break;
            case R.id.text_recommended:
                startActivity(new Intent(this,SellerHistoryActivity.class));
                break;
            case R.id.image_prod:
                showSelectPicPopupWindow();
                break;
        }
    }

    /**
     * 提交
     * */
    private void commit() {
        // checkEmpty returns true when something is missing, so the upload starts only for a
        // complete form.
        if (!checkEmpty()){
            dialog.show();
            uploadBitmap();
        }
    }
    /**
     * 上传商品图片
     */
    private void uploadBitmap() {
        Bitmap photo = null;
        try {
            photo = BitmapUtils.getBitmapFormUri(this,currentUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The name is the user's object id followed by the current epoch milliseconds; for
        // example, id "u1" at 1000 ms gives "u11000.jpg".
        final String fileName = AVUser.getCurrentUser().getObjectId() + System.currentTimeMillis() + ".jpg";
        String nativeImagePath = FileUtil.saveFile(this,fileName,photo);
        // The remote key adds the upload/sellerProd/ prefix, while the saved record stores only
        // the bare file name.
        QiNiuClient.initConfig(nativeImagePath, "upload/sellerProd/" + fileName, new UpCompletionHandler(){
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // After a successful upload, commitSellerProd takes over closing the dialog; on
                // failure the response is logged, the user is told, and the dialog closes here.
                if (info.isOK()){
                    commitSellerProd(fileName);
                }else {
                    Logger.e(info.toString());
                    ToastUtil.toast(SellerProdActivity.this, "上传失败，请稍后重试");
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 提交
     * */
    private void commitSellerProd(final String fileName) {
        // Values are read again from the inputs at save time and trimmed the same way checkEmpty
        // tested them.
        AVObject object = new AVObject("SellerProd");
        object.put("userId", AVUser.getCurrentUser().getObjectId());
        object.put("intro", mEditProdDesc.getText().toString().trim());
        object.put("url", mEditProdLink.getText().toString().trim());
        object.put("cover", fileName);
        object.put("benefit", mEditDiscountInfo.getText().toString().trim());
        object.put("note", mEditBackup.getText().toString().trim());
        object.put("phone",mEditCommunication.getText().toString().trim());
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null){
                    ToastUtil.toast(SellerProdActivity.this,"提交成功，可在历史中查看进度");
                    finish();
                }else {
                    ToastUtil.toast(SellerProdActivity.this,"提交失败，请稍后重试");
                }
                // Dismissed on both outcomes; on failure the form stays filled, and another commit
                // repeats both the upload and the save.
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks the picture and then the fields in screen order, and shows a message only for the
     * first one missing. Whitespace-only text counts as empty because of trim. Returns false only
     * when everything is present.
     */
    private boolean checkEmpty() {
        if (currentUri == null) {
            ToastUtil.toast(this,"商品图片不能为空");
        }else if (TextUtils.isEmpty(mEditProdDesc.getText().toString().trim())) {
            ToastUtil.toast(this,"商品介绍不能为空");
        } else if (TextUtils.isEmpty(mEditProdLink.getText().toString().trim())) {
            ToastUtil.toast(this,"商品链接不能为空");
        } else if (TextUtils.isEmpty(mEditDiscountInfo.getText().toString().trim())) {
            ToastUtil.toast(this,"优惠信息不能为空");
        } else if (TextUtils.isEmpty(mEditBackup.getText().toString().trim())) {
            ToastUtil.toast(this,"备注信息不能为空");
        }  else if (TextUtils.isEmpty(mEditCommunication.getText().toString().trim())) {
            ToastUtil.toast(this,"联系方式不能为空");
        }  else {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is RESULT_CANCELED, so a cancelled camera or gallery leaves the current
        // picture unchanged.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (data != null) {
                    setPicToView(data, mImageProd);
                }
                break;
            case 1:
                // The camera writes to the file passed as EXTRA_OUTPUT, and its result intent is
                // not read. The path is rebuilt from the last recorded name and wrapped in a new
                // intent, so setPicToView handles both sources the same way.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + takePhotoPaths.get(takePhotoPaths.size() - 1));
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(temp));
                setPicToView(intent, mImageProd);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE_PICK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto();
                } else {
                    ToastUtil.toast(this,"打开相册功能需要授予这个权限哦");
                }
                break;
            case REQUESTCODE_TAKE:
                // The camera flow may have asked for one or both permissions; every returned
                // result must be granted.
                boolean allow=true;
                for(int result:grantResults){
                    if(result!=PackageManager.PERMISSION_GRANTED){
                        allow=false;
                    }
                }
                if (allow) {
                    takePhoto();
                } else {
                    ToastUtil.toast(this,"拍照功能需要授予这个权限哦");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        // 拍照后文件名称是时间戳
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is recorded before the camera starts, because onActivityResult needs it to find
        // the output file.
        String takePhotoPath = IMAGE_FILE_NAME + SystemClock.currentThreadTimeMillis() + ".jpg";
        takePhotoPaths.add(takePhotoPath);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), takePhotoPath)));
        startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
    }

    /**
     * 从相册选择图片
     */
    public void pickPhoto() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images in shared external storage; the chosen item's Uri comes back
        // as the result intent's data.
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
    }

    /**
     * 显示所选图片并记录其Uri
     */
    private void setPicToView(Intent picdata, ImageView view) {
        Uri selectedImage = picdata.getData();
        // Glide loads and centre-crops the image asynchronously; it is currentUri, not the
        // displayed image, that the upload later decodes.
        Glide.with(this).load(selectedImage).centerCrop().into(view);
        currentUri = selectedImage;
    }

    /**
     * Called once per fade step with values between about alphaSet and 1.0; it changes the alpha
     * of the whole window.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @TargetApi(23)
    private void checkRequiredPermission() {
        // Collects only the permissions not yet granted; if none are missing, the camera opens at
        // once without a dialog.
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissionsArray) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUESTCODE_TAKE);
        } else {
            takePhoto();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same analytics page and session calls as the history screen.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }
}
