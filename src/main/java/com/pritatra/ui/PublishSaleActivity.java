/*
 * Lets the user publish a property-for-sale listing, or edit an existing one when the starting
 * intent's "type" extra is 1, in which case onCreate fetches the listing and onResponse fills the
 * form through the handler. Each picker row lazily fetches its option list from the server once,
 * and choiceType routes both the response and the chosen item to the right field. Photos from the
 * camera or the gallery are scaled, rotated by EXIF, written to a file and inserted ahead of the
 * "add" placeholder that always stays last in photoList. Submit checks the form, then uploads new
 * photos one at a time by chaining uploadPic through onResponse, and only then sends the publish
 * or edit request. Every request goes through postRequest, and all results come back to onResponse
 * keyed by request code.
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
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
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
import com.pritatra.entity.SaleDetailEntity;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出售房源发布
 * 
 */
public class PublishSaleActivity extends Activity implements DialogInterface.OnCancelListener,
		View.OnClickListener, ResponseListener, ChoiceListener {
	/** 标题 */
	private TextView titleView;
	/**
	 * Labels that show the values picked in the choice dialogs. In edit mode the handler fills
	 * them from saleDetail.
	 */
	TextView addressView, houseTypeView, decorationView,
			orientationView, facilitiesView, typeView;
	/** 返回按钮 */
	private Button backButton;
	/** 提交 */
	private Button submitButton;
	/** 图片显示 */
	private MyGridView photoGrid;
	/**
	 * Adapter over photoList. In new mode it is created in onCreate; in edit mode it is created
	 * only when the sale detail response arrives.
	 */
	PhotoGridAdapter photoAdapter;

	/**
	 * Clickable rows; onClick dispatches on their view IDs.
	 */
	private LinearLayout addressLayout, houseTypeLayout, decorationLayout,
			orientationLayout, accessoryLayout, titleLayout, tag1Layout,
			tag2Layout, tag3Layout, typeLayout;

	/**
	 * Multi-choice dialog over accessoryList; it is rebuilt each time the facilities row opens it.
	 */
	private MultiChoiceDialog accessoryDialog;
	/** 拍照文件 */
	private File photoFile;

	/**
	 * Looked up in onCreate but given no listener here.
	 */
	private ImageView locationImage;
	/**
	 * Form inputs; submit reads them with getText().toString(), so an empty field is sent as "".
	 */
	EditText areaEdit, floorEdit, priceEdit, titleEdit, tag1Edit, tag2Edit,
			tag3Edit, descriptionEdit, houseAgeEdit, contactEdit,
			totalFloorEdit;
	private EditText telEdit;
	/**
	 * Which picker is active: 1 address, 2 house type, 3 decoration, 4 orientation, 5 facilities,
	 * 8 property type. Both the choice callback and the dictionary response read it to pick a list
	 * and a label.
	 */
	int choiceType;
	private ChoiceDialog choiceDialog;
	/**
	 * Each entry is a Map with "id" and "name"; it is filled only from project or dictionary
	 * responses.
	 */
	List addressList = new ArrayList();
	List houseTypeList = new ArrayList();
	List decorationList = new ArrayList();
	List orientationList = new ArrayList();
	/**
	 * Entries use "dictionary_value", "dictionary_name" and an "ischecked" flag that starts as
	 * "0", instead of id/name.
	 */
	List accessoryList = new ArrayList();
	List typeList = new ArrayList();
	/**
	 * MyPhotoEntity entries; the last entry is always the "add" placeholder, so real photos sit at
	 * indices 0 to size-2.
	 */
	List photoList = new ArrayList();
	/**
	 * Null until a project is chosen or loaded from the sale detail; submit refuses to continue
	 * while it is null.
	 */
	String projectId;
	/**
	 * Display names of the current choices; the matching IDs below are what gets sent to the
	 * server.
	 */
	String projectName, houseTypeName, decorationName, orientationsName;
	/**
	 * propertyTypeId must be non-empty before submit; in edit mode it comes from the detail
	 * response.
	 */
	String houseTypeId, orientationsId, decorationId,
			propertyType, propertyTypeId;
	/**
	 * Comma-joined PicIds returned by uploads during the current submit; it is cleared when each
	 * submit starts.
	 */
	private String newPicIds = "";
	/**
	 * Comma-joined PicIds of pictures loaded for editing; deleting a loaded picture removes its ID
	 * here through removePicId.
	 */
	String oldPicIds = "";
	/** PicId of each picture loaded for editing, keyed by its entry in photoList. */
	private Map oldPicIdMap = new IdentityHashMap();
	/**
	 * Comma-joined dictionary_name values of the checked facilities, built by refreshFacilities
	 * and sent by submitNew.
	 */
	private String facilitiesIds = "";
	/**
	 * Index of the photo being uploaded. It is set to 0 when a submit starts and moves forward
	 * through the upload chain.
	 */
	private int uploadIndex;
	/**
	 * Holds the loaded listing in edit mode; submitEdit takes SaleInfoId from it.
	 */
	SaleDetailEntity saleDetail;
	/**
	 * 1 selects edit mode (load detail, submitEdit); any other value, including the default 0,
	 * publishes a new listing.
	 */
	private int publishType;
	/**
	 * Listing key passed as "SalePubishId" when the detail is requested.
	 */
	private String publishId;

	/**
	 * Copies saleDetail into the form; it runs once onResponse has parsed the detail and sent an
	 * empty message, and the message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			addressView.setText(saleDetail.getProjectName());
			houseTypeView.setText(saleDetail.getHouseType());
			decorationView.setText(saleDetail.getDecoration());
			orientationView.setText(saleDetail.getOrientations());
			facilitiesView.setText(saleDetail.getFacilities());
			areaEdit.setText(saleDetail.getRentableArea());
			priceEdit.setText(saleDetail.getTotalPrice());
			floorEdit.setText(saleDetail.getFloor());
			houseAgeEdit.setText(saleDetail.getHouseAge());
			titleEdit.setText(saleDetail.getSaleTtitle());
			tag1Edit.setText(saleDetail.getTagName1());
			tag2Edit.setText(saleDetail.getTagName2());
			tag3Edit.setText(saleDetail.getTagName3());
			descriptionEdit.setText(saleDetail.getHousingDescription());
			contactEdit.setText(saleDetail.getContacts());
			telEdit.setText(saleDetail.getContactTel());
			typeView.setText(propertyType);
			totalFloorEdit.setText(saleDetail.getTotalFloor());
		}
	};

	/**
	 * Maps the EXIF orientation tag of the file at imgpath to clockwise degrees: 90, 180 or 270.
	 * It returns 0 for a normal or absent tag, for any other tag value such as a mirrored one, and
	 * when the file can't be read.
	 */
	public static int getExifRotation(String imgpath) {
		int degree = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();
			return degree;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}

		}
		return degree;
	}

	// 根据角度旋转图片
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		// A null bitmap passes through unchanged, so a failed decode doesn't reach createBitmap.
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		// With filter=true the rotated result is smoothed; for 90 or 270 degrees the output swaps
		// width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}

	/**
	 * Optionally shrinks the bitmap, rotates it to match the EXIF data already in file, then
	 * writes it to file as JPEG (quality 50 when compressed, 100 otherwise). It returns the
	 * processed bitmap, which the caller must use in place of the input.
	 */
	private Bitmap saveBitmap(Bitmap bitmap, File file, boolean compressEnable) {
		Bitmap scaleBitmap = bitmap;
		if (compressEnable) {
			scaleBitmap = scaleBitmap(bitmap, 480, 800);
		}
		// 根据照片的信息对着照片进行旋转
		if (file != null) {
			// The EXIF rotation is read before the FileOutputStream below opens the same path,
			// because opening it truncates the file and would discard the tag.
			int degree = getExifRotation(file.getPath());
			scaleBitmap = rotateBitmap(scaleBitmap, degree);
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The JPEG is encoded into memory first and then copied to the file in one write.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int quality = compressEnable ? 50 : 100;
			scaleBitmap.compress(Bitmap.CompressFormat.JPEG, quality,
					outputStream);
			outputStream.writeTo(out);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Write failures are only logged, so the bitmap is still returned and added even if the
		// file was not written.
		return scaleBitmap;
	}

	/**
	 * Rebuilds a comma-joined ID list without any entry equal to picId, keeping the order of the
	 * rest. Example: ids "11,12,13" with picId "12" gives "11,13"; an empty ids string gives "".
	 */
	private static String removePicId(String ids, String picId) {
		String result = "";
		for (String id : ids.split(",")) {
			if (!id.equals(picId)) {
				result = result.equals("") ? id : result + "," + id;
			}
		}
		return result;
	}

	/**
	 * Wraps the latest saved bitmap with the current photoFile as its file, path and thumbnail
	 * path. It is inserted at index 0, so the placeholder stays last and new photos come before
	 * any loaded ones.
	 */
	private void addPhoto(Bitmap bitmap) {
		MyPhotoEntity photo = new MyPhotoEntity();
		photo.setBitmap(bitmap);
		photo.setFile(photoFile);
		photo.setFileName(photoFile.getName());
		photo.setFilePath(photoFile.getPath());
		photo.setThumbnailFilePath(photoFile.getPath());
		photo.setOrignalFile(photoFile);
		photoList.add(0, photo);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens a single-choice dialog over list. On selection the callback reads choiceType at that
	 * moment, not the list passed in, to decide which field's name and ID to set from that index.
	 */
	private void showChoiceDialog(List list, String title) {
		choiceDialog = new ChoiceDialog(this, title,
				R.style.choice_dialog, list);
		choiceDialog.setOnChoiceListener(new ChoiceListener() {

			@Override
			public void onChoice(int index) {
				if (choiceType == 1) {
					// Values are stringified with + "", so a missing key becomes the text "null"
					// rather than a null reference.
					projectName = ((Map) addressList.get(index))
							.get("name") + "";
					projectId = ((Map) addressList.get(index)).get("id") + "";
					addressView.setText(projectName);
				} else if (choiceType == 2) {
					houseTypeName = ((Map) houseTypeList.get(index))
							.get("name") + "";
					houseTypeId = ((Map) houseTypeList.get(index)).get("id")
							+ "";
					houseTypeView.setText(houseTypeName);
				} else if (choiceType == 3) {
					decorationName = ((Map) decorationList.get(index))
							.get("name") + "";
					decorationId = ((Map) decorationList.get(index)).get("id")
							+ "";
					decorationView.setText(decorationName);
				} else if (choiceType == 4) {
					orientationsName = ((Map) orientationList.get(index))
							.get("name") + "";
					orientationsId = ((Map) orientationList.get(index))
							.get("id") + "";
					orientationView.setText(orientationsName);
				} else if (choiceType == 8) {
					propertyType = ((Map) typeList.get(index)).get("name") + "";
					propertyTypeId = ((Map) typeList.get(index)).get("id") + "";
					typeView.setText(propertyType);
				}
			}
		});
		choiceDialog.show();

	}

	/**
	 * Callback for the photo source dialog built in onCreate; index 0 and 1 follow the order of
	 * its two items, camera then album.
	 */
	@Override
	public void onChoice(int index) {
		switch (index) {
		case 0:
			takePhoto();
			break;
		case 1:
			pickImage();
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before removing the photo at position. A loaded picture also has its
	 * PicId dropped from oldPicIds, so submitEdit no longer sends it.
	 */
	final void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.PublishRentalActivity40));
		builder.setPositiveButton(getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The size check skips the removal if the list has shrunk since the dialog
						// opened, for example after a detail reload.
						if (photoList.size() > position) {
							// remove(position) returns the removed entity, which is the key in the
							// identity map; new photos have no key there, so picId is null for
							// them.
							String picId = (String) oldPicIdMap.remove(photoList
									.remove(position));
							if (picId != null) {
								oldPicIds = removePicId(oldPicIds, picId);
							}
							photoAdapter.notifyDataSetChanged();
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Starts an HttpAsyncTask with this activity as both context and listener; the result comes
	 * back to onResponse with requestCode so it can be matched.
	 */
	private void postRequest(String url, String requestCode) {
		HttpAsyncTask req = new HttpAsyncTask(url, this, requestCode, this,
				true);
		req.execute();
	}

	/**
	 * 上传图片
	 */
	private void uploadPic(int index) {
		JSONObject params = new JSONObject();
		try {
			if (((MyPhotoEntity) photoList.get(index)).getUrl() != null) {
				if (publishType == 1) {
					submitEdit();
				} else {
					submitNew();
				}
				return;
			}

			params.put("OrderNo", index + "");
			params.put("exName", ".jpg");
			params.put(
					"Base64Str",
					Base64Utils.encodeImage(
							((MyPhotoEntity) photoList.get(index))
									.getThumbnailFilePath(), ((MyPhotoEntity) photoList.get(index)).getBitmap(), ".jpg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(RequestBuilder.build(this, ApiCodes.UPLOAD_PIC, params),
				ApiCodes.UPLOAD_PIC);
	}

	/**
	 * Fetches the user's projects for the address picker; onResponse keeps only some of them and
	 * then opens the dialog.
	 */
	private void requestProjects() {
		JSONObject params = new JSONObject();
		try {
			params.put("UserId", AppConfig.userId);
		} catch (Exception ignored) {
		}
		postRequest(RequestBuilder.build(this, ApiCodes.GET_USER_PROJECTS, params),
				ApiCodes.GET_USER_PROJECTS);
	}

	/**
	 * One request loads all five dictionary categories; onResponse fills the house type,
	 * decoration, orientation, facilities and property type lists from the keys 5006, 5007, 5015,
	 * 5005 and 5027 in that order.
	 */
	private void requestDictionaries() {
		postRequest(
				RequestBuilder.buildWithParam(this, ApiCodes.GET_DICTIONARY, "CategoryId",
						"5006,5007,5015,5005,5027"), ApiCodes.GET_DICTIONARY);
	}

	/**
	 * Builds the create request from the form; PicsRent carries only the IDs from this submit's
	 * uploads, and Price is fixed at "0".
	 */
	private void submitNew() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ProjectId", this.projectId);
			jsonObject.put("SaleTtitle", this.titleEdit.getText()
					.toString());
			jsonObject.put("TotalPrice", this.priceEdit.getText()
					.toString());
			jsonObject.put("Price", "0");
			jsonObject.put("HouseType", this.houseTypeId);
			jsonObject.put("HouseAge", this.houseAgeEdit.getText()
					.toString());
			jsonObject.put("Decoration", this.decorationId);
			jsonObject.put("RentableArea", this.areaEdit.getText()
					.toString());
			jsonObject.put("Orientations", this.orientationsId);
			jsonObject.put("HousingDescription", this.descriptionEdit
					.getText().toString());
			jsonObject.put("Facilities", facilitiesIds);
			jsonObject.put("TagName1", this.tag1Edit.getText().toString());
			jsonObject.put("TagName2", this.tag2Edit.getText().toString());
			jsonObject.put("TagName3", this.tag3Edit.getText().toString());
			jsonObject.put("TotalFloor", this.totalFloorEdit.getText()
					.toString());
			jsonObject.put("Floor", this.floorEdit.getText().toString());
			// Creator and the contact fields are sent only when creating; submitEdit leaves them
			// out.
			jsonObject.put("Creator", AppConfig.userId);
			jsonObject.put("Contacts", this.contactEdit.getText()
					.toString());
			jsonObject.put("ContactTel", this.telEdit.getText().toString());
			jsonObject.put("PicsRent", this.newPicIds);
			jsonObject.put("PropertyType", propertyTypeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.postRequest(
				RequestBuilder.build(this, ApiCodes.PUBLISH_SALE, jsonObject),
				ApiCodes.PUBLISH_SALE);
	}

	/**
	 * Builds the edit request. It differs from submitNew by sending SaleInfoId, an empty Price and
	 * the facilities label text, and by merging new and kept picture IDs.
	 */
	private void submitEdit() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SaleInfoId", this.saleDetail.getSaleInfoId());
			jsonObject.put("SaleTtitle", this.titleEdit.getText()
					.toString());
			jsonObject.put("TotalPrice", this.priceEdit.getText()
					.toString());
			jsonObject.put("Price", "");
			jsonObject.put("HouseType", this.houseTypeId);
			jsonObject.put("HouseAge", this.houseAgeEdit.getText()
					.toString());
			jsonObject.put("Decoration", this.decorationId);
			jsonObject.put("RentableArea", this.areaEdit.getText()
					.toString());
			jsonObject.put("Orientations", this.orientationsId);
			jsonObject.put("HousingDescription", this.descriptionEdit
					.getText().toString());
			jsonObject.put("Facilities", this.facilitiesView.getText()
					.toString());
			jsonObject.put("TagName1", this.tag1Edit.getText().toString());
			jsonObject.put("TagName2", this.tag2Edit.getText().toString());
			jsonObject.put("TagName3", this.tag3Edit.getText().toString());
			jsonObject.put("TotalFloor", this.totalFloorEdit.getText()
					.toString());
			jsonObject.put("Floor", this.floorEdit.getText().toString());
			jsonObject.put("PropertyType", propertyTypeId);
			// New IDs come first when both lists are present: new "21,22" with old "5" gives
			// "21,22,5"; when one list is empty, only the other is sent, which avoids a stray
			// comma.
			if (oldPicIds.equals("")) {
				jsonObject.put("PicsRent", newPicIds);
			} else if (newPicIds.equals("")) {
				jsonObject.put("PicsRent", oldPicIds);
			} else {
				jsonObject.put("PicsRent", newPicIds + "," + oldPicIds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.postRequest(RequestBuilder.build(this, ApiCodes.EDIT_SALE,
				jsonObject), ApiCodes.EDIT_SALE);
	}

	/**
	 * Requests the stored listing for publishId; onResponse then fills saleDetail, the ID fields
	 * and photoList.
	 */
	private void requestSaleDetail() {
		this.postRequest(RequestBuilder.buildWithParam(this, ApiCodes.GET_SALE_DETAIL,
				"SalePubishId", this.publishId), ApiCodes.GET_SALE_DETAIL);
	}

	/**
	 * Appends the dictionary_name of each entry whose "ischecked" is "1" to facilitiesIds,
	 * comma-separated, and shows the result. Callers clear facilitiesIds before opening the
	 * dialog. After the first name, an entry whose dictionary_value is the text "null" adds only a
	 * comma. Example: checked names A then B give "A,B".
	 */
	final void refreshFacilities() {
		for (int i = 0; i < accessoryList.size(); i++) {
			if (((String) ((Map) accessoryList.get(i)).get("ischecked"))
					.equals("1")) {
				if (facilitiesIds.equals("")) {
					facilitiesIds = (String) ((Map) accessoryList.get(i))
							.get("dictionary_name");
				} else if (((String) ((Map) accessoryList.get(i))
						.get("dictionary_value")).equals("null")) {
					facilitiesIds += ",";
				} else {
					facilitiesIds += ","
							+ (String) ((Map) accessoryList.get(i))
									.get("dictionary_name");
				}
			}
		}
		facilitiesView.setText(facilitiesIds);
	}

	@Override
	public void onResponse(String response, String requestCode) {
		// Every branch treats errorCode "000000" as success and otherwise shows the server's
		// errorMessage.
		if (requestCode.equals(ApiCodes.GET_USER_PROJECTS)) {
			try {
				JSONObject data = new JSONObject(response);
				String code = data.getString("errorCode");
				if (code.equals("000000")) {
					JSONArray array = new JSONArray(
							data.getString("returnObj"));
					addressList.clear();
					for (int index = 0; index < array.length(); index++) {
						Map map = new HashMap();
						JSONObject object = (JSONObject) array.opt(index);
						// Only projects whose IdentityTypeName equals the resource text
						// myAddressActivit3 are offered as addresses.
						if (object
								.getString("IdentityTypeName")
								.equals(getResources().getText(
										R.string.myAddressActivit3))) {
							map.put("name", object.getString("ProjectName"));
							map.put("id", object.getString("ProjectId"));
							map.put("realname", object.getString("RealName"));
							addressList.add(map);
						}
					}
					// The dialog opens right after loading, so the user's first tap on the address
					// row both fetches the list and shows it.
					showChoiceDialog(addressList,
							getString(R.string.PublishRentalActivity3));

				} else {
					Toast.makeText(this,
							data.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode.equals(ApiCodes.GET_DICTIONARY)) {
			try {
				JSONObject data = new JSONObject(response);
				String code = data.getString("errorCode");
				if (code.equals("000000")) {
					JSONObject all = new JSONObject(
							data.getString("returnObj"));
					JSONArray array1 = new JSONArray(all
							.getString("5006"));
					JSONArray array2 = new JSONArray(all
							.getString("5007"));
					JSONArray array3 = new JSONArray(all
							.getString("5015"));
					JSONArray array4 = new JSONArray(all
							.getString("5005"));
					JSONArray array5 = new JSONArray(all
							.getString("5027"));
					// All five lists are cleared before refilling, so a repeated response doesn't
					// duplicate entries.
					houseTypeList.clear();
					decorationList.clear();
					orientationList.clear();
					accessoryList.clear();
					typeList.clear();
					for (int index = 0; index < array1.length(); index++) {
						JSONObject object = (JSONObject) array1.opt(index);
						Map map = new HashMap();
						map.put("id", object.getString("dictionary_value"));
						map.put("name", object.getString("dictionary_name"));
						houseTypeList.add(map);
					}

					for (int index = 0; index < array2.length(); index++) {
						JSONObject object = (JSONObject) array2.opt(index);
						Map map = new HashMap();
						map.put("id", object.getString("dictionary_value"));
						map.put("name", object.getString("dictionary_name"));
						decorationList.add(map);
					}

					for (int index = 0; index < array3.length(); index++) {
						JSONObject object = (JSONObject) array3.opt(index);
						Map map = new HashMap();
						map.put("id", object.getString("dictionary_value"));
						map.put("name", object.getString("dictionary_name"));
						orientationList.add(map);
					}

					for (int i = 0; i < array4.length(); i++) {
						JSONObject object = (JSONObject) array4.opt(i);
						Map map = new HashMap();
						map.put("dictionary_value",
								object.getString("dictionary_value"));
						map.put("dictionary_name",
								object.getString("dictionary_name"));
						map.put("ischecked", "0");
						accessoryList.add(map);
					}
					for (int i = 0; i < array5.length(); i++) {
						JSONObject object = (JSONObject) array5.opt(i);
						Map map = new HashMap();
						map.put("id", object.getString("dictionary_value"));
						map.put("name", object.getString("dictionary_name"));
						typeList.add(map);
					}

					// The picker that opens is chosen by choiceType, which onClick sets for the
					// row that triggered the fetch; any value other than 2, 3, 4 or 8, such as 5,
					// opens the facilities dialog.
					if (choiceType == 2) {
						showChoiceDialog(houseTypeList,
								getString(R.string.PublishRentalActivity5));
					} else if (choiceType == 3) {
						showChoiceDialog(decorationList,
								getString(R.string.PublishRentalActivity7));
					} else if (choiceType == 4) {
						showChoiceDialog(orientationList,
								getString(R.string.PublishRentalActivity8));
					} else if (choiceType == 8) {
						showChoiceDialog(typeList,
								getString(R.string.PublishRentalActivity44));
					} else {
						// Cleared before the dialog opens because refreshFacilities appends to it.
						facilitiesIds = "";
						accessoryDialog = new MultiChoiceDialog(
								PublishSaleActivity.this,
								R.style.choice_dialog, accessoryList,
								getString(R.string.PublishRentalActivity17),
								2);
						accessoryDialog.show();
						accessoryDialog
								.setOnChoiceListener(new ChoiceListener() {

									@Override
									public void onChoice(int index) {
										refreshFacilities();
									}
								});

					}
				} else {
					Toast.makeText(this,
							data.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode.equals(ApiCodes.UPLOAD_PIC)) {
			try {

				JSONObject data = new JSONObject(response);
				String code = data.getString("errorCode");
				// Chain example: three photos plus the placeholder give size 4, so indices 0, 1
				// and 2 are uploaded, and the response for index 2 triggers the submit.
				if (code.equals("000000")) {
					JSONArray array = new JSONArray(
							data.getString("returnObj"));
					JSONObject picId = new JSONObject(array.optString(0));
					if (newPicIds.equals("")) {
						newPicIds = picId.getString("PicId");
					} else {
						newPicIds += "," + picId.getString("PicId");
					}

					// Photos are uploaded one at a time. Each successful response appends the
					// returned PicId, then either sends the next index or, once index size-2 (the
					// last entry before the add placeholder) is done, submits the form. A failed
					// upload stops the chain, shows a toast and re-enables submit.
					if (uploadIndex == photoList.size() - 2) {
						if (publishType == 1) {
							submitEdit();
						} else {
							submitNew();
						}
					} else {
						uploadIndex++;
						uploadPic(uploadIndex);
					}
				} else {
					Toast.makeText(this,
							data.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();
					// Turning submit back on lets the user retry; that retry resets uploadIndex
					// and newPicIds and uploads again from index 0.
					submitButton.setEnabled(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode.equals(ApiCodes.GET_SALE_DETAIL)) {
			try {

				JSONObject data = new JSONObject(response);
				String code = data.getString("errorCode");
				if (code.equals("000000")) {
					JSONObject returnObj = new JSONObject(
							data.getString("returnObj"));
					JSONArray array1 = returnObj.getJSONArray("SaleInfo");
					JSONObject saleInfo = (JSONObject) array1.opt(0);
					saleDetail.setSaleInfoId(saleInfo.getString("SaleInfoId"));
					saleDetail.setSaleTtitle(saleInfo.getString("SaleTtitle"));
					saleDetail.setFacilities(saleInfo.getString("Facilities"));
					// The IDs sent by submitEdit go straight into fields; the display names go
					// into saleDetail for the handler to show.
					projectId = saleInfo.getString("ProjectId");
					saleDetail.setProjectName(saleInfo.getString("ProjectName"));
					saleDetail.setTotalPrice(saleInfo.getString("TotalPrice"));
					saleDetail
							.setRentableArea(saleInfo.getString("RentableArea"));
					houseTypeId = saleInfo.getString("HouseTypeId");
					propertyTypeId = saleInfo.getString("PropertyType");
					saleDetail
							.setHouseType(saleInfo.getString("HouseTypeName"));
					orientationsId = saleInfo.getString("OrientationsId");
					saleDetail.setOrientations(saleInfo
							.getString("OrientationsName"));
					decorationId = saleInfo.getString("DecorationId");
					saleDetail
							.setDecoration(saleInfo.getString("DecorationName"));
					saleDetail.setFloor(saleInfo.getString("Floor"));
					saleDetail.setTotalFloor(saleInfo.getString("TotalFloor"));
					saleDetail.setHousingDescription(saleInfo
							.getString("HousingDescription"));
					saleDetail.setHouseAge(saleInfo.getString("HouseAge"));
					saleDetail.setContactTel(saleInfo.getString("ContactTel"));
					saleDetail.setContacts(saleInfo.getString("Contacts"));
					saleDetail.setPosX(saleInfo.getString("PosX"));
					saleDetail.setPoxY(saleInfo.getString("PoxY"));
					saleDetail.setTagName1(saleInfo.getString("TagName1"));
					saleDetail.setTagName2(saleInfo.getString("TagName2"));
					saleDetail.setTagName3(saleInfo.getString("TagName3"));

					// The list is rebuilt as the placeholder plus server pictures. Each picture is
					// inserted at 0, so response order A, B becomes [B, A, placeholder].
					photoList.clear();
					MyPhotoEntity photo = new MyPhotoEntity();
					photo.setBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.img_add));
					photoList.add(photo);
					JSONArray pics = returnObj.getJSONArray("SalePic");
					for (int i = 0; i < pics.length(); i++) {
						JSONObject pic = (JSONObject) pics.opt(i);
						MyPhotoEntity temp = new MyPhotoEntity();
						temp.setUrl(pic.getString("LeasePics"));
						photoList.add(0, temp);
						// Keyed by the entity object itself, so showDeleteDialog can find the
						// PicId of exactly the removed entry.
						oldPicIdMap.put(temp, pic.getString("PicId"));

						if (oldPicIds.equals("")) {
							oldPicIds = pic.getString("PicId");
						} else {
							oldPicIds += "," + pic.getString("PicId");
						}
					}
					photoAdapter = new PhotoGridAdapter(this, photoList, false);
					photoGrid.setAdapter(photoAdapter);
					photoAdapter.notifyDataSetChanged();
					// The form views are filled after the adapter is set up, through the handler.
					handler.sendEmptyMessage(1);
				} else {
					Toast.makeText(this,
							data.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Handles both PUBLISH_SALE and EDIT_SALE: on success it shows the matching message
			// and closes the screen; a server error re-enables submit.
			try {
				JSONObject returnObj = new JSONObject(response);
				if (returnObj.getString("errorCode").equals("000000")) {
					if (requestCode.equals(ApiCodes.EDIT_SALE)) {
						Toast.makeText(this,
								getString(R.string.PublishRentalActivity43),
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(this,
								getString(R.string.PublishRentalActivity39),
								Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					Toast.makeText(this,
							returnObj.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
					submitButton.setEnabled(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 设置bitmap缩放尺寸
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {

		// 图片源
		Bitmap bm = bitmap;
		// 获得图片的高宽
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		float scale = (scaleWidth + scaleHeight) / 2;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		if (bm != null) {
			bm.recycle();
		}

		return newbm;
	}

	// 计数器
	int photoCounter = 0;

	/**
	 * 打开相机拍照
	 */
	protected void takePhoto() {
		try {
			photoFile = new File(getPhotoDir(), "property_temp_sale"
					+ photoCounter + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.no_sdCard),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开手机相册选择照片
	 */
	protected void pickImage() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.no_sdCard),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取得系统拍照使用的文件 路径
	 */
	public File getPhotoDir() {
		File sdroot = Environment.getExternalStorageDirectory();
		File picFile = new File(sdroot, "zhcloud_property/pic");
		if (!picFile.exists()) {
			picFile.mkdirs();
		}
		return picFile;
	}

	/**
	 * 处理拍照返回照片的情况
	 */
	public void handlePhotoResult(Intent data, Uri uri) {
		// A null uri with null data means there is nothing to read, so it reports an error and
		// stops.
		if (uri == null) {
			if (data == null) {
				Toast.makeText(this,
						getString(R.string.takephoto_error), Toast.LENGTH_SHORT).show();
				return;
			}
			uri = data.getData();
		}

		if (uri != null) {
			try {
				Bitmap photo = MediaStore.Images.Media
						.getBitmap(getContentResolver(), uri);

				// The bitmap actually kept is the one from BitmapUtils.decodeUri; the earlier
				// getBitmap call still runs, and an exception from it lands in the catch below.
				photo = BitmapUtils.decodeUri(this, uri, 70);
				if (photo != null) {
					photo = saveBitmap(photo, photoFile, true);
					addPhoto(photo);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this,
						getString(R.string.takephoto_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			// Reached only when data was non-null but had no URI; the extras bundle then carries
			// the bitmap under "data".
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bitmap photo = bundle.getParcelable("data");
				photo = BitmapUtils.compressBitmap(photo);

				if (photo != null) {
					photo = saveBitmap(photo, photoFile, true);
					addPhoto(photo);
				}
			} else {
				Toast.makeText(this,
						getString(R.string.takephoto_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Activity返回方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so photoFile and the counter are left
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 拍照成功
				photoCounter++;
				// When photoFile is null there is no known output file, so a fresh path is made
				// and the image is read from the intent instead.
				if (photoFile == null) {
					photoFile = new File(getPhotoDir(), "property_temp_sale"
							+ photoCounter + ".jpg");
					handlePhotoResult(data, null);
				} else {
					handlePhotoResult(null, Uri.fromFile(photoFile));
				}
				break;
			case 2:
				// Gallery copies use the "property_temp" prefix and the counter before it is
				// incremented: counter 0 gives property_temp0.jpg and then counter 1.
				photoFile = new File(getPhotoDir(), "property_temp"
						+ photoCounter + ".jpg");
				photoCounter++;
				handlePhotoResult(data, null);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {

	}

	/**
	 * Routes taps on submit, back and each picker row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Checks run in a fixed order and stop at the first failure, showing one message per
			// tap.
			if (projectId == null) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity30),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (areaEdit.getText().toString().equals("")) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity31),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (titleEdit.getText().toString().equals("")) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity33),
						Toast.LENGTH_SHORT).show();
				break;
			}

			// Each tag may be at most 5 characters; all three share the same message.
			if (tag1Edit.getText().length() > 5) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity42),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (tag2Edit.getText().length() > 5) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity42),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (tag3Edit.getText().length() > 5) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity42),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (contactEdit.getText().toString().equals("")) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity34),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (telEdit.getText().toString().equals("")) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity35),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (priceEdit.getText().toString().equals("")) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity41),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (propertyTypeId == null || "".equals(propertyTypeId)) {
				Toast.makeText(this,
						getString(R.string.PublishRentalActivity45),
						Toast.LENGTH_SHORT).show();
				break;
			}

			// A size above 1 means at least one real photo besides the placeholder; that includes
			// loaded pictures, which uploadPic skips by submitting directly.
			if (photoList.size() > 1) { // 有文件需要上传
				uploadIndex = 0;
				newPicIds = "";
				uploadPic(uploadIndex);
			} else {
				if (publishType == 1) {
					submitEdit();
				} else {
					submitNew();
				}
			}
			// Disabled so a second tap cannot send another request. Only a server error on an
			// upload, publish or edit turns it back on.
			submitButton.setEnabled(false);

			break;
		case R.id.btn_back:
			// Only the most recent photo file is deleted; earlier captures stay on storage.
			if (photoFile != null) {
				photoFile.delete();
			}
			finish();
			break;
		case R.id.layout_address:
			// Each picker fetches its data only while its list is empty; after that it reopens the
			// cached list without a request.
			if (addressList.size() == 0) {
				requestProjects();
			} else {
				showChoiceDialog(addressList,
						getString(R.string.PublishRentalActivity3));
			}
			// Set after the request is issued; the dictionary response reads it to decide which
			// dialog to open.
			choiceType = 1;
			break;
		case R.id.layout_house_type:
			if (houseTypeList.size() == 0) {
				requestDictionaries();
			} else {
				showChoiceDialog(houseTypeList,
						getString(R.string.PublishRentalActivity5));
			}
			choiceType = 2;
			break;
		case R.id.layout_zhuangxiu:
			if (decorationList.size() == 0) {
				requestDictionaries();
			} else {
				showChoiceDialog(decorationList,
						getString(R.string.PublishRentalActivity7));
			}
			choiceType = 3;
			break;
		case R.id.layout_chaoxiang:
			if (orientationList.size() == 0) {
				requestDictionaries();
			} else {
				showChoiceDialog(orientationList,
						getString(R.string.PublishRentalActivity8));
			}
			choiceType = 4;
			break;
		case R.id.layout_peitao:
			if (accessoryList.size() == 0) {
				requestDictionaries();
			} else {
				facilitiesIds = "";
				accessoryDialog = new MultiChoiceDialog(
						PublishSaleActivity.this, R.style.choice_dialog,
						accessoryList,
						getString(R.string.PublishRentalActivity17),
						2);
				accessoryDialog.show();
				accessoryDialog.setOnChoiceListener(new ChoiceListener() {

					@Override
					public void onChoice(int index) {
						refreshFacilities();
					}
				});

			}
			choiceType = 5;
			break;
		case R.id.layout_leixing:
			if (typeList.size() == 0) {
				requestDictionaries();
			} else {
				showChoiceDialog(typeList,
						getString(R.string.PublishRentalActivity44));
			}
			choiceType = 8;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_sale);

		// "type" chooses edit (1) or new; "publishId" is needed only for edit mode.
		publishType = getIntent().getIntExtra("type", 0);
		publishId = getIntent().getStringExtra("publishId");
		saleDetail = new SaleDetailEntity();
		// titlebar
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.PublishSaleActivity1));
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		addressView = (TextView) findViewById(R.id.tv_address);
		houseTypeView = (TextView) findViewById(R.id.tv_house_type);
		decorationView = (TextView) findViewById(R.id.tv_zhuangxiu);
		orientationView = (TextView) findViewById(R.id.tv_chaoxiang);
		facilitiesView = (TextView) findViewById(R.id.tv_peitao);
		typeView = (TextView) findViewById(R.id.tv_leixing);
		locationImage = (ImageView) findViewById(R.id.img_location);

		addressLayout = (LinearLayout) findViewById(R.id.layout_address);
		addressLayout.setOnClickListener(this);
		houseTypeLayout = (LinearLayout) findViewById(R.id.layout_house_type);
		houseTypeLayout.setOnClickListener(this);
		decorationLayout = (LinearLayout) findViewById(R.id.layout_zhuangxiu);
		decorationLayout.setOnClickListener(this);
		orientationLayout = (LinearLayout) findViewById(R.id.layout_chaoxiang);
		orientationLayout.setOnClickListener(this);
		accessoryLayout = (LinearLayout) findViewById(R.id.layout_peitao);
		accessoryLayout.setOnClickListener(this);

		titleLayout = (LinearLayout) findViewById(R.id.layout_biaoti);
		titleLayout.setOnClickListener(this);
		tag1Layout = (LinearLayout) findViewById(R.id.layout_biaoqian1);
		tag1Layout.setOnClickListener(this);
		tag2Layout = (LinearLayout) findViewById(R.id.layout_biaoqian2);
		tag2Layout.setOnClickListener(this);
		tag3Layout = (LinearLayout) findViewById(R.id.layout_biaoqian3);
		tag3Layout.setOnClickListener(this);
		typeLayout = (LinearLayout) findViewById(R.id.layout_leixing);
		typeLayout.setOnClickListener(this);

		houseAgeEdit = (EditText) findViewById(R.id.et_niandai);
		areaEdit = (EditText) findViewById(R.id.et_area);
		EditTextUtils.limitDecimal(areaEdit);
		floorEdit = (EditText) findViewById(R.id.et_floor);
		priceEdit = (EditText) findViewById(R.id.et_sale_price);
		EditTextUtils.limitDecimal(priceEdit);
		titleEdit = (EditText) findViewById(R.id.et_biaoti);
		tag1Edit = (EditText) findViewById(R.id.et_biaoqian1);
		tag2Edit = (EditText) findViewById(R.id.et_biaoqian2);
		tag3Edit = (EditText) findViewById(R.id.et_biaoqian3);
		descriptionEdit = (EditText) findViewById(R.id.et_more);
		contactEdit = (EditText) findViewById(R.id.et_name);
		totalFloorEdit = (EditText) findViewById(R.id.et_total_floor);
		// Contact name and phone are prefilled from the session and config; in edit mode the
		// handler later overwrites them.
		contactEdit.setText(new UserSession(this).getRealName());
		telEdit = (EditText) findViewById(R.id.et_tel);
		telEdit.setText(AppConfig.userPhone);
		// The placeholder is added before anything else so it starts as the last entry; edit mode
		// rebuilds the list in its detail response.
		MyPhotoEntity photo = new MyPhotoEntity();
		photo.setBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.img_add));
		photoList.add(photo);
		photoGrid = (MyGridView) findViewById(R.id.gridView_photo);

		// In edit mode the grid gets its adapter only after the detail arrives, so addPhoto must
		// not run before then.
		if (publishType == 1) {
			requestSaleDetail();
		} else {
			photoAdapter = new PhotoGridAdapter(this, photoList, true);
			photoGrid.setAdapter(photoAdapter);
		}
		// Tapping the last cell, the placeholder, offers camera or album; tapping any other cell
		// opens the picture viewer with the whole list and the tapped position.
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 最后一项为添加图片
				if (position == photoList.size() - 1) {
					choiceDialog = new ChoiceDialog(
							PublishSaleActivity.this, null,
							R.style.choice_dialog_2, Arrays.asList(
									getString(R.string.takephoto),
									getString(R.string.choice_from_ablum)));
					choiceDialog.setOnChoiceListener(PublishSaleActivity.this);
					choiceDialog.show();
				} else {
					final Intent toIntent = new Intent(
							PublishSaleActivity.this,
							PictureShowActivity.class);
					toIntent.putExtra("ID", position);
					toIntent.putExtra("list", (Serializable) photoList);
					startActivity(toIntent);
				}
			}
		});

		photoGrid
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The placeholder cannot be deleted; the long press is consumed either
						// way, so it doesn't also count as a click.
						if (position < photoList.size() - 1) {
							showDeleteDialog(position);
						}
						return true;
					}
				});
	}
}
