/*
 * Shows a bottom popup grid of share platforms and sends the chosen content through the Umeng
 * share SDK. Each entry point stores its media in a field, umWeb for links or umImage for a
 * bitmap, and then calls openShareBoard with a type: 1 from shareNormal, 2 from shareOutUrl, 3
 * from shareDoorQr. Tapping a platform builds a ShareAction with the media that matches that type
 * and with umShareListener, which reports the outcome to the optional ShareCallback.
 */
package com.pritatra.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.xframe.widget.XToast;
import com.pritatra.R;
import com.pritatra.view.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

public class Share {

  //分享操作时生命周期
  private UMShareListener umShareListener = new UMShareListener() {
    // Only shows a hint; the share continues either way. QZONE is checked against the QQ app, and
    // only the QQ and WEIXIN platforms get a missing-app hint, so other platforms that are not
    // installed show nothing.
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      LogUtils.d("分享回调:UMShareListener:onStart:" + share_media);
      boolean installApp = true;
      if (share_media == SHARE_MEDIA.QZONE) {
        installApp = UMShareAPI.get(_activity).isInstall(_activity, SHARE_MEDIA.QQ);
      } else {
        installApp = UMShareAPI.get(_activity).isInstall(_activity, share_media);
      }
      if (installApp) {
        XToast.normal("开始分享");
      } else {
        if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
          XToast.normal("请先安装手机QQ");
        } else if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
          XToast.normal("请先安装微信");
        }
      }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
      LogUtils.d("分享回调:UMShareListener:onResult:" + share_media);
      if (mShareCallback != null) {
        mShareCallback.onResult(0);
      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      // The throwable only affects logging; the callback still fires with 2 when it is null.
      if (throwable != null) {
        LogUtils.d("分享回调:UMShareListener:onError:" + share_media + ":" + throwable.getMessage());
      }
      if (mShareCallback != null) {
        mShareCallback.onResult(2);
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
      LogUtils.d("分享回调:UMShareListener:onCancel:" + share_media);
      if (mShareCallback != null) {
        mShareCallback.onResult(1);
      }
    }
  };

  //上下文对象
  private Activity _activity;

  public Share(Activity activity) {
    _activity = activity;
  }

  private UMWeb umWeb;
  private UMImage umImage;

  //外链分享
  public void shareOutUrl(String p_link, String p_title) {
    // StringUtils.isEmpty also rejects the strings "null" and "NULL" and whitespace-only links.
    if (StringUtils.isEmpty(p_link)) {
      XToast.warning("分享链接是空的哦！");
      return;
    }
    umWeb = new UMWeb(p_link);
    umWeb.setTitle(p_title);
    umWeb.setDescription(" ");
    // Outside links always use the bundled logo as their thumbnail.
    UMImage image = new UMImage(_activity, R.mipmap.ynj_logo_98_98);
    umWeb.setThumb(image);
    openShareBoard(2);
  }

  //门禁二维码分享
  public void shareDoorQr(Bitmap bitmap) {

    // Unlike the link entry points, nothing is checked before the board opens.
    umImage = new UMImage(_activity, bitmap);

    openShareBoard(3);
  }

  //普通分享
  public void shareNormal(String p_img, String p_link, String p_title, String p_desc) {
    if (StringUtils.isEmpty(p_link)) {
      XToast.warning("分享链接是空的哦！");
      return;
    }
    UMImage img;
    // Uses a remote image URL when one is given, otherwise the bundled logo.
    if (!TextUtils.isEmpty(p_img)) {
      img = new UMImage(_activity, p_img);
    } else {
      img = new UMImage(_activity, R.mipmap.ynj_logo_98_98);
    }
    umWeb = new UMWeb(p_link);
    umWeb.setThumb(img);
    umWeb.setTitle(p_title);
    umWeb.setDescription(p_desc);
    // Only this entry point posts to the UI thread, so it can be called from a background thread;
    // the other two inflate views directly and need the main thread.
    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        openShareBoard(1);
      }
    });
  }

  //分享回调
  public interface ShareCallback {
    void onResult(int result);/**0分享成功，1取消分享，2分享失败  */
  }

  private ShareCallback mShareCallback;

  public void setShareCallback(ShareCallback shareCallback) {
    mShareCallback = shareCallback;
  }

  private ShareBoardAdapter adapter;

  private void openShareBoard(int type) {
    // Types 1 and 2 list four platforms, type 3 lists two, and any other type gives an empty
    // board.
    List<SharePlatformObj> spList = new ArrayList<>();
    if (type == 1 || type == 2) {
      spList.add(new SharePlatformObj("微信好友", R.mipmap.icon_share_wx_3x, SHARE_MEDIA.WEIXIN));
      spList.add(new SharePlatformObj("朋友圈", R.mipmap.icon_share_pyq_3x, SHARE_MEDIA.WEIXIN_CIRCLE));
      spList.add(new SharePlatformObj("QQ", R.mipmap.icon_share_qq_3x, SHARE_MEDIA.QQ));
      spList.add(new SharePlatformObj("QQ空间", R.mipmap.icon_share_qqkj_3x, SHARE_MEDIA.QZONE));
    }
    // padding doubles as the grid's column count, so each listed platform gets its own column. It
    // also selects the side padding in dp: 4 gives 17.5 dp and 2 gives 81.8 dp on each side.
    int padding = 4;
    if (type == 3) {
      padding = 2;
      spList.add(new SharePlatformObj("微信好友", R.mipmap.icon_share_wx_3x, SHARE_MEDIA.WEIXIN));
      spList.add(new SharePlatformObj("QQ", R.mipmap.icon_share_qq_3x, SHARE_MEDIA.QQ));
    }

    float padding_m = 0;
    if (padding == 2) {
      padding_m = 81.8f;
    } else if (padding == 3) {
      padding_m = 14f;
    } else if (padding == 4) {
      padding_m = 17.5f;
    }

    int marginRvRight = Utils.dip2px(_activity, padding_m);
    View settingView = LayoutInflater.from(_activity).inflate(R.layout.layout_share_board, null);
    RecyclerView recyclerView = (RecyclerView) settingView.findViewById(R.id.rv);
    TextView tv_cancel = (TextView) settingView.findViewById(R.id.tv_cancel);
    recyclerView.setPadding(marginRvRight, 0, marginRvRight, 0);
    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), padding));
    // The adapter is reused across calls and setNewData replaces its items. The click listener
    // below is replaced each time, so taps use this call's spList and type.
    if (adapter == null) {
      adapter = new ShareBoardAdapter();
    }
    adapter.setNewData(spList);
    recyclerView.setAdapter(adapter);
    final CustomPopWindow shareBoardPopup;
    shareBoardPopup = new CustomPopWindow.PopupWindowBuilder(_activity)
        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        .setView(settingView)
        .enableBackgroundDark(true)
        .setOutsideTouchable(true)
        .create()
        .showAtLocation(_activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the same list handed to the adapter, so it maps straight to the tapped
        // platform.
        SharePlatformObj obj = spList.get(position);
        if (type == 1 || type == 2) {
          new ShareAction(_activity)
              .setPlatform(obj.getPlatform())
              .withMedia(umWeb)
              .setCallback(umShareListener).share();
        } else if (type == 3) {
          new ShareAction(_activity)
              .setPlatform(obj.getPlatform())
              .withMedia(umImage)
              .setCallback(umShareListener).share();
        }
        // The popup closes right after the share starts; results arrive later through
        // umShareListener.
        shareBoardPopup.dissmiss();
      }
    });

    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        shareBoardPopup.dissmiss();
      }
    });
  }

  /**
   * Holder for one grid entry: label, icon resource and target platform. It is an inner class, so
   * each object keeps a reference to its Share.
   */
  public class SharePlatformObj {
    String name;
    int iconResource;
    SHARE_MEDIA platform;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getIconResource() {
      return iconResource;
    }

    public void setIconResource(int iconResource) {
      this.iconResource = iconResource;
    }

    public SHARE_MEDIA getPlatform() {
      return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
      this.platform = platform;
    }

    public SharePlatformObj(String name, int iconResource, SHARE_MEDIA platform) {
      this.name = name;
      this.iconResource = iconResource;
      this.platform = platform;
    }
  }

  class ShareBoardAdapter extends BaseQuickAdapter<SharePlatformObj, BaseViewHolder> {
    public ShareBoardAdapter() {
      // Each item inflates item_share_board_rv, and convert fills its name and icon views.
      super(R.layout.item_share_board_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePlatformObj item) {
      helper.setText(R.id.tv_platform_name, item.getName());
      helper.setImageResource(R.id.iv_platform_icon, item.getIconResource());
    }
  }
}
