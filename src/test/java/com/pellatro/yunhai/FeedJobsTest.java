/*
 * Robolectric tests of the main screen's discover, follow and community feeds, liking from list
 * rows and from post screens, the publishing bar driven by broadcasts, and search for posts and
 * users, all against the stub server. Posts are made with PostUi.publish under the signed-in token
 * and counted straight from server.store(), so expected list sizes come from the Store, not from
 * fixed numbers. Several tests point the API at an address where nothing listens to make one
 * load-more fail, then restore server.baseUrl() and check that paging carries on from where it
 * stopped. pull waits for the refresh layout to be at rest before each pull, so every pull starts
 * from the same state.
 */
package com.pellatro.yunhai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatro.yunhai.activity.AppWebViewActiviry;
import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.activity.SearchActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.adapter.ZhuYeFaXianAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.fragment.SheQunFragment;
import com.pellatro.yunhai.fragment.WoFragment;
import com.pellatro.yunhai.fragment.ZhuYeFragment;
import com.pellatro.yunhai.util.BaseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.Store;

import static com.pellatro.yunhai.PostUi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J16-J25: the home feeds, the community feed, liking from a card, the publishing bar, search. */
public class FeedJobsTest extends AppTest {

    /**
     * Counts stored posts of one type. The tests treat type 1 as the discover feed and type 2 as
     * the community feed.
     */
    private static int postCount(int type) {
        int n = 0;
        for (Store.Post p : server.store().posts()) if (p.type == type) n++;
        return n;
    }

    /**
     * This is the adapter's count, not the number of laid-out children. On the discover list it
     * includes the banner row at position 0, which is why a full first page counts 11.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Reads the post id that the next started screen was given as RI_ID, or 0 if that extra is
     * missing.
     */
    private static int opened(Activity from, Class<? extends Activity> screen) {
        return next(from, screen).getIntent().getIntExtra(Contact.RI_ID, 0);
    }

    /** Pulls the list down (refresh) or up (load more) once the layout is at rest. */
    private static void pull(SmartRefreshLayout layout, boolean down) throws Exception {
        // The wait must pass before the pull; otherwise autoRefresh or autoLoadMore can return
        // false and the assertion fails.
        waitFor("list at rest", () -> layout.getState() == RefreshState.None);
        assertTrue(down ? layout.autoRefresh() : layout.autoLoadMore());
    }

    /** Taps a tab (radio button); it has no click listener of its own, so performClick says false. */
    private static void check(Activity activity, int id) throws Exception {
        // The return value of performClick is ignored on purpose, because a tab reports false even
        // when it switches.
        idle(300);
        activity.findViewById(id).performClick();
    }

    /**
     * Returns the view of the first attached fragment of that type, and fails the test if none is
     * attached yet.
     */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void publish(String title, int type, boolean video) throws Exception {
        PostUi.publish(server, BaseUtil.getInstance().getToken(), title, type, video);
    }

    @Test
    public void j16_discoverFeedWithBannerRefreshAndLoadMore() throws Exception {
        signIn("13700001601");
        while (postCount(1) < 11) publish("发现" + postCount(1), 1, false);
        publish("发现页最新帖", 1, false);
        BaseUtil.getInstance().clearUserInfo();       // a guest browses
        // Counted after the newest post is published, so all covers every discover post the feed
        // can page through.
        int all = postCount(1);

        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        // 11 rows are 10 posts plus the banner row; the banner is then read from child 0.
        waitFor("first page", () -> count(list) == 11);
        BGABanner banner = list.getChildAt(0).findViewById(R.id.shouye_banner);
        waitFor("banner pages", () -> banner.getItemCount() == 3);
        assertNotNull(row(list, "发现页最新帖"));
        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefreshLayout);
        new API().setAllIP("http://127.0.0.1:1"); // nothing listens there: the load-more fails, ends and gives its page back
        pull(refresh, false);
        waitFor("failed load-more ended", () -> refresh.getState() == RefreshState.None);
        new API().setAllIP(server.baseUrl());
        // Pages run up to ceil(all / 10), computed as (all + 9) / 10. For example, with all = 23
        // there are pages 2 and 3, expecting min(23, 20) + 1 = 21 and then min(23, 30) + 1 = 24
        // rows, the + 1 being the banner.
        for (int page = 2; page <= (all + 9) / 10; page++) {
            int shown = Math.min(all, page * 10) + 1;
            pull(refresh, false);
            waitFor("page " + page, () -> count(list) == shown);
        }
        list.scrollToPosition(all);
        waitFor("oldest post shown", () -> row(list, "青岛港今日装船") != null);
        // A pull past the last page toasts the end and adds nothing, leaving all posts plus the
        // banner.
        pull(refresh, false);
        waitFor("end of the feed", () -> "没有更多数据了".equals(toast()));
        assertEquals(all + 1, count(list));

