/*
 * Hosts the media pick screen: a radio group swaps one frame between an album picker and a video
 * recorder, and a camera button takes a photo or video. The album picker allows up to 9 items of
 * any type except GIF. Each pick ends the same way. Images go to FaBuActivity with the items as
 * MEDIA_INFO. A video first gets a thumbnail file if its cover equals its own path, and is then
 * sent by intent action to the video preprocess screen. This activity then finishes. Tabs are
 * created lazily in setTabSelection and afterwards only hidden and shown.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.example.baselib.presenter.RedBookPresenter;
import com.pellatro.yunhai.util.ThumbnailUtil;
import com.tencent.liteav.demo.videorecord.TCVideoRecordFragment;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;

public class SelectAllActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int REQUEST_RECORD = 2001;
    private static final int REQUEST_CROP = 2002;
    private FragmentManager fragmentManager;
    private RadioGroup radioGroup;
    /**
     * Created on the first selection of tab 1, then kept and only hidden or shown, with its
     * onPause and onResume called by hand.
     */
    private TCVideoRecordFragment recordVideoFragment;
    /**
     * Created on the first selection of tab 0; it holds the completion listener that routes picked
     * media.
     */
    private MultiImagePickerFragment multiImagePickerFragment;
    private Button btn_paizhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_chuan);
        initView();
    }

    /**
     * Wires the radio group, drops stale tabs, shows the album tab, then sets up the camera
     * button; the removals must finish before tab 0 is added.
     */
    private void initView() {
        radioGroup = findViewById(R.id.rg_add_bottom_nav);
        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // Tabs restored after a recreate have lost their pick callbacks; they are removed and
        // made anew below.
        for (Fragment f : fragmentManager.getFragments()) {
            // commitNow applies each removal at once, so the frame is empty before
            // setTabSelection(0) adds a fresh album tab in a new transaction.
            if (f.getId() == R.id.fl_add) fragmentManager.beginTransaction().remove(f).commitNow();
        }
        setTabSelection(0);
        btn_paizhao = findViewById(R.id.btn_paizhao);
        btn_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current time in milliseconds, as a string, is the id handed to takePhoto.
                String id = System.currentTimeMillis() + "";
                ImagePicker.takePhoto(me, id, true, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first item decides the branch: an image result forwards the
                        // whole list, while a video result uses only its first item.
                        if (items.get(0).isImage()) {
                            Intent intent = new Intent();
                            intent.setClass(me, FaBuActivity.class);
                            intent.putExtra(Contact.MEDIA_TYPE, Contact.MEDIA_STORAGE);
                            intent.putParcelableArrayListExtra(Contact.MEDIA_INFO, items);
                            startActivity(intent);
                            me.finish();
                        } else {
                            ImageItem imageItem = items.get(0);
                            String videoThumbnailPath = ThumbnailUtil.getInstance().getSystemFilePath(me) + "/";
                            // A cover URI equal to the video path means no separate cover exists
                            // yet; here the frame is decoded before the file check, whether or not
                            // the file exists.
                            if (imageItem.getVideoImageUri().equals(imageItem.getPath())) {
                                Bitmap videoThumbnail = ThumbnailUtil.getInstance().getVideoThumbnail(imageItem.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                                // Named from the item id, e.g. id 42 gives
                                // <folder>/42_thumbnail.jpg, so picking the same video again
                                // reuses the saved file.
                                String thumbnailFileName = imageItem.getId() + "_thumbnail.jpg";
                                boolean thumbnailExist = FileUtil.checkFileExist(videoThumbnailPath, thumbnailFileName);
                                String thumbnailPath = "";
                                if (thumbnailExist) {
                                    thumbnailPath = videoThumbnailPath + thumbnailFileName;
                                } else {
                                    thumbnailPath = ThumbnailUtil.getInstance().saveBitmap(thumbnailFileName, videoThumbnailPath, videoThumbnail);
                                }
                                imageItem.setVideoImageUri(thumbnailPath);
                            }

                            //跳转视频预处理页面
                            Intent intent = new Intent();
                            // The preprocess screen is found by action, not by class; resolution
                            // 1, bitrate 6500 and type 4 are passed as they stand, along with the
                            // cover and the video path.
                            intent.setAction("com.tencent.liteav.demo.videopreprocess");
                            intent.putExtra("resolution", 1);
                            intent.putExtra("record_config_bite_rate", 6500);
                            intent.putExtra("type", 4);
                            intent.putExtra("coverpath", imageItem.getVideoImageUri());
                            intent.putExtra("key_video_editer_path", imageItem.getPath());
                            startActivity(intent);
                            me.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides both tabs, then adds the chosen one on first use or shows it again, all in one
     * transaction committed at the end. Index 0 is the album picker and 1 the recorder; any other
     * index leaves both hidden.
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 0:
                // 如果此Fragment未被实例化，则先实例化
                if (multiImagePickerFragment == null) {
                    // Max 9 items, all types except GIF; the listener routes images and videos the
                    // same way as the camera button.
                    multiImagePickerFragment = ImagePicker.withMulti(new RedBookPresenter()).setMaxCount(9).mimeTypes(MimeType.ofAll()).filterMimeTypes(MimeType.GIF).setSinglePickImageOrVideoType(true).pickWithFragment(new OnImagePickCompleteListener() {
                        @Override
                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                            if (items.get(0).isImage()) {
                                Intent intent = new Intent();
                                intent.setClass(me, FaBuActivity.class);
                                intent.putExtra(Contact.MEDIA_TYPE, Contact.MEDIA_STORAGE);
                                intent.putParcelableArrayListExtra(Contact.MEDIA_INFO, items);
                                startActivity(intent);
                                me.finish();
                            } else {
                                ImageItem imageItem = items.get(0);
                                String videoThumbnailPath = ThumbnailUtil.getInstance().getSystemFilePath(me) + "/";
                                if (imageItem.getVideoImageUri().equals(imageItem.getPath())) {
                                    String thumbnailFileName = imageItem.getId() + "_thumbnail.jpg";
                                    boolean thumbnailExist = FileUtil.checkFileExist(videoThumbnailPath, thumbnailFileName);
                                    String thumbnailPath = "";
                                    if (thumbnailExist) {
                                        thumbnailPath = videoThumbnailPath + thumbnailFileName;
                                    } else {
                                        // Unlike the camera path, the frame is decoded only when
                                        // no saved thumbnail file exists.
                                        Bitmap videoThumbnail = ThumbnailUtil.getInstance().getVideoThumbnail(imageItem.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                                        thumbnailPath = ThumbnailUtil.getInstance().saveBitmap(thumbnailFileName, videoThumbnailPath, videoThumbnail);
                                    }
                                    imageItem.setVideoImageUri(thumbnailPath);
                                }

                                //跳转视频预处理页面
                                Intent intent = new Intent();
                                intent.setAction("com.tencent.liteav.demo.videopreprocess");
                                intent.putExtra("resolution", 1);
                                intent.putExtra("record_config_bite_rate", 6500);
                                intent.putExtra("type", 4);
                                intent.putExtra("coverpath", imageItem.getVideoImageUri());
                                intent.putExtra("key_video_editer_path", imageItem.getPath());
                                startActivity(intent);
                                me.finish();
                            }
                        }
                    });
                    transaction.add(R.id.fl_add, multiImagePickerFragment);
                } else {
                    // 如果此Fragment已被实例化，则显示此Fragment
                    transaction.show(multiImagePickerFragment);
                }
                break;
            case 1:
                // 如果此Fragment未被实例化，则先实例化
                if (recordVideoFragment == null) {
                    recordVideoFragment = new TCVideoRecordFragment();
                    transaction.add(R.id.fl_add, recordVideoFragment);
                } else {
                    // 如果此Fragment已被实例化，则显示此Fragment
                    transaction.show(recordVideoFragment);
                    // Fragment hide and show do not change lifecycle state, so the recorder's
                    // onResume here and onPause in hideFragments are called directly.
                    recordVideoFragment.onResume();
                }
                break;
            default:
                break;
        }
        // commit is scheduled on the main thread rather than applied at once.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (multiImagePickerFragment != null) {
            transaction.hide(multiImagePickerFragment);
        }
        if (recordVideoFragment != null) {
            transaction.hide(recordVideoFragment);
            recordVideoFragment.onPause();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two tab buttons return without switching tabs.
        int mindex = 0;
        switch (checkedId) {
            case R.id.rb_xiangce:
                mindex = 0;
                break;
            case R.id.rb_paishipin:
                mindex = 1;
                break;
            default:
                return;
        }
        setTabSelection(mindex);
    }

    /**
     * Passes the click to the recorder, which must already exist from a visit to tab 1, otherwise
     * recordVideoFragment is null here.
     */
    public void onClick(View view) {
        recordVideoFragment.onClick(view);
    }
}
