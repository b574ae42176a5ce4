/*
 * Lets a user publish a new rental listing or edit an existing one, collecting form fields,
 * dictionary-backed choices and photos, then sending them to the server. Every network call goes
 * through postRequest, and each reply comes back to onResponse, which branches on the API code to
 * fill option lists, open a picker, advance the photo upload chain or finish the screen. Choice
 * lists are fetched only when their row is first tapped, and pickerType records which row asked so
 * the reply can open the right dialog. On submit, local photos are uploaded one at a time and
 * their returned ids are collected in uploadedPicIds; only after the last upload is the listing
 * itself posted. In edit mode (intent extra "type" equal to 1) the existing listing is loaded
 * first, and its server photos and PicIds seed the form.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.PhotoGridAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.MyPhotoEntity;
import com.pritatra.entity.RentalDetailEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.prefs.UserSession;
import com.pritatra.utils.Base64Utils;
import com.pritatra.utils.BitmapUtils;
import com.pritatra.utils.EditTextUtils;
import com.pritatra.widget.ChoiceDialog;
import com.pritatra.widget.ChoiceListener;
import com.pritatra.widget.MultiChoiceDialog;
import com.pritatra.widget.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishRentalActivity extends Activity implements
		DialogInterface.OnCancelListener, View.OnClickListener, ResponseListener,ChoiceListener {
	private Button submitButton;
	TextView addressText;
	TextView rentalTypeText;
	TextView houseTypeText;
	TextView paymentText;
	TextView decorationText;
	TextView orientationText;
	TextView facilitiesText;
	TextView leaseTypeText;
	EditText areaEdit;
	EditText floorEdit;
	EditText rentalPriceEdit;
	EditText titleEdit;
	/**
	 * The submit check limits each tag to five characters.
	 */
	EditText tag1Edit,tag2Edit,tag3Edit;
	EditText moreEdit;
	EditText nameEdit;
	private EditText telEdit;
	EditText totalFloorEdit;
	private LinearLayout addressLayout;
	private LinearLayout rentalTypeLayout;
	private LinearLayout houseTypeLayout;
	private LinearLayout paymentLayout;
	private LinearLayout decorationLayout;
	private LinearLayout orientationLayout;
	private LinearLayout facilitiesLayout;
	private LinearLayout titleLayout;
	private LinearLayout tag1Layout,tag2Layout,tag3Layout;
	private LinearLayout leaseTypeLayout;	
	private MyGridView photoGrid;
	/**
	 * In new mode this adapter is built once in onCreate; in edit mode it is recreated when the
	 * listing detail arrives. Callers notify it after every change to photoEntities.
	 */
	PhotoGridAdapter photoAdapter;

	/**
	 * Each option list holds maps with "name" and "id" keys, and address entries also carry
	 * "realname". An empty list means it has not been fetched yet, so the next tap on its row
	 * triggers the load.
	 */
	List addressOptions = new ArrayList();
	List rentalTypeOptions = new ArrayList();
	List houseTypeOptions = new ArrayList();
	List paymentOptions = new ArrayList();
	List decorationOptions = new ArrayList();
	List orientationOptions = new ArrayList();
	/**
	 * Facility entries use different keys: "dictionary_name", "dictionary_value" and "ischecked"
	 * ("0" or "1"). updateFacilitiesText reads these keys.
	 */
	List facilityOptions = new ArrayList();
	List leaseTypeOptions = new ArrayList();

	/**
	 * Photo grid model in which every insertion here keeps the add-photo placeholder as the last
	 * element. New local photos and server photos both go in at index 0, so server A,B then locals
	 * L1,L2 give [L2, L1, B, A, placeholder].
	 */
	List photoEntities = new ArrayList();
	/**
	 * Set from the loaded listing in edit mode. Submit is refused while it is null.
	 */
	String projectId;
	/**
	 * Filled from the listing detail in edit mode. Submit is refused while it is null or empty.
	 */
	String propertyType;

	/**
	 * Records which row last asked for a picker: 1 address, 2 rentalTypeOptions, 3
	 * houseTypeOptions, 4 paymentOptions, 5 decorationOptions, 6 orientationOptions, 7 facilities,
	 * 8 leaseTypeOptions. The dictionary reply reads it to decide which dialog to open.
	 */
	int pickerType;
	private Button backButton;
	private TextView titleText;
	private MultiChoiceDialog facilityDialog;
	/**
	 * Holds the comma-joined names of the checked facilities. It is cleared each time the
	 * facilities dialog opens, rebuilt by updateFacilitiesText, and sent as Facilities for a new
	 * listing.
	 */
	private String selectedFacilities = "";
	/**
	 * Target file for the current camera or gallery image. saveBitmap overwrites it with the
	 * scaled, rotated JPEG, and addPhoto records it on the photo entity. The back button deletes
	 * it.
	 */
	private File tempPhotoFile; // 本地图片

	/**
	 * Keeps successive temp file names distinct; it is bumped on every accepted camera or gallery
	 * result.
	 */
	int photoCounter = 0;
	/**
	 * A value of 1 means edit an existing listing; any other value publishes a new one.
	 */
	private int publishType;
	private String publishId;
	RentalDetailEntity rentalDetail;
	private ImageView locationIcon;
	/**
	 * Comma-joined PicIds returned by uploads during the current submit, in upload order. Each
	 * submit resets it to empty.
	 */
	private String uploadedPicIds="";
	/**
	 * Position in photoEntities of the photo being uploaded. The chain ends when it reaches size -
	 * 2, the last slot before the placeholder.
	 */
	private int uploadIndex;
	/**
	 * Comma-joined PicIds of the server photos, in the order the server listed them, which is the
	 * reverse of their grid order. removeExistingPicId depends on this order.
	 */
	String existingPicIds="";
	/**
	 * Gets message 1 after the photo list changes, both on photo removal and on detail load.
	 */
	Handler handler = new MessageHandler(this);
	
	String projectName, leaseModeName, houseTypeName, paymentName, decorationName, orientationsName;
	String propertyTypeName;
	
	//提交数据参数
	String leaseModeId;
	/**
	 * These dictionary ids are sent as LeaseMode, HouseType, Payment, Decoration and Orientations
	 * on submit. The listing detail reply fills them in edit mode.
	 */
	String houseTypeId;
	String paymentId;
	String decorationId;
	String orientationsId;
	/**
	 * 读取本地图片的旋转角度
	 */
	public static int getExifRotation(String path) {
		// Any orientation tag other than the three plain rotations, mirrored ones included, leaves
		// 0. An unreadable or missing file is logged and also yields 0.
		int degree = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}	
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		// A null bitmap passes through untouched. Otherwise a rotated, filtered bitmap is
		// returned; for 90 or 270 degrees width and height swap, so 480x800 becomes 800x480.
		if (bitmap == null)
			return bitmap;
		Matrix m = new Matrix();
		m.postRotate(rotate);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), m, true);
		return bitmap;
	}
	//保存bitmap到文件 包含旋转的bitmap
	private Bitmap saveBitmap(Bitmap bp, File f,boolean scale) {
		// With scale set, the image is first resized toward 480x800, which recycles the input, and
		// later compressed at quality 50. Without scale it is compressed at quality 100.
		Bitmap photo = bp;
		if(scale){
			photo=scaleBitmap(bp,480,800);
		}
		// The EXIF angle is read from f before the FileOutputStream below truncates it, so it
		// reflects the file as it stood, such as the camera's capture. A fresh gallery temp file
		// does not exist yet and gives 0.
		if(f!=null){
			photo = rotateBitmap(photo, getExifRotation(f.getPath()));
		}
		FileOutputStream output;
		try {
			// JPEG bytes are buffered in memory and then written to f. Write failures are only
			// logged, and the rotated bitmap is returned either way.
			output = new FileOutputStream(f);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int qua=100;
			if(scale)qua=50;
			photo.compress(Bitmap.CompressFormat.JPEG, qua, baos);
			baos.writeTo(output);
			baos.flush();
			baos.close();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}
	//添加图片
	private void addPhoto(Bitmap bitmap) {
		// Requires tempPhotoFile to be set; the same file serves as original, file path and
		// thumbnail path. Inserting at 0 keeps the placeholder last and shows the newest photo
		// first.
		MyPhotoEntity photoEntity = new MyPhotoEntity();
		photoEntity.setBitmap(bitmap);
		photoEntity.setFile(tempPhotoFile);
		photoEntity.setFileName(tempPhotoFile.getName());
		photoEntity.setFilePath(tempPhotoFile.getPath());
		photoEntity.setThumbnailFilePath(tempPhotoFile.getPath());
		photoEntity.setOrignalFile(tempPhotoFile);	
		photoEntities.add(0, photoEntity);
		photoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Each call replaces choiceDialog with a fresh dialog over the given option maps. The pick is
	 * reported to a ChoiceSelectListener wrapping this activity.
	 */
	private void showChoiceDialog(List options, String title){
		choiceDialog = new ChoiceDialog(PublishRentalActivity.this, title, R.style.choice_dialog, options);
		choiceDialog.setOnChoiceListener(new ChoiceSelectListener(PublishRentalActivity.this));
		choiceDialog.show();
	}
	
	/**
	 * Asks for confirmation before deleting a grid photo; cancel only dismisses the dialog.
	 */
	final void showRemovePhotoDialog(final int position) {
		final int pos = position;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PublishRentalActivity.this);
		dialogBuilder.setTitle(getString(R.string.PublishRentalActivity40));
		dialogBuilder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For a server photo the PicId is dropped before the entity is removed, because
				// removeExistingPicId computes the id index from the list size as it was before
				// removal.
				if(((MyPhotoEntity) photoEntities.get(pos)).getUrl() != null){
					removeExistingPicId(pos);
				}
				photoEntities.remove(pos);
				photoAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(1);
			}
		});
		dialogBuilder.setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.show();
	}
	
	/**
	 * Drops the PicId of the server image at the given grid position. Server images sit just
	 * before the placeholder in reverse server order.
	 */
	private void removeExistingPicId(int position){
		String[] ids = existingPicIds.split(",");
		// With server ids A,B,C the grid is [C,B,A,placeholder] and size is 4. Removing position 0
		// (C) gives 4-2-0 = 2, and ids[2] is C. Local photos sit before the server ones, so
		// counting back from the end stays right when they are present.
		int index = photoEntities.size() - 2 - position;
		StringBuilder kept = new StringBuilder();
		// The list is rebuilt without that index, so no empty entries or stray commas remain.
		// Removing the only id leaves an empty string.
		for(int i=0; i<ids.length; i++){
			if(i == index){
				continue;
			}
			if(kept.length() > 0){
				kept.append(",");
			}
			kept.append(ids[i]);
		}
		existingPicIds = kept.toString();
	}
	
	/**
	 * Every request goes through here. This activity is passed as the ResponseListener, and the
	 * result arrives in onResponse tagged with apiCode.
	 */
	private void postRequest(String url, String apiCode){
		HttpAsyncTask httpTask = new HttpAsyncTask(url, this, apiCode,
				PublishRentalActivity.this, true);
		httpTask.execute();
	}
	/**
	 * Uploads one local photo as Base64 JPEG, or submits the listing instead when the entry at
	 * position is a server photo.
	 */
	private void uploadPhoto(int position) { 
		
		JSONObject jsonObject = new JSONObject(); 
		try { 
			// Local photos precede server photos in the list. The first URL-backed entry therefore
			// marks the end of the local photos, and the chain submits here rather than moving on.
			if(((MyPhotoEntity) photoEntities.get(position)).getUrl() != null){//如果这条数据是网络图片的地址，则不上传该条数据
				if(publishType==1){
					submitEditRental();
				}else{
					submitNewRental();
				}
				
				return;
			}
			
			// OrderNo is the grid position as a string, for example "0" for the newest photo.
			jsonObject.put("OrderNo", "" + position); 
			jsonObject.put("exName", ".jpg");
			String base64Str = Base64Utils.encodeImage(((MyPhotoEntity) photoEntities.get(position)).getThumbnailFilePath(), ((MyPhotoEntity) photoEntities.get(position)).getBitmap(), ".jpg");
			jsonObject.put("Base64Str", base64Str); 
			
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		
		// The reply is handled in the UPLOAD_PIC branch of onResponse, which either uploads the
		// next photo or submits.
		postRequest(RequestBuilder.build(this, ApiCodes.UPLOAD_PIC, jsonObject), ApiCodes.UPLOAD_PIC); 
	}
	
	
	private void loadAddressList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Any error while building the body is ignored. The reply fills addressOptions and
			// opens the address picker.
			jsonObject.put("UserId", AppConfig.userId);
		} catch (Exception e) {
		}

		postRequest(RequestBuilder.build(PublishRentalActivity.this, ApiCodes.MY_PROJECTS, jsonObject), ApiCodes.MY_PROJECTS);

	}
	
	private void loadDictionaries() {		
		// One request fetches all seven categories, so the first tap on any dictionary-backed row
		// fills every option list at once.
		postRequest(RequestBuilder.buildWithParam(this, ApiCodes.DICTIONARY, "CategoryId", "5002,5001,5000,5003,5004,5005,5027"), ApiCodes.DICTIONARY);
	}

	/**
	 * Posts a new listing built from the current form, the ids chosen for each dictionary field
	 * and the PicIds just uploaded.
	 */
	private void submitNewRental() {
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ProjectId", projectId);
			jsonObject.put("LeaseTtitle", titleEdit.getText().toString());
			jsonObject.put("Rent", rentalPriceEdit.getText().toString());
			jsonObject.put("Payment", paymentId);
			jsonObject.put("HouseType", houseTypeId);
			jsonObject.put("LeaseMode", leaseModeId);
			jsonObject.put("Decoration", decorationId);
			jsonObject.put("RentableArea", areaEdit.getText().toString());
			jsonObject.put("Orientations", orientationsId);
			jsonObject.put("HousingDescription", moreEdit.getText().toString());
			// A new listing takes its facilities from selectedFacilities, while the edit path
			// sends the text shown in facilitiesText.
			jsonObject.put("Facilities", selectedFacilities);
			jsonObject.put("TagName1", tag1Edit.getText().toString());
			jsonObject.put("TagName2", tag2Edit.getText().toString());
			jsonObject.put("TagName3", tag3Edit.getText().toString());
			jsonObject.put("TotalFloor", totalFloorEdit.getText().toString());
			jsonObject.put("Floor", floorEdit.getText().toString());
			jsonObject.put("Creator", AppConfig.userId);
			jsonObject.put("Contacts", nameEdit.getText().toString());
			jsonObject.put("ContactTel", telEdit.getText().toString());
			// Carries only the ids uploaded during this submit, since a new listing has no server
			// photos.
			jsonObject.put("PicsRent", uploadedPicIds);
			jsonObject.put("PropertyType", propertyType);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(RequestBuilder.build(this, ApiCodes.PUBLISH_RENTAL, jsonObject), ApiCodes.PUBLISH_RENTAL);
	}
	
	/**
	 * Posts changes to the loaded listing, identified by the LeaseInfoId from the detail reply.
	 * Unlike the new-listing request, it sends no Creator, Contacts or ContactTel.
	 */
	private void submitEditRental(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("LeaseInfoId", rentalDetail.getLeaseInfoId());
			jsonObject.put("LeaseTtitle", titleEdit.getText().toString());
			jsonObject.put("Rent", rentalPriceEdit.getText().toString());
			jsonObject.put("Payment", paymentId);
			jsonObject.put("HouseType", houseTypeId);
			jsonObject.put("LeaseMode", leaseModeId);
			jsonObject.put("Decoration", decorationId);
			jsonObject.put("RentableArea", areaEdit.getText().toString());
			jsonObject.put("Orientations", orientationsId);
			jsonObject.put("HousingDescription", moreEdit.getText().toString());
			jsonObject.put("Facilities", facilitiesText.getText().toString());
			jsonObject.put("TagName1", tag1Edit.getText().toString());
			jsonObject.put("TagName2", tag2Edit.getText().toString());
			jsonObject.put("TagName3", tag3Edit.getText().toString());
			jsonObject.put("TotalFloor", totalFloorEdit.getText().toString());
			jsonObject.put("Floor", floorEdit.getText().toString());
			jsonObject.put("PropertyType", propertyType);
			// PicsRent puts new uploads before existing ids and skips the comma when either side
			// is empty. For example, uploaded "7,8" with existing "3" gives "7,8,3", and with
			// nothing uploaded it is just "3".
			if(existingPicIds.equals("")){
				jsonObject.put("PicsRent", uploadedPicIds);	
			}else if(uploadedPicIds.equals("")){
				jsonObject.put("PicsRent", existingPicIds);
			}else{
				jsonObject.put("PicsRent", uploadedPicIds + "," + existingPicIds);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(RequestBuilder.build(this, ApiCodes.EDIT_RENTAL, jsonObject), ApiCodes.EDIT_RENTAL);
	}

	private void loadRentalDetail(){
		// The reply fills rentalDetail and the id fields and rebuilds the photo grid from the
		// server's pictures.
		postRequest(RequestBuilder.buildWithParam(this, ApiCodes.RENTAL_DETAIL, "LeasePubishId", publishId), ApiCodes.RENTAL_DETAIL);
	}


	/**
	 * Appends to selectedFacilities instead of resetting it, so the caller must clear it first, as
	 * both places that open the facilities dialog do.
	 */
	final void updateFacilitiesText(){		
		for(int i=0;i<facilityOptions.size();i++){
			
			// Only entries with ischecked "1" count. The first one sets the name, and later ones
			// append ",name", or a bare comma when their dictionary_value is the string "null".
			// Checked names X and Y give "X,Y".
			if(((String)((Map)facilityOptions.get(i)).get("ischecked")).equals("1")){
				if(selectedFacilities.equals("")){
					selectedFacilities=(String) ((Map)facilityOptions.get(i)).get("dictionary_name");
				}else{
					if(((String)((Map)facilityOptions.get(i)).get("dictionary_value")).equals("null")){
						selectedFacilities+=",";
					}else{
						selectedFacilities=selectedFacilities+","+(String) ((Map)facilityOptions.get(i)).get("dictionary_name");	
					}

				}
			}			
		}
		facilitiesText.setText(selectedFacilities);
	}
	
	/**
	 * 按比例缩放bitmap
	 */
	public Bitmap scaleBitmap(Bitmap bm, double newWidth, double newHeight) { 
 
        // 获得图片的宽，高 
        float width = bm.getWidth(); 
        float height = bm.getHeight(); 
        // 取得想要缩放的matrix参数 
        Matrix matrix = new Matrix(); 
        // 计算缩放比例 
        float floatWidth =((float) newWidth) / width + ((float) newHeight) / height;
        // The scale factor is the average of the width and height ratios and is applied to both
        // axes, which keeps the aspect ratio. 960x1600 gives (0.5+0.5)/2 = 0.5, so 480x800.
        // 1000x1000 gives (0.48+0.8)/2 = 0.64, so 640x640, which means the result need not match
        // the requested size.
        float scale = floatWidth / 2;
        matrix.postScale(scale, scale);
        // 得到新的图片 
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, (int)width, (int)height, matrix, true); 
        // The source is recycled here, so callers must use only the returned bitmap afterwards.
        if (bm != null)
        {
            bm.recycle();
        }
        return newbm; 
    }
	
	protected void startCamera() {
		try {
			// The camera writes the full-size capture into this file through EXTRA_OUTPUT. Request
			// code 1 routes the result back to onActivityResult, and any exception shows the
			// no-SD-card toast.
			tempPhotoFile = new File(getPhotoDir(), "pro_temp_rental" + photoCounter +  ".jpg"); //used to store original photo.
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
			startActivityForResult(camera, 1);
		} catch (Exception e) {
			Toast.makeText(PublishRentalActivity.this, getString(R.string.no_sdCard), Toast.LENGTH_SHORT).show();
		}
	}
	private ChoiceDialog choiceDialog;
	@Override
	public void onChoiceSelected(int whichItemSelected) {

		// Index 0 starts the camera and 1 opens the gallery; other indexes are ignored.
		switch (whichItemSelected) {
		case 0:
			startCamera();
			break;
		case 1:
			openGallery();
			break;
		default:
			break;
		}

	}
	public void handlePickedImage(Intent data, Uri imageUri) {
		// With no explicit Uri, the intent's data Uri is used. A null intent means nothing usable
		// came back, so an error toast is shown.
		if(imageUri == null)
		{
			if( data == null ){
				Toast.makeText(PublishRentalActivity.this,getString(R.string.takephoto_error) , Toast.LENGTH_SHORT).show();
				return;
			}
			imageUri = data.getData();			
		}
		if (imageUri != null) {
			try {
				Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				// A null decode result adds nothing and shows no message.
				selectedImage = BitmapUtils.decodeUri(PublishRentalActivity.this, imageUri, 70);
				if(selectedImage != null){
					selectedImage = saveBitmap(selectedImage, tempPhotoFile, true);
					addPhoto(selectedImage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(PublishRentalActivity.this,getString(R.string.takephoto_error) , Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			// With no Uri at all, the code falls back to the bitmap in the "data" extra and
			// resizes it before saving.
			Bundle receivedData = data.getExtras();
			if (receivedData != null) {
				Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
				bitmap = BitmapUtils.resize(bitmap);
				if (bitmap != null) {	
					bitmap = saveBitmap(bitmap, tempPhotoFile, true);
					addPhoto(bitmap);								
				}
			}else{
				Toast.makeText(PublishRentalActivity.this,getString(R.string.takephoto_error) , Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
	@Override
	public void onResponse(String response, String apiCode) {
		
		JSONObject jsonObject;
		
		// Each branch parses the same envelope: errorCode "000000" means success with the payload
		// in returnObj, and otherwise errorMessage is shown. Malformed JSON shows the generic
		// error toast.
		if (apiCode.equals(ApiCodes.MY_PROJECTS)) {
			try {
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000")) {
					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("returnObj"));
					// The list is cleared first so repeated loads do not duplicate entries. Only
					// projects whose IdentityTypeName equals the myAddressActivit3 string are
					// offered.
					addressOptions.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						Map item = new HashMap();
						JSONObject object = (JSONObject) jsonArray.opt(i);
						if (object.getString("IdentityTypeName").equals(
								getResources().getText(
										R.string.myAddressActivit3))) {
							item.put("name", object.getString("ProjectName"));
							item.put("id", object.getString("ProjectId"));
							item.put("realname", object.getString("RealName"));
							addressOptions.add(item);
						}
					}
					showChoiceDialog(addressOptions, getString(R.string.PublishRentalActivity3));
				} else {
					Toast.makeText(PublishRentalActivity.this,
							jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(PublishRentalActivity.this,
						R.string.error, Toast.LENGTH_SHORT).show();
			}
		}else if(apiCode.equals(ApiCodes.DICTIONARY)){
			try {
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000")) {
					// returnObj is an object keyed by category id, with one array per category
					// requested in loadDictionaries. A missing key throws and ends in the generic
					// error toast.
					JSONObject jsonObject2 = new JSONObject(jsonObject.getString("returnObj"));
					JSONArray jsonArray1 = new JSONArray(jsonObject2.getString("5002"));//租房方式
					JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("5001"));//户型
					JSONArray jsonArray3 = new JSONArray(jsonObject2.getString("5000"));//付款方式
					JSONArray jsonArray4 = new JSONArray(jsonObject2.getString("5003"));//装修
					JSONArray jsonArray5 = new JSONArray(jsonObject2.getString("5004"));//朝向
					JSONArray jsonArray6 = new JSONArray(jsonObject2.getString("5005"));//配套
					JSONArray jsonArray7 = new JSONArray(jsonObject2.getString("5027"));//租赁类型
					
					// All lists are cleared before refilling, so a repeated fetch replaces rather
					// than appends.
					rentalTypeOptions.clear();
					houseTypeOptions.clear();
					paymentOptions.clear();
					decorationOptions.clear();
					orientationOptions.clear();
					facilityOptions.clear();
					leaseTypeOptions.clear();
					
					for(int i=0;i<jsonArray1.length();i++){
						JSONObject object=(JSONObject) jsonArray1.opt(i);
						Map item=new HashMap();
						item.put("id", object.getString("dictionary_value"));
						item.put("name",object.getString("dictionary_name") );
						rentalTypeOptions.add(item);
					}
					
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject object=(JSONObject) jsonArray2.opt(i);
						Map item=new HashMap();
						item.put("id", object.getString("dictionary_value"));
						item.put("name",object.getString("dictionary_name") );
						
						houseTypeOptions.add(item);
					}
					
					for(int i=0;i<jsonArray3.length();i++){
						JSONObject object=(JSONObject) jsonArray3.opt(i);
						Map item=new HashMap();
						item.put("id", object.getString("dictionary_value"));
						item.put("name",object.getString("dictionary_name") );
						paymentOptions.add(item);

					}
					
					for(int i=0;i<jsonArray4.length();i++){
						JSONObject object=(JSONObject) jsonArray4.opt(i);
						Map item=new HashMap();
						item.put("id", object.getString("dictionary_value"));
						item.put("name",object.getString("dictionary_name") );
						decorationOptions.add(item);
					}
					
					
					for(int i=0;i<jsonArray5.length();i++){
						JSONObject object=(JSONObject) jsonArray5.opt(i);
						Map item=new HashMap();
						item.put("id", object.getString("dictionary_value"));
						item.put("name",object.getString("dictionary_name") );
						orientationOptions.add(item);

					}
					
					for(int i=0;i<jsonArray6.length();i++){
						JSONObject object=(JSONObject) jsonArray6.opt(i);
						Map item=new HashMap();
						item.put("dictionary_value", object.getString("dictionary_value"));
						item.put("dictionary_name",object.getString("dictionary_name") );
						// Every facility starts unchecked, so a new dictionary reply discards any
						// earlier ticks.
						item.put("ischecked", "0");
						facilityOptions.add(item);

					}
					
					for(int i=0; i<jsonArray7.length(); i++){
						JSONObject object = (JSONObject) jsonArray7.opt(i);
						Map item = new HashMap();
						item.put("id", object.getString("dictionary_value"));
						item.put("name", object.getString("dictionary_name"));
						leaseTypeOptions.add(item);
					}
					
					
					// The row that asked is read from pickerType, which onClick sets alongside the
					// request. Any value not matched here, including 7, opens the facilities
					// multi-choice dialog.
					if (pickerType == 2) {
						showChoiceDialog(rentalTypeOptions, getString(R.string.PublishRentalActivity4));
					} else if (pickerType == 3) {
						showChoiceDialog(houseTypeOptions, getString(R.string.PublishRentalActivity5));
					} else if (pickerType == 4) {
						showChoiceDialog(paymentOptions, getString(R.string.PublishRentalActivity16));
					} else if (pickerType == 5) {
						showChoiceDialog(decorationOptions,getString(R.string.PublishRentalActivity7));
					} else if (pickerType == 6) {
						showChoiceDialog(orientationOptions,getString(R.string.PublishRentalActivity8));
					} else if (pickerType == 8) {
						showChoiceDialog(leaseTypeOptions,getString(R.string.PublishRentalActivity44));
					} else {
						// Cleared because updateFacilitiesText appends to it.
						selectedFacilities="";
						facilityDialog = new MultiChoiceDialog( this, R.style.choice_dialog, facilityOptions,
								getString(R.string.PublishRentalActivity17), 2);
						facilityDialog.show();
						facilityDialog.setOnConfirmListener(new FacilityClickListener(PublishRentalActivity.this));
					}
				} else {
					Toast.makeText(PublishRentalActivity.this,
							jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(PublishRentalActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}

		} else if(apiCode.equals(ApiCodes.UPLOAD_PIC)){ 
			try { 
				JSONObject result = new JSONObject(response); 
				if (result.getString("errorCode").equals("000000")) { 
					// The upload reply is an array. Only the first element's PicId is taken, and
					// it is appended in upload order.
					JSONArray jsonArray = new JSONArray(result.getString("returnObj"));
					JSONObject jsonObject2 = new JSONObject(jsonArray.optString(0));
					if(uploadedPicIds.equals("")){
						uploadedPicIds = jsonObject2.getString("PicId");
					} else {
						uploadedPicIds += "," + jsonObject2.getString("PicId");
					}
					
					//最后一张图片是加号，所以总大小要-2
					if(uploadIndex == photoEntities.size() - 2){
						if(publishType==1){
							submitEditRental();
						} else {
							submitNewRental();
						}
					} else {
						uploadIndex++;
						uploadPhoto(uploadIndex);
					}
					
				} else { 
					Toast.makeText(this, result.getString("errorMessage"), Toast.LENGTH_SHORT) 
							.show(); 
					// A rejected upload stops the chain and re-enables submit. The next submit
					// resets the PicIds collected so far.
					submitButton.setEnabled(true);
				} 
			} catch (JSONException e) { 
				e.printStackTrace(); 
				Toast.makeText(PublishRentalActivity.this, R.string.error, Toast.LENGTH_SHORT) 
						.show(); 
			} 
		}
		
		else if(apiCode.equals(ApiCodes.RENTAL_DETAIL)){
			try {
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000")) {
					JSONObject jsonObject2 = new JSONObject(jsonObject.getString("returnObj"));
					// Only the first LeaseInfo entry is read. Ids go to the fields used on submit,
					// and display names go into rentalDetail.
					JSONArray jsonArray1 = jsonObject2.getJSONArray("LeaseInfo");
					JSONObject jsonObject3 = (JSONObject) jsonArray1.opt(0);
					rentalDetail.setLeaseInfoId(jsonObject3.getString("LeaseInfoId"));
					rentalDetail.setLeaseTtitle(jsonObject3.getString("LeaseTtitle"));
					rentalDetail.setFacilities(jsonObject3.getString("Facilities"));
					projectId = jsonObject3.getString("ProjectId");
					propertyType = jsonObject3.getString("PropertyType");
					rentalDetail.setProjectName(jsonObject3.getString("ProjectName"));
					rentalDetail.setRent(jsonObject3.getString("Rent"));
					paymentId = jsonObject3.getString("PaymentId");
					rentalDetail.setPayment(jsonObject3.getString("PaymentName"));
					leaseModeId = jsonObject3.getString("LeaseModeId");
					rentalDetail.setLeaseMode(jsonObject3.getString("LeaseModeName"));
					rentalDetail.setRentableArea(jsonObject3.getString("RentableArea"));
					houseTypeId = jsonObject3.getString("HouseTypeId");
					rentalDetail.setHouseType(jsonObject3.getString("HouseTypeName"));
					orientationsId = jsonObject3.getString("OrientationsId");
					rentalDetail.setOrientations(jsonObject3.getString("OrientationsName"));
					decorationId = jsonObject3.getString("DecorationId");
					rentalDetail.setDecoration(jsonObject3.getString("DecorationName"));
					rentalDetail.setFloor(jsonObject3.getString("Floor"));
					rentalDetail.setTotalFloor(jsonObject3.getString("TotalFloor"));
					rentalDetail.setHousingDescription(jsonObject3.getString("HousingDescription"));
					rentalDetail.setContactTel(jsonObject3.getString("ContactTel"));
					rentalDetail.setContacts(jsonObject3.getString("Contacts"));
					rentalDetail.setPosX(jsonObject3.getString("PosX"));
					rentalDetail.setPoxY(jsonObject3.getString("PoxY"));
					rentalDetail.setTagName1(jsonObject3.getString("TagName1"));
					rentalDetail.setTagName2(jsonObject3.getString("TagName2"));
					rentalDetail.setTagName3(jsonObject3.getString("TagName3"));
					
					// The grid is rebuilt from scratch: the placeholder first, then each server
					// photo inserted at index 0, which reverses server order and leaves the
					// placeholder last. existingPicIds keeps server order, the pairing that
					// removeExistingPicId relies on.
					photoEntities.clear();
					MyPhotoEntity photoEntity0 = new MyPhotoEntity();
					photoEntity0.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_add));
					photoEntities.add(photoEntity0);
					
					JSONArray jsonArray2 = jsonObject2.getJSONArray("LeasePic");
					for(int i=0; i<jsonArray2.length(); i++){
						JSONObject object = (JSONObject) jsonArray2.opt(i);
						MyPhotoEntity photoEntity = new MyPhotoEntity();
						photoEntity.setUrl(object.getString("LeasePics"));
						Log.i("222", object.getString("LeasePics"));
						photoEntities.add(0, photoEntity);
						if(existingPicIds.equals("")){
							existingPicIds = object.getString("PicId");
						} else {
							existingPicIds += "," + object.getString("PicId");
						}
						
					}
					// Edit mode creates the adapter here, passing false where new mode passes
					// true, and it replaces any earlier adapter.
					photoAdapter = new PhotoGridAdapter(PublishRentalActivity.this,
							photoEntities, false);
					photoGrid.setAdapter(photoAdapter);
					photoAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(1);
					
				} else { 
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT) 
							.show(); 
				} 
			} catch (JSONException e) { 
				e.printStackTrace(); 
				Toast.makeText(PublishRentalActivity.this, R.string.error, Toast.LENGTH_SHORT) 
						.show(); 
			} 
		} else {
			// The remaining codes are the two submit replies. Success shows the matching message
			// and closes the screen; failure shows the server message and re-enables submit.
			try { 
				jsonObject = new JSONObject(response); 
				if (jsonObject.getString("errorCode").equals("000000")) { 
					if(apiCode.equals(ApiCodes.EDIT_RENTAL)){
						Toast.makeText(PublishRentalActivity.this,
								getString(R.string.PublishRentalActivity43), 
								Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(PublishRentalActivity.this,
								getString(R.string.PublishRentalActivity39), 
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else { 
					Toast.makeText(PublishRentalActivity.this,
							jsonObject.getString("errorMessage"), 
							Toast.LENGTH_SHORT).show(); 
					submitButton.setEnabled(true); 
				} 
			} catch (JSONException e) { 
				e.printStackTrace(); 
				Toast.makeText(PublishRentalActivity.this, 
						R.string.error, 
						Toast.LENGTH_SHORT).show(); 
			} 
		}
	}
	protected void openGallery() {
		try {
			// Lets the user pick any openable image, and request code 2 routes the result to
			// onActivityResult. If no app can handle the intent, the no-SD-card toast is shown.
			Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 2);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(PublishRentalActivity.this, getString(R.string.no_sdCard), Toast.LENGTH_SHORT).show();
		}
	}

	public File getPhotoDir() {
		// Subdirectory of external storage, created on demand and shared by all temp photo files.
		File outputDir = new File(Environment.getExternalStorageDirectory(), "zhcloud_property/pic"); // Save picture
		// on sdcard
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}
		return outputDir;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and leave the grid unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 1: // taking photo
				// Bumping the counter here makes the next startCamera use a new file name.
				photoCounter++;
				// Normally tempPhotoFile is the file given to the camera, and the image is read
				// from it by Uri. If the field is null, a new name is made and the image comes
				// from the returned intent instead.
				if (tempPhotoFile == null) {
					tempPhotoFile = new File(getPhotoDir(), "pro_temp_rental" + photoCounter +  ".jpg");
					handlePickedImage(data, null);
				} else {
					handlePickedImage(null, Uri.fromFile(tempPhotoFile));
				}
				break;

			case 2: // picking photo from gallery
				// A gallery image gets a fresh pro_temp file named with the counter before it is
				// bumped. saveBitmap writes the scaled copy there.
				tempPhotoFile = new File(getPhotoDir(), "pro_temp" + photoCounter +  ".jpg");
				photoCounter++;
				handlePickedImage(data, null);
				break;

			default:
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Deletes the current temp photo file before closing.
			if(tempPhotoFile!=null){
				tempPhotoFile.delete();
			}
			finish();
			break;
		case R.id.layout_address:
			
			// Each picker row fetches its list on the first tap and shows it directly after that.
			// pickerType is set in either case so the reply opens the right dialog.
			if (addressOptions.size() == 0) {
				loadAddressList();
			} else {
				showChoiceDialog(addressOptions, getString(R.string.PublishRentalActivity3));
			}
			pickerType = 1;
			break;
		case R.id.layout_rental_type:
			
			if (rentalTypeOptions.size() == 0) {
				loadDictionaries();
			} else {
				showChoiceDialog(rentalTypeOptions,getString(R.string.PublishRentalActivity4));
			}
			pickerType = 2;
			break;
		case R.id.layout_house_type:
			
			if (houseTypeOptions.size() == 0) {
				loadDictionaries();
			} else {
				showChoiceDialog(houseTypeOptions,getString(R.string.PublishRentalActivity5));
			}
			pickerType = 3;
			break;
		case R.id.layout_payment:
			
			if (paymentOptions.size() == 0) {
				loadDictionaries();
			} else {
				showChoiceDialog(paymentOptions,getString(R.string.PublishRentalActivity16));
			}
			pickerType = 4;
			break;
		case R.id.layout_zhuangxiu:
			
			if (decorationOptions.size() == 0) {
				loadDictionaries();
			} else {
				showChoiceDialog(decorationOptions,getString(R.string.PublishRentalActivity7));
			}
			pickerType = 5;
			break;
		case R.id.layout_chaoxiang:
			
			if (orientationOptions.size() == 0) {
				loadDictionaries();
			} else {
				showChoiceDialog(orientationOptions,getString(R.string.PublishRentalActivity8));
			}
			pickerType = 6;
			break;
		case R.id.layout_peitao:
			
			if (facilityOptions.size() == 0) {
				loadDictionaries();
			} else {
				// Reset for the same reason as in the dictionary reply, because
				// updateFacilitiesText appends to it.
				selectedFacilities="";
				facilityDialog = new MultiChoiceDialog( this, R.style.choice_dialog, facilityOptions,
						getString(R.string.PublishRentalActivity17), 2);
				facilityDialog.show();
				facilityDialog.setOnConfirmListener(new FacilityClickListener(this));
			}
			pickerType = 7;
			break;
		case R.id.layout_leixing:
			
			if (leaseTypeOptions.size() == 0) {
				loadDictionaries();
			} else {
				showChoiceDialog(leaseTypeOptions,getString(R.string.PublishRentalActivity44));
			}
			pickerType = 8;
			break;
		case R.id.btn_submit:	
			// Checks run in order and only the first failure is reported: project, area, rent,
			// title, each tag at most five characters, contact name, phone, then property type.
			if (projectId == null) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity30), Toast.LENGTH_SHORT)
						.show();
			} else if (areaEdit.getText().toString().equals("")) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity31),
						Toast.LENGTH_SHORT).show();
			} else if (rentalPriceEdit.getText().toString().equals("")) {
				Toast.makeText(PublishRentalActivity.this, getString(R.string.PublishRentalActivity32),
						Toast.LENGTH_SHORT).show();
			}else if (titleEdit.getText().toString().equals("")) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity33),
						Toast.LENGTH_SHORT).show();
			} else if (tag1Edit.getText().length()>5) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity42),
						Toast.LENGTH_SHORT).show();
			} else if (tag2Edit.getText().length()>5) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity42),
						Toast.LENGTH_SHORT).show();
			} else if (tag3Edit.getText().length()>5) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity42),
						Toast.LENGTH_SHORT).show();
			} else if (nameEdit.getText().toString().equals("")) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity34),
						Toast.LENGTH_SHORT).show();
			} else if (telEdit.getText().toString().equals("")) {
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity35),
						Toast.LENGTH_SHORT).show();
			} else if(propertyType==null||"".equals(propertyType)){
				Toast.makeText(PublishRentalActivity.this,getString(R.string.PublishRentalActivity45),
						Toast.LENGTH_SHORT).show();
			} else {
				// Each submit restarts the upload chain at position 0 with no collected PicIds.
				// More than one entry means at least one photo besides the placeholder; otherwise
				// the listing is posted without uploads.
				uploadIndex = 0;
				uploadedPicIds = "";
				if(photoEntities.size()>1){
					uploadPhoto(uploadIndex);
				}else{
					if(publishType==1){
						submitEditRental();
					}else{
						submitNewRental();
					}

				}
				// Disabled to block a second submit while requests are pending. The server-error
				// branches of onResponse turn it back on, and a successful submit finishes the
				// activity.
				submitButton.setEnabled(false);	
			}
			
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_rental);

		// A "type" of 1 selects edit mode, and publishId names the listing to load.
		publishType=getIntent().getIntExtra("type", 0);
		publishId=getIntent().getStringExtra("publishId");

		rentalDetail=new RentalDetailEntity();

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.PublishRentalActivity28));
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.tv_address);
		rentalTypeText = (TextView) findViewById(R.id.tv_rental_type);
		houseTypeText = (TextView) findViewById(R.id.tv_house_type);
		paymentText = (TextView) findViewById(R.id.tv_payment);
		decorationText = (TextView) findViewById(R.id.tv_zhuangxiu);
		orientationText = (TextView) findViewById(R.id.tv_chaoxiang);
		facilitiesText = (TextView) findViewById(R.id.tv_peitao);
		leaseTypeText=(TextView) findViewById(R.id.tv_leixing);
		
		addressLayout = (LinearLayout) findViewById(R.id.layout_address);
		addressLayout.setOnClickListener(this);
		rentalTypeLayout = (LinearLayout) findViewById(R.id.layout_rental_type);
		rentalTypeLayout.setOnClickListener(this);
		houseTypeLayout = (LinearLayout) findViewById(R.id.layout_house_type);
		houseTypeLayout.setOnClickListener(this);
		paymentLayout = (LinearLayout) findViewById(R.id.layout_payment);
		paymentLayout.setOnClickListener(this);
		decorationLayout = (LinearLayout) findViewById(R.id.layout_zhuangxiu);
		decorationLayout.setOnClickListener(this);
		orientationLayout = (LinearLayout) findViewById(R.id.layout_chaoxiang);
		orientationLayout.setOnClickListener(this);
		facilitiesLayout = (LinearLayout) findViewById(R.id.layout_peitao);
		facilitiesLayout.setOnClickListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.layout_biaoti);
		titleLayout.setOnClickListener(this);
		tag1Layout = (LinearLayout) findViewById(R.id.layout_biaoqian1);
		tag1Layout.setOnClickListener(this);
		tag2Layout = (LinearLayout) findViewById(R.id.layout_biaoqian2);
		tag2Layout.setOnClickListener(this);
		tag3Layout = (LinearLayout) findViewById(R.id.layout_biaoqian3);
		tag3Layout.setOnClickListener(this);
		leaseTypeLayout=(LinearLayout) findViewById(R.id.layout_leixing);
		leaseTypeLayout.setOnClickListener(this);
		
		locationIcon = (ImageView) findViewById(R.id.img_location);
		
		areaEdit = (EditText) findViewById(R.id.et_area);
		EditTextUtils.setDecimalInput(areaEdit);
		floorEdit = (EditText) findViewById(R.id.et_floor);
		rentalPriceEdit = (EditText) findViewById(R.id.et_rental_price);
		EditTextUtils.setDecimalInput(rentalPriceEdit);
		titleEdit = (EditText) findViewById(R.id.et_biaoti);
		tag1Edit = (EditText) findViewById(R.id.et_biaoqian1);
		tag2Edit = (EditText) findViewById(R.id.et_biaoqian2);
		tag3Edit = (EditText) findViewById(R.id.et_biaoqian3);
		moreEdit = (EditText) findViewById(R.id.et_more);
		nameEdit = (EditText) findViewById(R.id.et_name);
		totalFloorEdit=(EditText) findViewById(R.id.et_total_floor);
		// Contact name and phone are prefilled from the session and app config but remain
		// editable.
		UserSession userSession=new UserSession(PublishRentalActivity.this);
		nameEdit.setText(userSession.getUserName());
		telEdit = (EditText) findViewById(R.id.et_tel);
		telEdit.setText(AppConfig.phone);
		
		// The add-photo placeholder is the first entry, so every later insertion at index 0 keeps
		// it last.
		MyPhotoEntity photoEntity0 = new MyPhotoEntity();
		photoEntity0.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_add));
		photoEntities.add(photoEntity0);
		
		photoGrid = (MyGridView) findViewById(R.id.gridView_photo);
		// In edit mode the adapter is created only once the detail reply has rebuilt the list, so
		// until then the grid has no adapter.
		if(publishType==1){
			loadRentalDetail();
		}else{
			photoAdapter = new PhotoGridAdapter(PublishRentalActivity.this,photoEntities, true);
			photoGrid.setAdapter(photoAdapter);
		}

		photoGrid.setOnItemClickListener(new PhotoItemClickListener(PublishRentalActivity.this));
		photoGrid.setOnItemLongClickListener(new PhotoItemLongClickListener(PublishRentalActivity.this));
	}
	
}
