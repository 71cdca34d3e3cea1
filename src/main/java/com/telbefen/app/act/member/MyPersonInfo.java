/*
 * Shows and edits the signed-in user's profile, which is shared with the editing screens through
 * ModifyUserInfoHelper. On start the cached profile is drawn at once, or, if there is none, it is
 * fetched over HTTP and drawn when mHandler receives LOAD_OVER. Tapping a row opens a separate
 * editing screen. On return, onResume re-reads the shared profile and, if
 * ModifyUserInfoHelper.isChange is set, posts the whole profile back. Changing the avatar runs a
 * chain of activity results: camera (request 1) or gallery (request 2), then the system crop
 * screen (request 0), then local compression and an upload whose outcome reaches mHandler and
 * triggers the same profile post. Temporary image paths live in fields and are saved in the
 * instance state so the chain can continue after the activity is recreated.
 */
package com.telbefen.app.act.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbefen.app.act.base.APubActivity;
import com.telbefen.app.act.web.AdWebDetail;
import com.telbefen.app.event.XqInfoChangeEvent;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.http.UrlProduce;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.PersonInfoBean;
import com.telbefen.app.util.FileUtil;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageUtils;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.ModifyUserInfoHelper;
import com.telbefen.app.util.MyTime;
import com.telbefen.app.util.StrUtil;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.widget.MemberLevelView;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MyPersonInfo extends APubActivity implements View.OnClickListener{
    public static final String TAG = MyPersonInfo.class.getSimpleName();
    /**
     * Message code the fetch callback sends to mHandler so setData runs from the handler; it
     * shares one switch with the ImageHelper and ModifyUserInfoHelper codes, so its value must not
     * equal any of theirs.
     */
    public static final int LOAD_OVER = 103;
	/**
	 * The only picture type the crop-result branch handles; with any other picType a request-0
	 * result does nothing.
	 */
	public static final int PIC_TYPE_HEAD = 1;
	//效果控制
	private ProgressBar loadBar;
    /**
     * Hidden when the profile fetch returns, whether it succeeded or failed.
     */
    private ProgressBar proBar;
    /**
     * Made visible in setData, after a profile has been drawn.
     */
    private View dataV;

	//界面UI
	private ImageView headImage;//头像
	private TextView uNameTag;//用户名--标签
	private TextView uNameTv;//用户名--内容
	private TextView rzStateTv;//认证状态
    private TextView rzTagTv;//认证
    private TextView xqTagTv;//小区
    private TextView xqConentTv;//小区值
    private TextView addressTag;//我的地址
	private TextView addressConentTv;//我的地址值
	private TextView sexTag;//性别 标签
	private TextView sexTv;//性别 
	private TextView signatureContent;//个性签名值
	private TextView personalSignature;//个性签名标签
	private TextView score;//积分
	private RelativeLayout scoreRl;//积分布局
    private MemberLevelView level;
	
	//数据模型
	ImageInfoModel headImg;//上传后返回值，图片地址
	/**
	 * All three are written to the saved instance state so the camera, crop and compress steps can
	 * find their files after the activity is recreated.
	 */
	String orignPath,cropPath,compressPath;//原始图片、裁剪后图片，压缩后图片 path
	private Uri orignUri,cropUri; //原始图片、裁剪后图片 uri
	private File orignFile,afterCropCompressFile;//原始图片、压缩后图片 file
	File cropFile;//裁剪后图片 file
	/**
	 * Set before the picker dialog opens and restored with the instance state, because the camera
	 * and crop result branches check it.
	 */
	private int picType;//1：头像
	
    private LinearLayout userLevelcV;

    protected ImageLoader imageLoader = ImageLoader.getInstance();//加载
    DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);
	/**
	 * Re-read from ModifyUserInfoHelper in initData, onResume and after a successful fetch; it is
	 * null until the helper holds a profile, and the methods that draw or post it need it
	 * non-null.
	 */
	private PersonInfoBean myPersonInfo; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_v);
	}
	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		
	}

	@Override
	public void initUi() {
		super.initUi();
		loadBar = (ProgressBar)findViewById(R.id.nav_right_pbar);
		proBar = (ProgressBar)findViewById(R.id.loading_pb);
        dataV = findViewById(R.id.data_v);
		headImage = (ImageView) findViewById(R.id.headImage_Iv);
		uNameTag  = (TextView) findViewById(R.id.username);
		uNameTv = (TextView) findViewById(R.id.username_Content);
		rzStateTv  = (TextView) findViewById(R.id.rz_state_tv);
        rzTagTv =  (TextView) findViewById(R.id.rz_tv);
        xqTagTv =  (TextView) findViewById(R.id.my_xq_tv);
        xqConentTv =  (TextView) findViewById(R.id.my_xq_content_tv);
        addressTag =  (TextView) findViewById(R.id.my_xxzz_tv);
        addressConentTv =  (TextView) findViewById(R.id.my_xxzz_content_tv);
		sexTag = (TextView) findViewById(R.id.gender);
		sexTv = (TextView) findViewById(R.id.genderContent);
		signatureContent = (TextView) findViewById(R.id.personal_signature_Content);
		personalSignature = (TextView) findViewById(R.id.personal_signature_tv);
        userLevelcV = (LinearLayout) findViewById(R.id.mpi_level_cv);
        level = (MemberLevelView) findViewById(R.id.mpi_user_level_v);
        scoreRl = (RelativeLayout) findViewById(R.id.mapi_score_rl);
        score = (TextView) findViewById(R.id.mpi_user_score_v);
	}

	@Override
	public void initListener() {
		super.initListener();

		headImage.setOnClickListener(this);
		uNameTag.setOnClickListener(this);
		sexTag.setOnClickListener(this);
        rzTagTv.setOnClickListener(this);
		personalSignature.setOnClickListener(this);
        scoreRl.setOnClickListener(this);
		addressTag.setOnClickListener(this);
        xqTagTv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
	    myPersonInfo = ModifyUserInfoHelper.getPersonInfo();
	    if(myPersonInfo != null){
    	    initTrendsData();
    	    if(ModifyUserInfoHelper.isChange){
    	        doMyPost();
    	    }
	    }
		super.onResume();
	}
	
	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("我的资料");
		navRightBtn.setVisibility(View.GONE);
		options = new DisplayImageOptions.Builder()  
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		
		myPersonInfo = ModifyUserInfoHelper.getPersonInfo();
		if(myPersonInfo == null){
		    loadPersonInfoData();
		}else{
		    setData();
		}
		if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
	}

    /**
     * Posts the user id to the profile endpoint with caching off, so every call asks the server
     * again. This runs on first open and again after a failed save, to restore the server's copy.
     */
    private void loadPersonInfoData() {
        UserUtil.initUser();
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("uid", MobileUser.getInstance().id + "");
        Log.i(TAG,"---获取用户信息---api:\n---params:"+params);
        getDataResponse = new NewGsonRequest<JsonHolder<PersonInfoBean>>(Request.Method.POST, "http://www.app-server.example/Api//User/MyInfo", new TypeToken<JsonHolder<PersonInfoBean>>() {

                }, new Response.Listener<JsonHolder<PersonInfoBean>>() {
                    @Override
                    public void onResponse(JsonHolder<PersonInfoBean> response) {
                        Log.e(TAG, "---response----:" + response);
                        proBar.setVisibility(View.GONE);
                        if (response != null && response.state == NetCode.SUCCESS && response.data != null) {
                            // The response is stored in the helper first and then read back, so
                            // this screen and the editing screens use the same profile. The mobile
                            // number is then overwritten with the one from the login record.
                            ModifyUserInfoHelper.setPersonInfoBean(response.data);
                            myPersonInfo = ModifyUserInfoHelper.getPersonInfo();
                            myPersonInfo.mobile = MobileUser.getInstance().mobile;
                            mHandler.sendEmptyMessage(MyPersonInfo.LOAD_OVER);
                        } else {
                            // The server's own message is preferred when one is present; otherwise
                            // the default failure text is shown.
                            String s = "获取数据失败";
                            if (response != null && !StringUtil.empty(response.msg)) {
                                s = response.msg;
                            }
                            ToastFactory.toast(MyPersonInfo.this, s, "failed");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proBar.setVisibility(View.GONE);
                        ToastFactory.toast(MyPersonInfo.this, "获取数据失败", "failed");
                    }
                }, params);
        getDataResponse.setTag(1001);
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }
	

    /**
     * Draws the static parts on top of initTrendsData. A level is used only if it has exactly four
     * characters. For example "0003" is shown as it is, while "12", empty or null fall back to
     * "0001".
     */
    protected void setData() {
        initTrendsData();
        score.setText(myPersonInfo.score + "");
        if(!StringUtil.empty(myPersonInfo.level) && myPersonInfo.level.length() == 4){
            level.setLevel(myPersonInfo.level);
        }else{
            level.setLevel("0001");
        }  
        dataV.setVisibility(View.VISIBLE);
    }

    /**
     * Needs myPersonInfo to be non-null. The avatar is loaded only when the profile names one, so
     * an empty avatar keeps whatever the image view already shows.
     */
    private void initTrendsData() {
		Log.e(TAG,"------myPersonInfoBean-----:"+myPersonInfo);
		UserUtil.initUser();
		
		if (!StringUtil.empty(myPersonInfo.avatar)) {
			imageLoader.displayImage("http://www.app-server.example/uploadfile/original/" + myPersonInfo.avatar, headImage, options);
		}
		uNameTv.setText(myPersonInfo.userName + "");
		//认证状态
		if(2 == myPersonInfo.auth || myPersonInfo.auth == 0){
	        rzStateTv.setText(StrUtil.getAuthStateStr(myPersonInfo.auth));
	        rzStateTv.setTextColor(getResources().getColor(R.color.v3_font_l_blue));
	        rzTagTv.setClickable(true);
	        addressTag.setClickable(true);
	        xqTagTv.setClickable(true);
		}else{
		    rzStateTv.setText(StrUtil.getAuthStateStr(myPersonInfo.auth));
            rzStateTv.setTextColor(getResources().getColor(R.color.v3_font_hint));
            rzTagTv.setClickable(false);
            addressTag.setClickable(false);
            xqTagTv.setClickable(false);
		}
		// Only "1" gives male. Any other value, including null or an empty string, shows female.
		String s = "1".equals(myPersonInfo.sex) ? "男" : "女";
		sexTv.setText(s);
		
		// Signature, home and community overwrite their text only when non-empty, so a value
		// cleared elsewhere leaves the previous text on screen.
		if (!StringUtil.empty(myPersonInfo.signature)) {
			signatureContent.setText(myPersonInfo.signature);
		}
		if(!StringUtil.empty(myPersonInfo.home)){
		    addressConentTv.setText(myPersonInfo.home + "");

		}
		if(!StringUtil.empty(myPersonInfo.community)){
		    xqConentTv.setText(myPersonInfo.community + ""); 
		}
	}
	
	/**
	 * picType is set before the dialog so the later activity results know the target. Item 0
	 * starts the camera (request 1) and item 1 starts the gallery (request 2).
	 */
	private void selectPicDilog() {
	 //设置类型
	 picType = PIC_TYPE_HEAD;
  
     final CharSequence[] items = {"相机拍摄", "手机相册"};
     AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选取").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                    	startActionCamera();
                        break;
                    case 1:
                    	startImagePick();
                        break;
                }
            }
        }).create();
     dlg.show();
 }
	
    /**
     * The chooser returns a content or file Uri for request 2, which onActivityResult turns into a
     * file path before cropping.
     */
    private void startImagePick() {
       Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
       intent.addCategory(Intent.CATEGORY_OPENABLE);
       intent.setType("image/*");
       startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
   }
	
	private void startActionCamera() {
		  // The camera writes its photo to the Uri from getCameraTempFile. As a side effect, that
		  // call also sets orignPath, orignFile and orignUri, which the request-1 result then
		  // crops.
		  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		  intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());  
	      startActivityForResult(intent, 1);
	}
	
	//-------------------------相机内存不足---(回收)重建activity，保持程序状态------------
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		Log.e(TAG, "--------onSaveI------相机重建activity---------！！！！！！----------");
		// Only non-empty paths are stored; picType is always stored.
		if(!StringUtil.empty(orignPath)){
			outState.putString("orign_img_path", orignPath);
		}
		if(!StringUtil.empty(cropPath)){
			outState.putString("crop_img_path", cropPath);
		}
		if(!StringUtil.empty(compressPath)){
			outState.putString("compress_img_path", compressPath);
		}
		outState.putInt("pic_type", picType);
        super.onSaveInstanceState(outState);
    }
	
	
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
	    super.onRestoreInstanceState(savedInstanceState);
		Log.e(TAG, "-------onRestore-------相机重建activity---------！！！！！！----------");
	    String imgPath    = savedInstanceState.getString("orign_img_path");
	    if(!StringUtil.empty(imgPath)){
	    	orignPath  = imgPath;
	    	// orignUri is rebuilt from the path because the camera result crops orignUri, not
	    	// orignPath. cropUri is not rebuilt, since the crop result reads only cropPath.
	    	orignUri = Uri.fromFile(new File(imgPath));
	    }
	    picType = savedInstanceState.getInt("pic_type");
	    String tmpCropPath    = savedInstanceState.getString("crop_img_path");
	    if(!StringUtil.empty(tmpCropPath)){
	    	cropPath  = tmpCropPath;
	    }
	    String tmpCompPath    = savedInstanceState.getString("compress_img_path");
	    if(!StringUtil.empty(tmpCompPath)){
	    	compressPath  = tmpCompPath;
	    }
	   
    }
	
	//-------------------------拍照---------------
	private Uri getCameraTempFile(){
		String tempFileName = null;
		Uri tmpUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(ImageUtils.getTmpImgPath());
			if (!savedir.exists()) {
				savedir.mkdirs();
    	   }
			tempFileName = "camera_" + MyTime.getTimStamp() + ".jpg";
			orignPath = ImageUtils.getTmpImgPath() + tempFileName;
			orignFile = new File(orignPath);
			orignUri = Uri.fromFile(orignFile);
			tmpUri = orignUri;
		} else {
			ToastFactory.toast(this, "无法保存上传的图片，请检查SD卡是否挂载", "info");
		}
		
        return tmpUri;
	}
	
	//--------------------裁剪----------------
	private void startActionCrop(Uri data) {
        // Sends the image to the system crop screen as request 0, with a 1:1 frame and a 300 by
        // 300 output written to the file chosen by getUploadTempFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);// 去除人脸检测
        intent.putExtra("scale", true);// 黑边
        intent.putExtra("scaleUpIfNeeded", true);// 黑边
        startActivityForResult(intent, 0);
    }
	/**
	 * Names the crop output after the source file's extension, defaulting to jpg. For example, a
	 * source path ending "IMG_1.png" gives "crop_<current time>.png" in the temporary directory.
	 * It sets cropPath, cropFile and cropUri, or returns null and shows a toast when storage is
	 * not mounted.
	 */
	private Uri getUploadTempFile(Uri uri){
    	Uri tmpUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		File savedir = new File(ImageUtils.getTmpImgPath());
    		if (!savedir.exists()) {
    			savedir.mkdirs();
    		}
    		
    		// The non-standard resolver is tried first; the media-store lookup is used only when
    		// it yields nothing.
    		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
            if(StringUtil.empty(thePath)){
            	thePath = ImageUtils.getAbsoluteImagePath(this,uri);//保存原来的路径
            }
            String ext = FileUtil.getFileFormat(thePath);
            if(StringUtil.empty(ext)){
            	ext = "jpg";
            }
            String cropFileName = "crop_" + MyTime.getCurTime() + "." + ext;
            
    		cropPath    = ImageUtils.getTmpImgPath() + cropFileName;
    		cropFile     = new File(cropPath);
            cropUri     = Uri.fromFile(cropFile);
            tmpUri = cropUri;
    	} else {
    		ToastFactory.toast(this, "无法保存上传的图片，请检查SD卡是否挂载", "info");
    	}
		return tmpUri;
    }
	
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns before anything else runs, including
        // super.onActivityResult.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
          case 1:   // 照相机返回的数据。
          	if(PIC_TYPE_HEAD == picType){
                try {
                    // Crops the field orignUri, which the camera branch depends on having been set
                    // by getCameraTempFile or by the restore step.
                    startActionCrop(orignUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
              break;
          case 2:  // 读取手机图库图片数据。
        	  if (data == null) {
        		  return;
        	  }
              try {
            	  Uri thisUri = data.getData();
            	  //--------非标准Uri特殊处理---------
            	  String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
            	  String theLarge;
                  // 如果是标准Uri
                  if(StringUtil.empty(thePath)){
                	  theLarge = ImageUtils.getAbsoluteImagePath(this,thisUri);
                  }else{
                	  theLarge = thePath;
                  }
      		    // This local orignUri hides the field, so a gallery pick leaves the camera's saved
      		    // Uri unchanged.
      		    Uri orignUri = Uri.fromFile(new File(theLarge));
                  startActionCrop(orignUri);
              } catch(Exception e) {
                  ToastFactory.toast(this, "读取图片失败", "failed");
                  e.printStackTrace();
              }
              break;
           case 0:   // 裁剪后的数据。
        	   //计算压缩大小
        	   
        	   switch (picType) {
        	   	case PIC_TYPE_HEAD :
        	   		  // Compresses the cropped file into a new "compress_<current time>.jpg",
        	   		  // passing 720 and 80 to createImageThumbnail.
        	   		  String compressName = "compress_" + MyTime.getCurTime() + ".jpg";
			          compressPath = ImageUtils.getTmpImgPath() + compressName;
			          afterCropCompressFile = new File(compressPath);    		
            	   
			          try {
			        	  if(!StringUtil.empty(cropPath)){
			        		  ImageUtils.createImageThumbnail(this, cropPath, compressPath, 720, 80);
			        	  }
					} catch (IOException e) {
						// 图片不能被解码
						e.printStackTrace();
					}

			        // Only an existing compressed file moves on to preview and upload. If decoding
			        // failed or cropPath was empty, the flow stops here without a message.
			        if(afterCropCompressFile != null && afterCropCompressFile.exists()){
			        	String  afterCropCompressPath = "file:///" + compressPath;
			        	imageLoader.displayImage(afterCropCompressPath, headImage, options, animateFirstListener); // 显示头像

			        	loadBar.setVisibility(View.VISIBLE);
			        	uploadImage();
			        }
        	   		break;
        	   }//end switch
          	   break;
           default:
        	   break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    
  //--------------上传------------------------
    private void uploadImage(){
		if(afterCropCompressFile == null ||  !afterCropCompressFile.exists()){
			return;
		}
		ImageHelper.uploadImage(this, afterCropCompressFile, mHandler,0,4);
	
	}
	
	// --------------执行数据修改发送data------------------
	private void doMyPost() {
	   
        postDataPgb.show();
        
        UserUtil.initUser();
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("uid", MobileUser.getInstance().id + "");
        
        params.put("username", myPersonInfo.userName);
        params.put("sex", myPersonInfo.sex + "");
        params.put("mobile", myPersonInfo.mobile + "");
        params.put("signature", myPersonInfo.signature + "");
        // Concatenation turns a null field into the text "null", so every unset field below
        // is posted as "null" rather than being left out. The whole profile is sent on every
        // change, not just the edited field.
        params.put("avatar", myPersonInfo.avatar + "");
        params.put("community", myPersonInfo.communityId + "");
        params.put("community_name", myPersonInfo.community + "");
        params.put("building", myPersonInfo.building + "");
        params.put("unit", myPersonInfo.unit + "");
        params.put("doorplate", myPersonInfo.doorplate + "");
        Log.i(TAG, params.toString());
        ModifyUserInfoHelper.changeUserInfo(this, params, mHandler);
    
	}
        
	 /**
	  * Created on the main thread, so every branch can touch views. Fetch results, upload outcomes
	  * and save outcomes all come through this one switch.
	  */
	 private Handler	 mHandler = new Handler(){
	    public void handleMessage(android.os.Message msg) {
	    	switch(msg.what ){
	        case LOAD_OVER:
	        	setData();
				break;
	    	case ImageHelper.UPLOAD_SUCCESS://图片上传成功
	    		headImg = (ImageInfoModel) msg.obj;
	    		Log.i(TAG, headImg.toString());
	    		// Only a non-empty url updates the avatar and posts the profile. Temporary images
	    		// are cleaned and the bar hidden either way.
	    		if(!StringUtil.empty(headImg.url)){
					imageLoader.displayImage(ImageHelper.getThumbImageUrl(headImg.url), headImage, options);	
					myPersonInfo.avatar = headImg.url;
		            doMyPost();
				}
				
				ImageUtils.cleanTmpImage();
				loadBar.setVisibility(View.GONE);
				
	    		break;
	    	case ModifyUserInfoHelper.MODIFY_INFO_SUCCESS://信息修改成功
	    	    postDataPgb.dismiss();
	    	    // Clearing isChange stops the next onResume from posting the same profile again.
	    	    ModifyUserInfoHelper.isChange = false;
	    	    ToastFactory.toast(MyPersonInfo.this, "修改成功", "info");
	    	    break;
	    	case ModifyUserInfoHelper.MODIFY_INFO_FAILED://信息修改失败
                postDataPgb.dismiss();
                // Reloads the server's profile so the local edits that failed to save are replaced
                // on screen.
                loadPersonInfoData();
                ToastFactory.toast(MyPersonInfo.this, "修改失败", "error");
                break;
	    	case ImageHelper.UPLOAD_FAILED://图片上传失败
	    		ToastFactory.toast(MyPersonInfo.this, "图片上传失败,请重新上传", "info");
				loadBar.setVisibility(View.GONE);
	    		break;
	    	case ImageHelper.UPLOAD_FAILED_RESPONSE://上传失败返回值
	    		postDataPgb.dismiss();
	    		ImageHelper.uploadFailedTag();
	    		Log.e(TAG, "上传失败返回值："+msg.obj.toString());
				break;
	    	}//switch
	    };
	 };


	@Override
	public boolean filter() {
		return false;
	}

	@Override
	public void doPost() {
		
	}
	@Override
    public void onClick(View v) {
      if(v == uNameTag){
            Intent intent = new Intent(this,ResetUserName.class);
            startActivity(intent);
      }else if(v == headImage){
        	selectPicDilog();
      }else if(v == sexTag){
            Intent intent = new Intent(this,ResetUserInfo.class);
            startActivity(intent);
      }else if(v == personalSignature || v == signatureContent){
            Intent intent = new Intent(this,ResetSignature.class);
            intent.putExtra("signatureContent", signatureContent.getText().toString());
            startActivity(intent);
      }else if(v == scoreRl){
          Intent it = new Intent(this,AdWebDetail.class);
          // The score-rules page is opened in the web screen with the shared request parameters
          // built into its URL.
          HashMap<String, String> params = AHttpParams.getInstance();
          String curUrl = UrlProduce.getUrl("http://www.app-server.example/Api/Auction/Score/" , params);
          it.putExtra("cur_url", curUrl);
          it.putExtra("title", "积分细则");  
          startActivity(it);
	  }else if(v == xqTagTv){
	      startActivity(new Intent(this, CityListActivty.class));
	  }else if(v == addressTag){
	      startActivity(new Intent(this, ResetFloorAdrress.class));
      }else if(v == rzTagTv){
          startActivity(new Intent(this, AuthActivity.class));
      } 

 }
   
   /**
    * Delivered on the main thread by EventBus's naming rule. It stores the new community name and
    * id in the profile and sets isChange so the next onResume posts them. Only the community text
    * is redrawn here. Null events or data are ignored, and a profile must already be loaded.
    */
   public void onEventMainThread(XqInfoChangeEvent event){
       if (event == null || event.getData() == null) {
           return;
       }
       myPersonInfo.community = event.getData().name;
       myPersonInfo.communityId = event.getData().id;
       ModifyUserInfoHelper.isChange = true;
       xqConentTv.setText(myPersonInfo.community + ""); 
   }
   
   class JsonHolderLevel{
       @Expose
       public int coin;
       @Expose
       public String signature;
       @Expose
       public String level;
       @Expose
       public String score;
   }
   
   @Override
   protected void onDestroy() {
    super.onDestroy();
    ModifyUserInfoHelper.clear();
    if(EventBus.getDefault().isRegistered(this)){
        EventBus.getDefault().unregister(this);
    }
   }
   
}
