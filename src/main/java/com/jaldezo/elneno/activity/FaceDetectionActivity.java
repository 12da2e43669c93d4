/*
 * Shows a front-camera preview with a circular overlay, captures a still when the capture button
 * is pressed, and sends a compressed crop of it with the device gid to GlnkFeatureAuth.
 * loadIntentData first resolves the user and device from GreenDao and finishes the activity when
 * the extras are missing or nothing matches. The auth result callback then either opens
 * FaceSetNameActivity with the returned picture and feature URLs or asks the user to collect
 * again. Image analysis runs on a single-thread executor, and dispatchFrame hands a frame to
 * analyzeFrame. The capturing flag is set by the button and cleared when the upload step ends;
 * while it is set, analyzeFrame drops frames unprocessed.
 */
package com.jaldezo.elneno.activity;

import app.config.SessionManager;
import app.databinding.FaceDetectionBinding;
import app.dialog2.Dialogs;
import app.facedetect.FaceDetectionCallback;
import app.util.Base64Util;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import com.jaldezo.elneno.activity.tenant.settings.FaceSetNameActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;

import glnk.client.GlnkFeatureAuth;
import glnk.client.GlnkFeatureAuthListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectionActivity extends AppCompatActivity {
    private FaceDetectionBinding binding;
    private ExecutorService executor;
    /**
     * Set on a capture click and cleared once cropAndUpload finishes or the preview yields no
     * bitmap; while true, further clicks are ignored and analyzeFrame closes incoming frames
     * without detection.
     */
    private boolean capturing=false;

    /**
     * The capture after size-limited JPEG compression, decoded back into a bitmap; this is what
     * gets re-encoded and submitted.
     */
    private Bitmap lastBitmap;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Optional extras naming an existing face entry; they are forwarded to FaceSetNameActivity
     * only when faceId is non-empty.
     */
    private String faceId,faceName;
    /**
     * Created in onCreate, then released and nulled in onDestroy, so a capture that finishes after
     * destroy skips the upload.
     */
    private GlnkFeatureAuth featureAuth;
    /**
     * Created lazily on the first analyzed frame and closed in onDestroy only if it was ever
     * created.
     */
    private FaceDetector detector;


    //手动捕获
    private void captureFromPreview(){
        // PreviewView.getBitmap returns null when no frame has been rendered yet; the flag is then
        // reset so the button can be pressed again.
        Bitmap uncropped = binding.previewView.getBitmap();
        if(uncropped!=null)
            cropAndUpload(uncropped);
        else
            capturing=false;
    }


    /**
     * Encodes at the given quality and shows the size in whole kilobytes as a toast, so it has to
     * run on a thread with a looper such as the main thread; closing a ByteArrayOutputStream has
     * no effect, hence the IOException is only printed.
     */
    private byte[] compressToJpeg(Bitmap src,int quality){
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG,quality,out);
        byte[] jpegData=out.toByteArray();

        Toast.makeText(this, "采集成功，图片大小: "+jpegData.length/1024 + "KB", Toast.LENGTH_SHORT).show();
        try{
            out.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        return jpegData;
    }

    /**加载传入的数据*/
    private void loadIntentData(){
        // Requires the user id, device gid and virtual channel number extras; if any is empty, or
        // no stored user or device matches them, the activity is finished and deviceInfo stays
        // unset.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vr_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        faceId = intent.getStringExtra("faceId");
        faceName = intent.getStringExtra("faceName");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid) || TextUtils.isEmpty(vr_chn_no))
        {
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null)
        {
            finish();
            return;
        }
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid)
                        , GDBeanDeviceInfoDao.Properties.Gid.eq(gid)
                        , GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vr_chn_no)).list();
        // Several devices can match the three keys; the first returned row is used.
        if (deviceList.size() != 0)
            deviceInfo = deviceList.get(0);
        if (deviceInfo == null) {
            finish();
            return;
        }
        // The device's own primary key is the foreign key that lock rows point to; an empty list
        // is stored rather than null when no locks exist.
        String devForeignKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(devForeignKey)).list();

        if (lockInfoList == null || lockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(lockInfoList);
        }
    }

    /**
     * Runs on the main thread, and the capturing flag makes a second tap during a capture do
     * nothing.
     */
    private void onCaptureClick(View v){
        if(!capturing){
            capturing=true;
            captureFromPreview();
        }
    }

    /**
     * Called from the detector's success listener with the frame that produced the faces.
     */
    private static void closeImageProxy(ImageProxy image,List<Face> faces) {
        // 检测结果未使用，仅释放当前帧
        faces.isEmpty();
        // The frame must be closed or the analyzer stops receiving new frames; this closes it when
        // detection succeeds.
        image.close();
    }

    /**
     * Runs on the analysis executor for each frame; the ImageProxy has to be closed on every path,
     * either here while capturing or in one of the detector's listeners.
     */
    private void analyzeFrame(ImageProxy image) {
        // The frame is closed and skipped while a capture is running.
        if(capturing){
            image.close();
            return;
        }
        // Passing the frame's rotation lets ML Kit read the image upright whatever the sensor
        // orientation.
        InputImage inputImage = InputImage.fromMediaImage(
                image.getImage(),
                image.getImageInfo().getRotationDegrees()
        );

        // A detector client is created for the first frame and reused afterwards.
        if (detector == null) {
            detector = FaceDetection.getClient(
                    new FaceDetectorOptions.Builder()
                            .setPerformanceMode(1)
                            .build()
            );
        }

        // Processing is asynchronous, so this method returns before the frame is closed; the
        // success or failure listener then closes it.
        detector.process(inputImage).addOnSuccessListener(faces ->
                closeImageProxy(image, faces)
        ).addOnFailureListener(e -> image.close());
    }


    /**
     * Called from the future's listener, so get() returns the completed provider without blocking;
     * any failure is only logged and leaves the camera unbound.
     */
    private void bindCamera(ListenableFuture<ProcessCameraProvider> providerFuture){
        try{
            ProcessCameraProvider cameraProvider = providerFuture.get();

            //预览
            Preview preview = new Preview.Builder().build();

            //图像分析

            ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(0)
                    .setTargetResolution(new Size(480,320))
                    .build();

            // Frames are analyzed on the single-thread executor created in onCreate, not on the
            // main thread.
            imageAnalysis.setAnalyzer(executor,new FaceDetectionCallback(this));

            //选择前置相机
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(0)
                    .build();

            //清除旧绑定
            cameraProvider.unbindAll();
            // unbindAll first clears earlier use cases so this binding does not conflict with
            // them; binding to this activity's lifecycle starts and stops the camera along with
            // it.
            cameraProvider.bindToLifecycle(this,cameraSelector,preview,imageAnalysis);

            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
        }catch(Exception e){

            Log.e("FaceCapture","Camera init failed",e);
        }
    }

    /**
     * Assumes the overlay circle lies inside the bitmap, since createBitmap throws when the region
     * runs past its edges. Example with radius 300 and bitmap width 1080: cropWidth is 600 and
     * cropLeft is 240+100=340, and the width is 400, so the crop spans x 340 to 740 and stays
     * centred at 540; the height is the full 600, starting at centerY-300.
     */
    private void cropAndUpload(Bitmap fullBitmap){
        //裁剪圆形区域
        int cropWidth=binding.overlayView.getCircleRadius()*2;
        int cropHeight=cropWidth;
        float centerY = binding.overlayView.getCenterY();
        int cropLeft=(fullBitmap.getWidth()-cropWidth)/2+cropWidth/6;
        int cropTop=(int)(centerY-binding.overlayView.getCircleRadius());
        Bitmap cropped = Bitmap.createBitmap(fullBitmap,cropLeft,cropTop,cropWidth*2/3,cropHeight);

        // Shrinks to fit within 480x320 while keeping the aspect ratio; for example, a 400x600
        // crop becomes 213x320.
        Bitmap resized = scaleBitmap(cropped, 480, 320);

        ByteArrayOutputStream stream;
        byte[] imageBytes;
        // Quality starts at 85 and drops by 5 until the JPEG is at most 50 KB. The loop stops once
        // quality reaches 20 after decrementing, so the lowest quality tried is 25, and a result
        // still above 50 KB at that point is kept.
        int quality = 85;
        stream = new ByteArrayOutputStream();

        do {
            // reset discards the previous attempt's bytes so that each pass measures only the new
            // encoding.
            stream.reset();
            resized.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 5;
        } while (stream.toByteArray().length > 50 * 1024 && quality > 20);
        imageBytes = stream.toByteArray();
        lastBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if(lastBitmap!=null){
            // The decoded bitmap is re-encoded at quality 100, and those bytes are submitted
            // together with the device gid.
            byte[] data = compressToJpeg(lastBitmap,100);

            if(featureAuth != null)
                featureAuth.doTask(data,deviceInfo.getGid());
        }
        // Cleared here so that new clicks and frame analysis resume; the auth result arrives later
        // through the listener set up in onCreate.
        capturing=false;
    }

    /**
     * The larger of the width and height ratios sets the scale so that both sides fit the bounds;
     * images already within bounds are returned as they are and never enlarged.
     */
    private Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        float ratio = Math.max(
                (float)src.getWidth()/maxWidth,
                (float)src.getHeight()/maxHeight
        );

        // 无需缩放时直接返回原图
        if (ratio <= 1.0f) return src;

        return Bitmap.createScaledBitmap(
                src,
                Math.round(src.getWidth()/ratio),
                Math.round(src.getHeight()/ratio),
                true
        );
    }

    private void initCamera() {
        // The provider is obtained asynchronously; the listener runs bindCamera on the main thread
        // once it is ready, as lifecycle binding requires.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);

        future.addListener(() -> bindCamera(future), ContextCompat.getMainExecutor(this));

    }




    /**
     * Content and session registration come first, then intent data, then the auth client,
     * executor and camera; the executor is assigned before initCamera because bindCamera passes it
     * to the analyzer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FaceDetectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SessionManager.getInstance().register(this);

        applyStatusBarStyle();
        loadIntentData();

        //首先请求人脸识别结果
        featureAuth = new GlnkFeatureAuth(this, new GlnkFeatureAuthListener(){
            /**
             * 人脸识别的结果回调。
             *
             * @param nResult - 识别的结果，1 表示成功。
             * @param nReverse - 预留参数。
             * @param sPicUrl - 人脸图片路径。
             * @param sFeatureUrl - 人脸特征路径。
             */
            @Override
            public void onFeatureAuthResult(int nResult, int nReverse, String sPicUrl, String sFeatureUrl) {
                super.onFeatureAuthResult(nResult, nReverse, sPicUrl, sFeatureUrl);
                LogUtils.debug("FaceDetectionActivity", "onFeatureAuthResult nResult = " + nResult + "\nnReverse = " + nReverse + "\nsPicUrl = " + sPicUrl + "\nsFeatureUrl = " + sFeatureUrl);
                // Per the callback's contract, 1 means success; any other value shows a retry
                // prompt whose only button closes the activity.
                if(1==nResult)
                {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Empty or null URLs are stored as empty strings, so both keys are always
                        // present in the JSON.
                        String picUrl = TextUtils.isEmpty(sPicUrl) ? "" : sPicUrl;
                        String feaUrl = TextUtils.isEmpty(sFeatureUrl) ? "" : sFeatureUrl;
                        jsonObject.put("pic_url", picUrl);
                        jsonObject.put("fea_url", feaUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // FaceSetNameActivity receives the pic_url/fea_url JSON Base64-encoded in the
                    // face_info extra, along with the same three ids this activity was started
                    // with.
                    byte[] base64Data = Base64Util.encode(jsonObject.toString().getBytes());
                    String strData = new String(base64Data);
                    Intent intent = new Intent(FaceDetectionActivity.this, FaceSetNameActivity.class);
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    if (!TextUtils.isEmpty(faceId)) {
                        intent.putExtra("faceId", faceId);
                        intent.putExtra("faceName", faceName);
                    }
                    intent.putExtra("face_info", strData);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // This activity finishes after the handover, so going back from the name
                    // screen does not return to the camera.
                    finish();
                }else{
                    String collectAgainMessage =  getString(R.string.collect_again);
                    Dialogs.showConfirmDialog(FaceDetectionActivity.this, collectAgainMessage,
                            getString(R.string.yes), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });
        executor= Executors.newSingleThreadExecutor();

        initCamera();

        binding.captureButton.setOnClickListener(v -> onCaptureClick(v));
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The executor is shut down without waiting, so a frame already being analyzed may still
        // finish.
        executor.shutdown();
        if(detector != null){
            detector.close();
        }
        if(featureAuth != null){
            featureAuth.release();
            featureAuth = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The placeholder view, when the layout has one, is sized to the system status bar height.
        View statusBarView = findViewById(R.id.statusBarView);
        if (statusBarView != null) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
        }
    }

    public void applyStatusBarStyle() {
        // Only applied above API level M; the light flag asks for dark status bar icons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 when that identifier is not
     * found.
     */
    public int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    //由图像分析回调调用，转交给当前Activity分析帧
    public static void dispatchFrame(FaceDetectionActivity activity, ImageProxy image) {
        // Forwards on the calling thread, so analyzeFrame runs on the analysis executor when the
        // image analysis callback invokes this.
        activity.analyzeFrame(image);
    }


}
