/*
 * Robolectric tests that walk post publishing from the home screen's + button through the album
 * chooser, picker, composer and topic search to the stub server, then check the stored post. The
 * before method grants media and camera permissions and clears the publish queue. Each test signs
 * in and seeds the gallery with generated JPEGs and zero-filled videos whose metadata is
 * registered with the shadow retriever. Activities are stepped with next and receiveResult.
 * Helpers search every window, so that dialogs, popups and sheets count, and they force a layout
 * on recycler views so that view holders exist before they are clicked.
 */
package com.pellatro.yunhai;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatro.yunhai.activity.FaBuActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.SearchHuaTiActivity;
import com.pellatro.yunhai.activity.SelectAllActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.liteav.demo.videoeditor.TCVideoPreprocessActivity;
import com.tencent.liteav.demo.videorecord.TCVideoRecordFragment;
import com.ypx.imagepicker.activity.MultiImagePickerActivity;
import com.ypx.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J36-J45: publishing image and video posts, from the home screen's + button. */
public class PublishJobsTest extends AppTest {
    /**
     * Set before each test; used for cache-dir files and hand-on intents.
     */
    private Application app;

    @Before
    public void userGrantsMediaAccess() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so no chooser, camera or picker step stops at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BaseUtil.getInstance().getFaBu_queue().clear();   // a fresh start: no video publish pending
    }

    @Test
    public void j36_plusButtonChoosesNoteOrCommunity() throws Exception {
        // As a guest, the + button yields the login prompt and no choice popup.
        MainActivity guest = launch(MainActivity.class);
        idle(300);
        tap(guest, R.id.iv_shouye_add);
        idle(100);
        assertNotNull(windowText("请您先登录账号"));
        assertNull(windowView(R.id.tv_fabiji));

        signIn("13910360001");
        MainActivity main = launch(MainActivity.class);
        idle(300);
        tap(main, R.id.iv_shouye_add);
        idle(100);
        // Closing the popup starts nothing, which the null next-started check confirms.
        assertTrue(windowView(R.id.iv_guanbi).performClick());
        idle(100);
        assertNull(windowView(R.id.tv_fabiji));
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(main, R.id.iv_shouye_add);
        idle(100);
        assertTrue(windowView(R.id.tv_fashequ).performClick());
        idle(100);
        // Choosing the community kind sets the flag before the chooser opens.
        assertTrue(BaseUtil.getInstance().isSheQu());
        assertNull(windowView(R.id.tv_fashequ));
        next(main, SelectAllActivity.class);
    }

    @Test
    public void j37_albumPhotosOpenComposer() throws Exception {
        signIn("13910370001");
        addImage("bridge.jpg", 640, 480);
        // Only a media-store row with no content is added; the count below shows it is not listed.
        addMedia("wave.gif", "image/gif", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        addVideo("deck.mp4", 40);
        SelectAllActivity select = openChooser(false);
        // the album lists the photo and the video, not the GIF, and keeps photos and a video apart
        assertEquals(2, grid(select).getAdapter().getItemCount());
        // gridIndex tells a video from a photo by a ':' in the tile label, so both positions are
        // found whatever the album's order.
        int photo = gridIndex(select, false), video = gridIndex(select, true);
        clickGrid(select, photo);
        // Ticking the video while a photo is chosen is refused with a toast, leaving only the
        // photo chosen.
        clickGrid(select, video);
        assertEquals("图片和视频不能同时选择", toast());
        complete(select);
        FaBuActivity fabu = next(select, FaBuActivity.class);
        assertTrue(select.isFinishing());
        idle(200);
        assertEquals(2, strip(fabu).getAdapter().getItemCount());   // the photo and the + tile
        // The composer's intent carries just the one chosen photo; the + tile exists only in the
        // strip.
        assertEquals(1, fabu.getIntent().getParcelableArrayListExtra("MEDIA_INFO").size());
    }

    @Test
    public void j37_albumVideoGoesToEditorWhichRefusesWithoutLicence() throws Exception {
        signIn("13910370003");
        File video = addVideo("deck.mp4", 40);
        SelectAllActivity select = openChooser(true);
        clickGrid(select, 0);
        complete(select);
        // A chosen video goes to the editor action with its path and a generated thumbnail file,
        // not to the composer.
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals("com.tencent.liteav.demo.videopreprocess", edit.getAction());
        assertEquals(video.getPath(), edit.getStringExtra("key_video_editer_path"));
        File thumb = new File(edit.getStringExtra("coverpath"));
        assertTrue(thumb.isFile() && thumb.getName().endsWith("_thumbnail.jpg"));
        // Started without a licence, the editor finishes at once and starts nothing further.
        TCVideoPreprocessActivity editor = launch(TCVideoPreprocessActivity.class, edit);
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void j37_albumLimitAndCancel() throws Exception {
        signIn("13910370002");
        for (int i = 0; i < 10; i++) addImage("many" + i + ".jpg", 64, 48);
        SelectAllActivity select = openChooser(false);
        // Ten clicks on ten photos: the tenth brings up the limit dialog and the counter stops at
        // 9 of 9.
        for (int i = 0; i < 10; i++) clickGrid(select, i);
        assertNotNull(windowText("最多选择9个文件"));
        TextView done = (TextView) select.getWindow().getDecorView().findViewWithTag("picker_complete");
        assertEquals("完成(9/9)", done.getText().toString());
        // Dismissed so that the cancel confirmation becomes the latest dialog, the one whose
        // positive button is clicked below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        select.getWindow().getDecorView().findViewWithTag("picker_cancel").performClick();
        idle(100);
        assertNotNull(windowText("是否放弃选择？"));
        assertFalse(select.isFinishing());
        // Confirming the give-up finishes the chooser without starting anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void j38_takePhotoOpensComposer() throws Exception {
        signIn("13910380001");
        SelectAllActivity select = openChooser(false);
        tap(select, R.id.btn_paizhao);
        idle(100);
        Intent camera = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Segments after the first are joined under external storage's Android/data. For example,
        // segments [x, a, b, p.jpg] give Android/data/a/b/p.jpg, where the test writes the photo
        // as a camera app would.
        List<String> shared = output.getPathSegments();   // the camera app saves the photo there
        writeJpeg(new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + TextUtils.join("/", shared.subList(1, shared.size()))), 800, 600);
        // The data intent is null because the app reads the photo from the output Uri it supplied.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        idle(100);
        FaBuActivity fabu = next(select, FaBuActivity.class);
        assertTrue(select.isFinishing());
        idle(200);
        assertEquals(2, strip(fabu).getAdapter().getItemCount());   // the photo and the + tile
        ArrayList<ImageItem> items = fabu.getIntent().getParcelableArrayListExtra("MEDIA_INFO");
        // The composer's first item must be the very file written at the camera's output path.
        assertEquals(shared.get(shared.size() - 1), new File(items.get(0).getPath()).getName());
    }

    @Test
    public void j39_recordTabShowsRecorder() throws Exception {
        signIn("13910390001");
        SelectAllActivity select = openChooser(false);
        // The record tab hides the album grid and shows the recorder fragment's view; the album
        // tab reverses that.
        select.findViewById(R.id.rb_paishipin).performClick();
        idle(100);
        assertFalse(grid(select).isShown());
        View recorder = null;
        for (Fragment f : select.getSupportFragmentManager().getFragments()) {
            if (f instanceof TCVideoRecordFragment) recorder = f.getView();
        }
        assertTrue(recorder.isShown());
        select.findViewById(R.id.rb_xiangce).performClick();
        idle(100);
        assertTrue(grid(select).isShown());
        assertFalse(recorder.isShown());

        // A second chooser is built from the same intent and recreated; exactly one fragment must
        // sit in fl_add afterwards, so recreation does not stack album tabs.
        ActivityController<SelectAllActivity> again = Robolectric.buildActivity(SelectAllActivity.class, select.getIntent()).setup();
        again.recreate();   // e.g. a rotation: one album tab, made anew
        idle(300);
        int tabs = 0;
        for (Fragment f : again.get().getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl_add) tabs++;
        assertEquals(1, tabs);
    }

    @Test
    public void j40_addMoreAndDeleteImageInComposer() throws Exception {
        signIn("13910400001");
        addImage("one.jpg", 300, 200);
        addImage("two.jpg", 300, 200);
        addImage("three.jpg", 300, 200);
        SelectAllActivity select = openChooser(false);
        clickGrid(select, 0);
        clickGrid(select, 1);
        complete(select);
        FaBuActivity fabu = next(select, FaBuActivity.class);
        idle(200);
        RecyclerView strip = strip(fabu);
        assertEquals(3, strip.getAdapter().getItemCount());
        // the + tile opens the picker with the two already chosen
        assertTrue(holder(strip, 2).performClick());
        MultiImagePickerActivity picker = next(fabu, MultiImagePickerActivity.class);
        waitFor("picker grid", () -> grid(picker) != null && grid(picker).getAdapter().getItemCount() == 3);
        // The picker reopens with the two earlier choices already counted.
        assertEquals("完成(2/9)", ((TextView) picker.getWindow().getDecorView().findViewWithTag("picker_complete")).getText().toString());
        // Position 2 is the third photo, the one not yet chosen.
        clickGrid(picker, 2);
        complete(picker);
        returnResult(picker, fabu);
        // Three photos plus the + tile make four tiles.
        assertEquals(4, strip.getAdapter().getItemCount());
        // an image tile offers 删除图片
        assertTrue(holder(strip, 0).performClick());
        idle(100);
        // The action sheet's delete row removes the tapped photo, so three tiles remain and two
        // photos reach the server.
        clickSheet("删除图片");
        idle(200);
        assertEquals(3, strip.getAdapter().getItemCount());
        type(fabu, R.id.et_title, "两张");
        type(fabu, R.id.spEdt, "删掉一张后");
        tap(fabu, R.id.btn_fabu);
        waitFor("post", fabu::isFinishing);
        assertEquals(2, newestPost().media.size());
    }

    @Test
    public void j40_repickingAVideoTurnsTheComposerToVideo() throws Exception {
        signIn("13910400002");
        addVideo("instead.mp4", 40);
        FaBuActivity fabu = openComposerWithPhoto("first.jpg");
        // With one photo, position 1 is the + tile.
        assertTrue(holder(strip(fabu), 1).performClick());
        MultiImagePickerActivity picker = next(fabu, MultiImagePickerActivity.class);
        waitFor("picker grid", () -> grid(picker) != null && grid(picker).getAdapter().getItemCount() == 2);
        // The first click unticks the photo already chosen and the second ticks the video, so the
        // picker returns only the video.
        clickGrid(picker, gridIndex(picker, false));   // the photo unticked, the video instead
        clickGrid(picker, gridIndex(picker, true));
        complete(picker);
        returnResult(picker, fabu);
        type(fabu, R.id.et_title, "换成视频");
        type(fabu, R.id.spEdt, "视频");
        tap(fabu, R.id.btn_fabu);
        // The composer now checks the cover as it does for a video, proving the media type
        // switched.
        assertEquals("封面格式是mp4，请重新选择", toast());   // the video's own rule, not the photo's
    }

    @Test
    public void j41_pickListedTopic() throws Exception {
        signIn("13910410001");
        FaBuActivity fabu = openComposerWithPhoto("topic.jpg");
        tap(fabu, R.id.tv_huati);
        SearchHuaTiActivity huati = next(fabu, SearchHuaTiActivity.class);
        ListView list = huati.findViewById(R.id.lv_search_huati);
        // Waits until the list holds as many rows as the store has topics, so the first row is
        // real server data.
        waitFor("topics", () -> list.getAdapter().getCount() == server.store().topics().size());
        // A null convertView makes the adapter build and bind a fresh row for position 0, from
        // which the topic name is read.
        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_huatimingcheng)).getText().toString();
        assertTrue(((TextView) row.findViewById(R.id.tv_tuiwen)).getText().toString().startsWith("推文："));
        type(huati, R.id.et_neirong, name);
        tap(huati, R.id.tv_search);   // a tap before the search answers takes the row on screen
        // Clicking the listed row chooses its topic, even though a search was just started.
        list.performItemClick(row, 0, 0);
        returnResult(huati, fabu);
        assertEquals(name, ((TextView) fabu.findViewById(R.id.tv_huati)).getText().toString());
    }

    @Test
    public void j41_searchOrCreateTopic() throws Exception {
        signIn("13910410002");
        FaBuActivity fabu = openComposerWithPhoto("newtopic.jpg");
        tap(fabu, R.id.tv_huati);
        SearchHuaTiActivity huati = next(fabu, SearchHuaTiActivity.class);
        ListView list = huati.findViewById(R.id.lv_search_huati);
        View create = huati.findViewById(R.id.ll_xinzenghuati);
        // Searching with an empty box only raises a toast.
        tap(huati, R.id.tv_search);
        assertEquals("您想搜点什么呢？", toast());
        type(huati, R.id.et_neirong, "订舱");
        tap(huati, R.id.tv_search);
        // One hit keeps the create-topic row hidden.
        waitFor("hits", () -> list.getAdapter().getCount() == 1);
        assertFalse(create.isShown());
        type(huati, R.id.et_neirong, "冷链专线");
        tap(huati, R.id.tv_search);
        // With no hits the create row appears, labelled with the typed name; tapping it returns
        // that name as a new topic.
        waitFor("no hits", create::isShown);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("创建新话题：冷链专线", ((TextView) huati.findViewById(R.id.tv_xinzenghuati)).getText().toString());
        tap(huati, R.id.ll_xinzenghuati);
        returnResult(huati, fabu);
        assertEquals("冷链专线", ((TextView) fabu.findViewById(R.id.tv_huati)).getText().toString());
        type(fabu, R.id.et_title, "冷链");
        type(fabu, R.id.spEdt, "新话题");
        tap(fabu, R.id.btn_fabu);
        waitFor("post", fabu::isFinishing);
        assertEquals("冷链专线", newestPost().topic);
        // The server appended the new topic as the last entry in its topic list.
        assertEquals("冷链专线", server.store().topics().get(server.store().topics().size() - 1).name);
    }

    @Test
    public void j42_cityTagFromLocation() throws Exception {
        signIn("13910420001");
        FaBuActivity fabu = openComposerWithPhoto("city.jpg");
        // location permission not granted: AMap answers with error 12
        waitFor("location answer", () -> "定位权限未开启，请前往设置界面开启定位权限".equals(toast()));
        TextView city = fabu.findViewById(R.id.tv_dingwei);
        // The city text stays empty while the hint still shows the in-progress text, since no
        // location ever arrives.
        assertEquals("", city.getText().toString());
        assertEquals("定位中…", city.getHint().toString());
    }

    @Test
    public void j43_atInsertsMention() throws Exception {
        signIn("13910430001");
        FaBuActivity fabu = openComposerWithPhoto("mention.jpg");
        EditText body = fabu.findViewById(R.id.spEdt);
        body.setText("请");
        body.setSelection(1);
        // Typing '@' at the cursor makes the composer insert a mention, padded with spaces on both
        // sides, in its place.
        body.getText().insert(1, "@");
        idle(100);
        assertEquals("请 @示例用户 ", body.getText().toString());
    }

    @Test
    public void j44_publishImagePost() throws Exception {
        // signIn returns the user id, which is compared with the post's owner below.
        int uid = signIn("13910440001");
        // A large photo, so that the upload goes through compression.
        addImage("harbour.jpg", 3000, 2000);
        addImage("crane.jpg", 800, 600);
        SelectAllActivity select = openChooser(false);
        clickGrid(select, 0);
        clickGrid(select, 1);
        complete(select);
        FaBuActivity fabu = next(select, FaBuActivity.class);
        type(fabu, R.id.et_title, "港口一日");
        type(fabu, R.id.spEdt, "今天的码头很忙");
        tap(fabu, R.id.btn_fabu);
        waitFor("image post", fabu::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        Store.Post p = newestPost();
        assertEquals(uid, p.uid);
        assertEquals("今天的码头很忙", p.note);
        // An image post is stored with type 1, media type 0 and an empty map field.
        assertEquals(1, p.type);
        assertEquals(0, p.mediaType);
        assertEquals("", p.map);
        assertEquals(2, p.media.size());
        for (Store.Media m : p.media) {
            // Stored media names are digits, an underscore, one digit and .jpg, which the album
            // names do not match.
            assertTrue(m.name, m.name.matches("\\d+_\\d\\.jpg"));   // Luban's output, not the album file
            // Each upload's saved file must exist on the server and be non-empty.
            assertTrue(new File(server.store().filesDir().toFile(), m.saveName).length() > 0);
        }
        assertTrue(p.image.startsWith("/files/"));
        MainActivity home = launch(MainActivity.class);
        // A fresh home screen must list the new post by its title.
        waitFor("post in the discover list", () -> findText(home.getWindow().getDecorView(), "港口一日") != null);
    }

    @Test
    public void j44_publishChecksAndRefusal() throws Exception {
        signIn("13910440002");
        FaBuActivity fabu = openComposerWithPhoto("checks.jpg");
        // The count before, so later checks can show no post was added.
        int before = server.store().posts().size();
        // The title is checked before the body: each tap reports only the first missing field.
        tap(fabu, R.id.btn_fabu);
        assertEquals("标题未填写哟", toast());
        type(fabu, R.id.et_title, "标题");
        tap(fabu, R.id.btn_fabu);
        assertEquals("内容未填写哟", toast());
        type(fabu, R.id.spEdt, "内容");
        // A bad token makes the server refuse; the composer stays open and stores nothing.
        BaseUtil.getInstance().setToken("expired-token");
        tap(fabu, R.id.btn_fabu);
        waitFor("refusal", () -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(fabu.isFinishing());
        assertEquals(before, server.store().posts().size());

        // Deleting the chosen photo's file from disk makes compression fail on the next publish.
        java.lang.reflect.Field chosen = FaBuActivity.class.getDeclaredField("mediaInfos");
        chosen.setAccessible(true);
        assertTrue(new File(((List<ImageItem>) chosen.get(fabu)).get(0).getPath()).delete());
        tap(fabu, R.id.btn_fabu);
        waitFor("compression failed", () -> "图片压缩失败".equals(toast()));
        idle(100);
        assertFalse(loading(fabu));
        // Removing the only photo makes publish stop at the missing-image check.
        assertTrue(holder(strip(fabu), 0).performClick());
        idle(100);
        clickSheet("删除图片");
        idle(200);
        tap(fabu, R.id.btn_fabu);
        assertEquals("图片未选择哟", toast());
        assertEquals(before, server.store().posts().size());
    }

    @Test
    public void j45_publishVideoPost() throws Exception {
        int uid = signIn("13910450001");
        File video = addVideo("voyage.mp4", 52);
        File cover = new File(app.getCacheDir(), "voyage.jpg");
        writeJpeg(cover, 320, 240);
        MainActivity main = launch(MainActivity.class);
        // Waits for the home screen's user info to hold accounts; the video path refuses without
        // them, as the next test shows.
        waitFor("user info", () -> BaseUtil.getInstance().getUserInfo().getAccounts() != null);
        chooseKind(main, true);   // 发表社区; the editor would hand the edited video on, had it a licence:
        // The intent mirrors what the editor would hand on: media type, video path and cover path.
        FaBuActivity fabu = fillVideoComposer(new Intent(app, FaBuActivity.class).putExtra("MEDIA_TYPE", "MEDIA_VIDEO")
                .putExtra("OUTPUT_PATH", video.getPath()).putExtra("OUTPUT_COVER_PATH", cover.getPath()));
        tap(fabu, R.id.btn_fabu);
        // A video publish is queued: a toast, the composer finishes at once, and the upload
        // continues behind the home screen's progress bar.
        assertEquals("正在发布...", toast());
        assertTrue(fabu.isFinishing());
        // Runs the posted tasks so the bar is shown before it is checked.
        shadowOf(getMainLooper()).idle();
        View bar = main.findViewById(R.id.rl_fabuzhong);
        assertTrue(bar.isShown());
        // The bar hides when the upload and post are done.
        waitFor("video post", () -> !bar.isShown());
        assertEquals("发布成功", toast());
        Store.Post p = newestPost();
        assertEquals(uid, p.uid);
        assertEquals(2, p.type);
        assertEquals(1, p.mediaType);
        Store.Media m = p.media.get(0);
        // The post's stored file is the same size as the zero-filled video.
        assertEquals(video.length(), new File(server.store().filesDir().toFile(), m.saveName).length());
        assertTrue(m.vodId.startsWith("vod"));
        int copies = 0;   // the upload to the video cloud's replacement, and the post's own file
        // Counts files in the server's directory that are the video's size; two are expected.
        for (File f : server.store().filesDir().toFile().listFiles()) if (f.length() == video.length()) copies++;
        assertEquals(2, copies);
        assertTrue(p.image.startsWith("/files/"));

        Intent open = new Intent(app, VideoActivity.class).putExtra("RI_ID", p.id);
        VideoActivity player = launch(VideoActivity.class, open);
        TextView time = player.findViewById(R.id.tv_dur_text);
        // Waits until the duration text no longer ends with a zero length, meaning playback has
        // loaded.
        waitFor("playback", () -> !time.getText().toString().endsWith("/00:00"));
        // The player's private url field is read by reflection and must equal the server base plus
        // the media address.
        java.lang.reflect.Field link = VideoActivity.class.getDeclaredField("url");
        link.setAccessible(true);
        assertEquals(server.baseUrl() + m.address, link.get(player));   // the decrypted security link
    }

    @Test
    public void j45_videoChecksAndRefusal() throws Exception {
        signIn("13910450002");
        File video = addVideo("refused.mp4", 44);
        int before = server.store().posts().size();
        Intent handOn = new Intent(app, FaBuActivity.class).putExtra("MEDIA_TYPE", "MEDIA_VIDEO")
                .putExtra("OUTPUT_PATH", video.getPath()).putExtra("OUTPUT_COVER_PATH", video.getPath());
        FaBuActivity fabu = fillVideoComposer(handOn);
        tap(fabu, R.id.btn_fabu);
        assertEquals("封面格式是mp4，请重新选择", toast());
        assertFalse(fabu.isFinishing());

        File cover = new File(app.getCacheDir(), "cover.jpg");
        writeJpeg(cover, 320, 240);
        // The cover is fixed on the same intent, so each later composer starts identical and only
        // the session state differs.
        handOn.putExtra("OUTPUT_COVER_PATH", cover.getPath());
        // the user's account has not been loaded (the home screen's user info has not answered)
        tap(fillVideoComposer(handOn), R.id.btn_fabu);
        waitFor("account check", () -> "您的登录信息有误，请重新登录后重试".equals(toast()));

        // With user info loaded but the token swapped, the queued upload is refused; the bar stays
        // shown and no post is stored.
        MainActivity main = launch(MainActivity.class);
        waitFor("user info", () -> BaseUtil.getInstance().getUserInfo().getAccounts() != null);
        FaBuActivity third = fillVideoComposer(handOn);
        String token = BaseUtil.getInstance().getToken();
        BaseUtil.getInstance().setToken("expired-token");
        tap(third, R.id.btn_fabu);
        waitFor("refusal", () -> "登录已失效，请重新登录".equals(toast()));
        assertTrue(main.findViewById(R.id.rl_fabuzhong).isShown());
        assertEquals(before, server.store().posts().size());

        FaBuActivity unsigned = fillVideoComposer(handOn);   // its upload signature was refused (expired login)
        // The real token is restored, yet this upload is refused with the signature toast, and
        // after idling there is still no new post.
        BaseUtil.getInstance().setToken(token);
        tap(unsigned, R.id.btn_fabu);
        waitFor("upload refused", () -> "签名无效".equals(toast()));
        idle(300);
        assertEquals(before, server.store().posts().size());
    }

    /**
     * Launches the composer, lets it settle and fills the title and body, so only the media,
     * account or token checks can fail.
     */
    private static FaBuActivity fillVideoComposer(Intent handOn) throws InterruptedException {
        FaBuActivity fabu = launch(FaBuActivity.class, handOn);
        idle(200);
        type(fabu, R.id.et_title, "标题");
        type(fabu, R.id.spEdt, "内容");
        return fabu;
    }

    // ---------------------------------------------------------------- helpers

    /** Signed-in home screen, the + button, then 发表笔记 or 发表社区: the album chooser. */
    private SelectAllActivity openChooser(boolean community) throws Exception {
        // The pause lets the home screen settle before the + button is tapped.
        MainActivity main = launch(MainActivity.class);
        idle(300);
        return chooseKind(main, community);
    }

    /**
     * Static and taking an existing home screen, so j45 can reuse the screen whose user info has
     * loaded. It waits for the album grid and then idles so the grid fills.
     */
    private static SelectAllActivity chooseKind(MainActivity main, boolean community) throws Exception {
        tap(main, R.id.iv_shouye_add);
        idle(100);
        assertTrue(windowView(community ? R.id.tv_fashequ : R.id.tv_fabiji).performClick());
        SelectAllActivity select = next(main, SelectAllActivity.class);
        waitFor("album", () -> grid(select) != null);
        idle(300);
        return select;
    }

    private FaBuActivity openComposerWithPhoto(String name) throws Exception {
        // The photo is picked by gridIndex, so other media already in the album do not shift the
        // choice.
        addImage(name, 400, 300);
        SelectAllActivity select = openChooser(false);
        clickGrid(select, gridIndex(select, false));
        complete(select);
        FaBuActivity fabu = next(select, FaBuActivity.class);
        idle(100);
        return fabu;
    }

    private static void returnResult(Activity child, Activity parent) throws InterruptedException {
        // The child's own intent serves as the request when the result is handed to the parent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(100);
    }

    private static RecyclerView grid(Activity a) {
        return (RecyclerView) a.getWindow().getDecorView().findViewWithTag("picker_grid");
    }

    private static RecyclerView strip(FaBuActivity fabu) {
        return fabu.findViewById(R.id.rv_xuanze);
    }

    private static View holder(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x1920 makes the list create holders.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Position in the album grid of the newest photo (or video). */
    private static int gridIndex(Activity a, boolean video) {
        RecyclerView g = grid(a);
        for (int i = 0; i < g.getAdapter().getItemCount(); i++) {
            // The tile's third child holds its label, and a ':' in it marks a video; the first
            // tile of the asked kind is returned.
            CharSequence label = ((TextView) ((ViewGroup) holder(g, i)).getChildAt(2)).getText();
            if (label.toString().contains(":") == video) return i;
        }
        // Reached when no tile of the asked kind exists.
        throw new AssertionError("nothing of that kind in the album");
    }

    private static void clickGrid(Activity a, int position) throws InterruptedException {
        assertTrue(holder(grid(a), position).performClick());
        idle(50);
    }

    private static void complete(Activity a) throws InterruptedException {
        assertTrue(a.getWindow().getDecorView().findViewWithTag("picker_complete").performClick());
        idle(100);
    }

    private static void clickSheet(String item) {
        TextView text = (TextView) windowText(item);
        View row = text;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        // The row's position and the adapter's id for it make the click look like a real row tap.
        int p = list.getPositionForView(row);
        list.performItemClick(row, p, list.getItemIdAtPosition(p));
    }

    private static View windowView(int id) {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are scanned newest first and only shown views count, so a popup over the
        // activity wins over views beneath it.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** A shown TextView with exactly this text in any window, newest window first. */
    private static View windowText(String text) {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = findText(views.get(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        // A view that is not shown ends the search in its subtree.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A photo in the device's gallery: its media-store row and its file. */
    private File addImage(String name, int w, int h) throws Exception {
        File f = addMedia(name, "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        writeJpeg(f, w, h);
        return f;
    }

    /** A video in the gallery; its first frame is what the device would decode for a thumbnail. */
    private File addVideo(String name, int kb) throws Exception {
        File f = addMedia(name, "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Zero bytes, kb kilobytes long; for example, 40 gives 40960 bytes, which later size
            // checks compare against.
            out.write(new byte[kb * 1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // A 4000 ms duration with the frame registered at 2,000,000 microseconds, two seconds in,
        // for the thumbnail decode to find.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 2000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return f;
    }

    private static void writeJpeg(File f, int w, int h) throws Exception {
        // Creates the parent folders, since the camera output path may not exist yet.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Written as a JPEG at quality 90.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static Store.Post newestPost() {
        List<Store.Post> posts = server.store().posts();
        // The store's last post is the newest; an empty store throws here.
        return posts.get(posts.size() - 1);
    }
}