        signIn("13700001601");
        publish("刷新后的新帖", 1, false);
        // A refresh drops the loaded pages and shows only the first page again, with the post just
        // published among them.
        pull(refresh, true);
        waitFor("refreshed first page", () -> count(list) == 11);
        list.scrollToPosition(0);
        waitFor("newest post shown", () -> row(list, "刷新后的新帖") != null);
    }

    @Test
    public void j17_openBannerPage() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("banner", () -> list.getChildCount() > 0
                && ((BGABanner) list.getChildAt(0).findViewById(R.id.shouye_banner)).getItemCount() == 3);
        // The first banner page must have a click listener, and it opens the web screen.
        assertTrue(((BGABanner) list.getChildAt(0).findViewById(R.id.shouye_banner)).getItemView(0).performClick());
        WebView page = next(main, AppWebViewActiviry.class).findViewById(R.id.web_view);
        // That page loads the agreement path on the stub server's base URL.
        assertEquals(server.baseUrl() + "/page/agreement", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void j18_followFeedOpensPosts() throws Exception {
        signIn("13700001801");
        // Following one seeded user through the API gives the follow feed exactly one post.
        post("postAttentionUser", "UA_A_UID=" + server.store().userWithPhone("13900000002").uid, BaseUtil.getInstance().getToken());
        MainActivity main = launch(MainActivity.class);
        check(main, R.id.rb_guanzhu);
        RecyclerView list = main.findViewById(R.id.rv_guanzhulist);
        waitFor("follow feed", () -> count(list) == 1);
        SmartRefreshLayout more = main.findViewById(R.id.smartRefreshLayout_guanzhu);
        new API().setAllIP("http://127.0.0.1:1");
        pull(more, false);
        waitFor("failed load-more ended", () -> more.getState() == RefreshState.None);
        new API().setAllIP(server.baseUrl());
        // Same layout as more, looked up again; after the failed load-more, a working one reaches
        // the end of this one-post feed.
        pull(main.findViewById(R.id.smartRefreshLayout_guanzhu), false);
        waitFor("end of the follow feed", () -> "没有更多数据了".equals(toast()));
        assertTrue(row(list, "上海到新加坡运价").performClick());
        // Tapping the row opens the image screen with the stored post's id.
        assertEquals(PostUi.post(server, "上海到新加坡运价").id, opened(main, ImgActivity.class));
    }

    @Test
    public void j19_communityFeedOpensPosts() throws Exception {
        signIn("13700001901");
        publish("社区视频帖", 2, true);
        MainActivity main = launch(MainActivity.class);
        check(main, R.id.rb_shequn);
        idle(300);
        View page = page(main, SheQunFragment.class);
        // The community list sits inside SheQunFragment, behind its own inner tab, so it is looked
        // up in that fragment's view.
        page.findViewById(R.id.rb_shequ).performClick();
        RecyclerView list = page.findViewById(R.id.rv_guanzhulist);
        // The list must hold every stored type-2 post.
        waitFor("community feed", () -> count(list) == postCount(2));
        assertTrue(row(list, "社区视频帖").performClick());
        assertEquals(PostUi.post(server, "社区视频帖").id, opened(main, VideoActivity.class));
        list.scrollToPosition(count(list) - 1);
        // Scrolls to the last row so the oldest community post is laid out and can be found.
        waitFor("oldest community post", () -> row(list, "找拼箱伙伴") != null);
        pull(page.findViewById(R.id.smartRefreshLayout_guanzhu), false);
        waitFor("end of the community feed", () -> "没有更多数据了".equals(toast()));
    }

    @Test
    public void j20_doubleTapHomeTabGoesToTop() throws Exception {
        signIn("13700002001");
        while (postCount(1) < 12) publish("顶部" + postCount(1), 1, false);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("first page", () -> count(list) == 11);
        list.scrollToPosition(10);
        idle(300);
        StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) list.getLayoutManager();
        // Index 0 is the first span of the staggered grid. The check proves the list really
        // scrolled before the home tab is tapped twice.
        assertTrue(grid.findFirstVisibleItemPositions(null)[0] > 0);
        tap(main, R.id.rb_shouye);
        tap(main, R.id.rb_shouye);
        waitFor("top of the feed", () -> grid.findFirstVisibleItemPositions(null)[0] == 0);
    }

    @Test
    public void j21_openImageOrVideoPostFromEveryGrid() throws Exception {
        signIn("13700002101");
        publish("发现视频帖", 1, true);
        publish("发现图片帖", 1, false);
        int video = PostUi.post(server, "发现视频帖").id, image = PostUi.post(server, "发现图片帖").id;
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("feed", () -> row(list, "发现视频帖") != null);
        // The video marker is shown only on the video post's row.
        assertEquals(View.VISIBLE, row(list, "发现视频帖").findViewById(R.id.iv_isvideo).getVisibility());
        assertEquals(View.GONE, row(list, "发现图片帖").findViewById(R.id.iv_isvideo).getVisibility());
        // The screen that opens depends on the post's kind: image posts open ImgActivity and video
        // posts open VideoActivity, each given the post's id.
        assertTrue(row(list, "发现图片帖").performClick());
        assertEquals(image, opened(main, ImgActivity.class));
        assertTrue(row(list, "发现视频帖").performClick());
        assertEquals(video, opened(main, VideoActivity.class));

        check(main, R.id.rb_wo);
        idle(300);
        // The same rule holds on the 我 page's grid of one's own posts.
        RecyclerView mine = page(main, WoFragment.class).findViewById(R.id.recycler_view_wo);
        waitFor("my posts", () -> row(mine, "发现视频帖") != null);
        idle(900);
        assertTrue(row(mine, "发现视频帖").performClick());
        assertEquals(video, opened(main, VideoActivity.class));
        // It also holds on another user's profile grid, opened for the image post's author.
        OtherUserInfoActivity other = launch(OtherUserInfoActivity.class,
                new Intent().putExtra(Contact.OTHER_UID, PostUi.post(server, "发现图片帖").uid));
        RecyclerView theirs = other.findViewById(R.id.recycler_view_wo);
        waitFor("their posts", () -> row(theirs, "发现图片帖") != null);
        assertTrue(row(theirs, "发现图片帖").performClick());
        assertEquals(image, opened(other, ImgActivity.class));
    }

    @Test
    public void j22_likeAndUnlikeFromCardImagePostAndVideoPost() throws Exception {
        int me = signIn("13700002201");
        publish("点赞视频帖", 1, true);
        publish("点赞图片帖", 1, false);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("feed", () -> row(list, "点赞图片帖") != null);
        View card = row(list, "点赞图片帖");
        TextView likes = card.findViewById(R.id.tv_dianzan);
        // The count on the row changes at once, before the server confirms; the waitFor that
        // follows checks that the Store caught up.
        assertTrue(card.findViewById(R.id.iv_dianzan).performClick());
        assertEquals("1", likes.getText().toString());
        waitFor("like kept", () -> PostUi.post(server, "点赞图片帖").praises.contains(me));
        assertTrue(card.findViewById(R.id.iv_dianzan).performClick());
        assertEquals("0", likes.getText().toString());
        waitFor("like removed", () -> PostUi.post(server, "点赞图片帖").praises.isEmpty());

        assertTrue(card.performClick());
        ImgActivity img = next(main, ImgActivity.class);
        TextView imgLikes = img.findViewById(R.id.tv_dianzan);
        // The image screen loads its own count, 0 after the unlike, before the like is tapped
        // there.
        waitFor("image post", () -> "0".equals(imgLikes.getText().toString()));
        tap(img, R.id.iv_dianzan);
        waitFor("image post liked", () -> "1".equals(imgLikes.getText().toString()));
        assertTrue(PostUi.post(server, "点赞图片帖").praises.contains(me));

        assertTrue(row(list, "点赞视频帖").performClick());
        VideoActivity screen = next(main, VideoActivity.class);
        TextView videoLikes = screen.findViewById(R.id.tv_dianzan);
        // Waits until the duration text ends in /00:15, so the video screen has loaded its post
        // before the like is tapped.
        waitFor("video playing", () -> ((TextView) screen.findViewById(R.id.tv_dur_text)).getText().toString().endsWith("/00:15"));
        tap(screen, R.id.iv_dianzan);
        waitFor("video post liked", () -> "1".equals(videoLikes.getText().toString()));
        idle(300);
        // After the like is done, no loading dialog may remain over the video screen.
        assertFalse("a loading dialog stays up", loading(screen));
        tap(screen, R.id.iv_dianzan);
        waitFor("video post unliked", () -> "0".equals(videoLikes.getText().toString()));
        assertTrue(PostUi.post(server, "点赞视频帖").praises.isEmpty());
    }

    @Test
    public void j23_publishingBarFollowsPublishBroadcasts() throws Exception {
        // Built through a controller so it can be paused and resumed, as if another screen had
        // been on top.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().resume();   // another screen came and went
        MainActivity main = home.get();
        RecyclerView feed = main.findViewById(R.id.rv_faxianlist);
        waitFor("discover feed", () -> feed.getChildCount() > 1);
        idle(300);
        View bar = main.findViewById(R.id.rl_fabuzhong);
        assertEquals(View.GONE, bar.getVisibility());
        // as the composer does: queue a video publish and broadcast its start; on success, unqueue and broadcast
        Intent start = new Intent(ZhuYeFragment.BROADCAST_ACTION_DISC).putExtra("SHIFOUFABU", true);
        Intent done = new Intent(ZhuYeFragment.BROADCAST_ACTION_DISC).putExtra("SHIFOUFABU", false);
        // Two videos are queued, each with its own start broadcast, so the bar is shown while
        // either is pending.
        for (String video : new String[]{"/sdcard/TXUGC/a.mp4", "/sdcard/TXUGC/b.mp4"}) {
            BaseUtil.getInstance().addFaBu_queue(video);
            main.sendBroadcast(start);
        }
        idle(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // With one video still queued, a done broadcast toasts success exactly once after the
        // pause and resume, and the bar stays up.
        BaseUtil.getInstance().removeFaBu_queue("/sdcard/TXUGC/a.mp4");
        ShadowToast.reset();
        main.sendBroadcast(done);
        idle(100);
        assertEquals("发布成功", toast());
        assertEquals("heard once", 1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Once the queue is empty, the next done broadcast hides the bar.
        BaseUtil.getInstance().removeFaBu_queue("/sdcard/TXUGC/b.mp4");
        main.sendBroadcast(done);
        idle(100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void feedRowsActOnTheirOwnEntryAfterARemoval() throws Exception {
        Activity screen = launch(SearchActivity.class);
        // The adapter is tested alone, on a bare RecyclerView with the search screen as its
        // context.
        ZhuYeFaXianAdapter adapter = new ZhuYeFaXianAdapter(screen);
        List<String> opened = new ArrayList<>();
        adapter.setOnItemClickLitener((entry, position) -> opened.add(entry.getRI_Titel() + position));
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new LinearLayoutManager(screen));
        rows.setAdapter(adapter);
        List<ReleaseInfo.DataListBean> entries = new ArrayList<>();
        for (String title : new String[]{"甲", "乙", "丙"}) {
            ReleaseInfo.DataListBean entry = new ReleaseInfo.DataListBean();
            entry.setRI_Titel(title);
            entries.add(entry);
        }
        // Rows are 甲, 乙 and 丙 at positions 0, 1 and 2 before 甲 is removed.
        adapter.replaceAll(entries);
        layOut(rows);
        adapter.removeData(0);
        layOut(rows);
        // After the removal, 乙's row reports its current position 0 and its own entry.
        row(rows, "乙").performClick();
        assertEquals("[乙0]", opened.toString());
        row(rows, "乙").findViewById(R.id.iv_dianzan).performClick();
        // The like lands on 乙, entries.get(1), and leaves 丙 unchanged at 0. The row acts on the
        // entry it now shows, not on whatever sits at the index it was bound with.
        assertEquals("1|0", entries.get(1).getRI_GetPraise() + "|" + entries.get(2).getRI_GetPraise());
    }

    private static void layOut(View v) {
        // Exact 1080 by 9000 specs let every row be measured and laid out with no window attached.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 9000);
    }

    private static SearchActivity search(MainActivity main) throws Exception {
        // Waits before tapping the search field, then expects the search screen to start.
        idle(300);
        tap(main, R.id.tv_search);
        return next(main, SearchActivity.class);
    }

    @Test
    public void j24_searchPostsWithPagingAndMessages() throws Exception {
        int me = signIn("13700002401");
        for (int i = 0; i < 11; i++) publish("搜索帖" + i, 1, false);
        SearchActivity search = search(launch(MainActivity.class));
        RecyclerView grid = search.findViewById(R.id.rv_search);
        // A search with no keyword is refused with a prompt.
        tap(search, R.id.tv_search);
        assertEquals("您想搜点什么呢？", toast());
        check(search, R.id.rb_yonghu);
        check(search, R.id.rb_quanbu);
        idle(300);
        // Switching tabs with no keyword loads nothing.
        assertEquals(0, count(grid));
        SmartRefreshLayout refresh = search.findViewById(R.id.smartRefreshLayout);
        // Both pulls are tried with no keyword, and the wait after them expects the layout back at
        // rest.
        pull(refresh, true);    // no keyword yet: each pull ends at once
        pull(refresh, false);
        waitFor("pulls ended", () -> refresh.getState() == RefreshState.None);
        type(search, R.id.et_neirong, "没有这样的帖子");
        tap(search, R.id.tv_search);
        waitFor("no results", () -> "暂无更多信息".equals(toast()));

        type(search, R.id.et_neirong, "搜索帖");
        tap(search, R.id.tv_search);
        // Eleven posts named 搜索帖0 to 搜索帖10 give a first page of 10 and a second page with 1.
        waitFor("first page", () -> count(grid) == 10);
        pull(refresh, false);
        waitFor("second page", () -> count(grid) == 11);
        pull(refresh, false);
        waitFor("end of results", () -> "没有更多数据了".equals(toast()));
        type(search, R.id.et_neirong, "青岛货代");
        check(search, R.id.rb_yonghu);
        ListView users = search.findViewById(R.id.lv_search_yonghu);
        // After the post results went to page 2, the user tab still searches from page 1 and finds
        // one user.
        waitFor("users from page 1 after a load more", () -> users.getChildCount() == 1);
        type(search, R.id.et_neirong, "搜索帖");
        check(search, R.id.rb_quanbu);
        // Switching back to posts starts over at page 1 with 10 rows.
        waitFor("first page again", () -> count(grid) == 10);
        new API().setAllIP("http://127.0.0.1:1"); // nothing listens there: the load-more fails and ends
        pull(refresh, false);
        waitFor("failed load-more ended", () -> refresh.getState() == RefreshState.None);
        new API().setAllIP(server.baseUrl());
        pull(refresh, false);
        waitFor("second page again", () -> count(grid) == 11);
        type(search, R.id.et_neirong, "搜索帖1");
        tap(search, R.id.tv_search);
        // The keyword 搜索帖1 matches 搜索帖1 and 搜索帖10, so the new search replaces the list with 2
        // rows.
        waitFor("a new search replaces the list from page 1", () -> count(grid) == 2);
        assertTrue(row(grid, "搜索帖10").findViewById(R.id.iv_dianzan).performClick());
        waitFor("liked from the results", () -> PostUi.post(server, "搜索帖10").praises.contains(me));
        assertTrue(row(grid, "搜索帖10").performClick());
        assertEquals(PostUi.post(server, "搜索帖10").id, opened(search, ImgActivity.class));
    }

    @Test
    public void j25_searchUsersFollowAndOpenProfile() throws Exception {
        int me = signIn("13700002501");
        Store.User other = server.store().userWithPhone("13900000002");
        MainActivity main = launch(MainActivity.class);
        // Waits until the stored profile is the signed-in user's before searching.
        waitFor("own profile", () -> BaseUtil.getInstance().getUserInfo().getUid() == me);
        SearchActivity search = search(main);
        type(search, R.id.et_neirong, "查无此人");
        check(search, R.id.rb_yonghu);
        waitFor("no users", () -> "暂无更多信息".equals(toast()));

        type(search, R.id.et_neirong, "青岛货代");
        tap(search, R.id.tv_search);
        ListView users = search.findViewById(R.id.lv_search_yonghu);
        waitFor("user row", () -> users.getChildCount() == 1);
        View row = users.getChildAt(0);
        TextView follow = row.findViewById(R.id.tv_guanzhu);
        int tweets = 0, fans = 0;
        // The expected counts come from the Store: the posts the user wrote and the users who
        // follow them.
        for (Store.Post p : server.store().posts()) if (p.uid == other.uid) tweets++;
        for (Store.Follow f : server.store().follows()) if (f.to == other.uid) fans++;
        // A user row shows name, account, post and fan counts, and the follow label, in that
        // order.
        assertEquals(Arrays.asList("青岛货代", "云海账号:" + other.accounts, "推文· " + tweets + " | 粉丝·" + fans, "关注"),
                PostUi.texts(row));
        assertTrue(follow.performClick());
        // The label flips at once; the toast and the Store check that the server agreed.
        assertEquals("已关注", follow.getText().toString());
        waitFor("followed", () -> "关注成功".equals(toast()));
        ((android.widget.BaseAdapter) users.getAdapter()).notifyDataSetChanged();
        idle(100);
        assertEquals("the row keeps its state when drawn again", "已关注",
                ((TextView) users.getChildAt(0).findViewById(R.id.tv_guanzhu)).getText().toString());
        assertTrue(PostUi.follows(server, me, other.uid));
        assertTrue(follow.performClick());
        assertEquals("关注", follow.getText().toString());
        waitFor("unfollowed", () -> "已取消关注".equals(toast()));
        assertFalse(PostUi.follows(server, me, other.uid));

        // Tapping the row's body opens that user's profile by uid.
        assertTrue(row.findViewById(R.id.ll_search_yonghu).performClick());
        assertEquals(other.uid, next(search, OtherUserInfoActivity.class).getIntent().getIntExtra(Contact.OTHER_UID, 0));
    }

    @Test
    public void feedMessages_guestRefusedEmptyFollowFeedAndPageSwitch() throws Exception {
        MainActivity guest = launch(MainActivity.class);
        RecyclerView discover = guest.findViewById(R.id.rv_faxianlist);
        waitFor("discover feed", () -> discover.getChildCount() > 1);
        // Waits after the feed appears, then clears earlier toasts so only the like's toast is
        // read.
        idle(1200);
        ShadowToast.reset();
        View card = discover.getChildAt(1);
        TextView likes = card.findViewById(R.id.tv_dianzan);
        int before = Integer.parseInt(likes.getText().toString());
        assertTrue(card.findViewById(R.id.iv_dianzan).performClick());
        waitFor("server refuses a guest's like", () -> "请先登录".equals(toast()));
        // As a guest, the row's count still rises by one locally, while the server refuses with
        // 请先登录 and keeps the post's likes unchanged.
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertEquals(before, PostUi.post(server, PostUi.texts(card).get(0)).praises.size());
        ShadowToast.reset();
        check(guest, R.id.rb_guanzhu);
        // The follow tab for a guest is refused with a toast and shows no rows.
        waitFor("server refuses a guest's follow feed", () -> "请先登录".equals(toast()));
        assertEquals(0, count(guest.findViewById(R.id.rv_guanzhulist)));

        signIn("13700009901");
        MainActivity main = launch(MainActivity.class);
        check(main, R.id.rb_guanzhu);
        // A signed-in user who follows nobody gets the empty-feed toast and an empty list.
        waitFor("empty follow feed", () -> "暂无更多信息".equals(toast()));
        assertEquals(0, count(main.findViewById(R.id.rv_guanzhulist)));
        publish("切回发现页的新帖", 1, false);
        check(main, R.id.rb_faxian);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        // Returning to the discover tab reloads it, so a post published meanwhile appears.
        waitFor("discover refreshed on return", () -> row(list, "切回发现页的新帖") != null);
    }
}
