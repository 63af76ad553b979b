package com.pellatro.yunhai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pellatro.yunhai.activity.AppWebViewActiviry;
import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.fragment.ZhuYeFragment;
import com.pellatro.yunhai.util.BaseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J16-J25: the home feeds, the community feed, liking from a card, the publishing bar, search. */
public class FeedJobsTest extends AppTest {

    /** Robolectric restarts the clock for each test; the fast-tap guard must not carry the last one over. */
    @org.junit.Before
    public void forgetLastTap() {
        com.aliyun.svideo.common.utils.FastClickUtil.isFastClickActivity(null);
    }

    private static int postCount(int type) {
        int n = 0;
        for (Store.Post p : server.store().posts()) if (p.type == type) n++;
        return n;
    }

    private static Store.Post postTitled(String title) {
        for (Store.Post p : server.store().posts()) if (p.title.equals(title)) return p;
        throw new AssertionError("no post " + title);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Pulls the list down (refresh) or up (load more) once the layout is at rest. */
    static void pull(SmartRefreshLayout layout, boolean down) throws Exception {
        waitFor("list at rest", () -> layout.getState() == RefreshState.None);
        assertTrue(down ? layout.autoRefresh() : layout.autoLoadMore());
    }

    /** Taps a radio button (tabs); it has no click listener of its own, so performClick says false. */
    static void check(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void j16_discoverFeedWithBannerRefreshAndLoadMore() throws Exception {
        signIn("13700001601");
        String token = BaseUtil.getInstance().getToken();
        while (postCount(1) < 11) PostUi.publish(server, token, "发现" + postCount(1), 1, false);
        PostUi.publish(server, token, "发现页最新帖", 1, false);
        BaseUtil.getInstance().clearUserInfo();       // a guest browses
        int all = postCount(1);

        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("first page", () -> count(list) == 11);
        BGABanner banner = list.getChildAt(0).findViewById(R.id.shouye_banner);
        waitFor("banner pages", () -> banner.getItemCount() == 3);
        assertNotNull(PostUi.row(list, "发现页最新帖"));

        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefreshLayout);
        for (int page = 2; page <= (all + 9) / 10; page++) {
            int shown = Math.min(all, page * 10) + 1;
            pull(refresh, false);
            waitFor("page " + page, () -> count(list) == shown);
        }
        list.scrollToPosition(all);
        waitFor("oldest post shown", () -> PostUi.row(list, "青岛港今日装船") != null);
        pull(refresh, false);
        waitFor("end of the feed", () -> "没有更多数据了".equals(toast()));
        assertEquals(all + 1, count(list));

        PostUi.publish(server, token, "刷新后的新帖", 1, false);
        pull(refresh, true);
        waitFor("refreshed first page", () -> count(list) == 11);
        list.scrollToPosition(0);
        waitFor("newest post shown", () -> PostUi.row(list, "刷新后的新帖") != null);
    }

    @Test
    public void j17_openBannerPage() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("banner", () -> list.getChildCount() > 0
                && ((BGABanner) list.getChildAt(0).findViewById(R.id.shouye_banner)).getItemCount() == 3);
        BGABanner banner = list.getChildAt(0).findViewById(R.id.shouye_banner);
        assertTrue(banner.getItemView(0).performClick());
        AppWebViewActiviry web = next(main, AppWebViewActiviry.class);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + "/page/agreement", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void j18_followFeedOpensPosts() throws Exception {
        signIn("13700001801");
        String token = BaseUtil.getInstance().getToken();
        int author = server.store().userWithPhone("13900000002").uid;
        post("postAttentionUser", "UA_A_UID=" + author, token);
        MainActivity main = launch(MainActivity.class);
        idle(300);
        check(main, R.id.rb_guanzhu);
        RecyclerView list = main.findViewById(R.id.rv_guanzhulist);
        waitFor("follow feed", () -> count(list) > 0);
        View row = PostUi.row(list, "上海到新加坡运价");
        assertNotNull(row);
        assertEquals(1, count(list));
        assertTrue(row.performClick());
        ImgActivity img = next(main, ImgActivity.class);
        assertEquals(postTitled("上海到新加坡运价").id, img.getIntent().getIntExtra(Contact.RI_ID, 0));
    }

    private static <T extends android.support.v4.app.Fragment> T fragment(MainActivity main, Class<T> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void j19_communityFeedOpensPosts() throws Exception {
        signIn("13700001901");
        PostUi.publish(server, BaseUtil.getInstance().getToken(), "社区视频帖", 2, true);
        MainActivity main = launch(MainActivity.class);
        idle(300);
        check(main, R.id.rb_shequn);
        idle(300);
        View page = fragment(main, com.pellatro.yunhai.fragment.SheQunFragment.class).getView();
        page.findViewById(R.id.rb_shequ).performClick();
        RecyclerView list = page.findViewById(R.id.rv_guanzhulist);
        waitFor("community feed", () -> count(list) == postCount(2));
        assertTrue(PostUi.row(list, "社区视频帖").performClick());
        VideoActivity video = next(main, VideoActivity.class);
        assertEquals(postTitled("社区视频帖").id, video.getIntent().getIntExtra(Contact.RI_ID, 0));
        list.scrollToPosition(count(list) - 1);
        waitFor("oldest community post", () -> PostUi.row(list, "找拼箱伙伴") != null);
    }

    @Test
    public void j20_doubleTapHomeTabGoesToTop() throws Exception {
        signIn("13700002001");
        String token = BaseUtil.getInstance().getToken();
        while (postCount(1) < 12) PostUi.publish(server, token, "顶部" + postCount(1), 1, false);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("first page", () -> count(list) == 11);
        list.scrollToPosition(10);
        idle(300);
        StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) list.getLayoutManager();
        assertTrue(grid.findFirstVisibleItemPositions(null)[0] > 0);
        tap(main, R.id.rb_shouye);
        tap(main, R.id.rb_shouye);
        waitFor("top of the feed", () -> grid.findFirstVisibleItemPositions(null)[0] == 0);
    }

    @Test
    public void j21_openImageOrVideoPostFromDiscoverFeed() throws Exception {
        signIn("13700002101");
        PostUi.publish(server, BaseUtil.getInstance().getToken(), "发现视频帖", 1, true);
        PostUi.publish(server, BaseUtil.getInstance().getToken(), "发现图片帖", 1, false);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("feed", () -> PostUi.row(list, "发现视频帖") != null);
        View video = PostUi.row(list, "发现视频帖");
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_isvideo).getVisibility());
        assertEquals(View.GONE, PostUi.row(list, "发现图片帖").findViewById(R.id.iv_isvideo).getVisibility());
        assertTrue(PostUi.row(list, "发现图片帖").performClick());
        assertEquals(postTitled("发现图片帖").id, next(main, ImgActivity.class).getIntent().getIntExtra(Contact.RI_ID, 0));
        idle(900);
        assertTrue(video.performClick());
        assertEquals(postTitled("发现视频帖").id, next(main, VideoActivity.class).getIntent().getIntExtra(Contact.RI_ID, 0));
    }

    @Test
    public void j22_likeAndUnlikeFromCardImagePostAndVideoPost() throws Exception {
        int uid = signIn("13700002201");
        PostUi.publish(server, BaseUtil.getInstance().getToken(), "点赞视频帖", 1, true);
        PostUi.publish(server, BaseUtil.getInstance().getToken(), "点赞图片帖", 1, false);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("feed", () -> PostUi.row(list, "点赞图片帖") != null);
        View card = PostUi.row(list, "点赞图片帖");
        android.widget.TextView likes = card.findViewById(R.id.tv_dianzan);
        assertTrue(card.findViewById(R.id.iv_dianzan).performClick());
        assertEquals("1", likes.getText().toString());
        waitFor("like kept", () -> postTitled("点赞图片帖").praises.contains(uid));
        assertTrue(card.findViewById(R.id.iv_dianzan).performClick());
        assertEquals("0", likes.getText().toString());
        waitFor("like removed", () -> postTitled("点赞图片帖").praises.isEmpty());

        assertTrue(card.performClick());
        ImgActivity img = next(main, ImgActivity.class);
        waitFor("image post", () -> "点赞图片帖".equals(((android.widget.TextView) img.findViewById(R.id.tv_title)).getText().toString()));
        tap(img, R.id.iv_dianzan);
        waitFor("image post liked", () -> "1".equals(((android.widget.TextView) img.findViewById(R.id.tv_dianzan)).getText().toString()));
        assertTrue(postTitled("点赞图片帖").praises.contains(uid));

        idle(900);
        assertTrue(PostUi.row(list, "点赞视频帖").performClick());
        VideoActivity video = next(main, VideoActivity.class);
        android.widget.TextView videoLikes = video.findViewById(R.id.tv_dianzan);
        waitFor("video playing", () -> ((android.widget.TextView) video.findViewById(R.id.tv_dur_text)).length() > 0);
        tap(video, R.id.iv_dianzan);
        waitFor("video post liked", () -> "1".equals(videoLikes.getText().toString()));
        idle(300);
        assertFalse("a loading dialog stays up", PostUi.loading(video));
        tap(video, R.id.iv_dianzan);
        waitFor("video post unliked", () -> "0".equals(videoLikes.getText().toString()));
        assertTrue(postTitled("点赞视频帖").praises.isEmpty());
    }

    @Test
    public void j23_publishingBarFollowsPublishBroadcasts() throws Exception {
        MainActivity main = launch(MainActivity.class);
        idle(300);
        View bar = main.findViewById(R.id.rl_fabuzhong);
        assertEquals(View.GONE, bar.getVisibility());
        // What the composer does for each video publish: queue it and broadcast the start, then on
        // success take it off the queue and broadcast the end.
        for (String video : new String[]{"/sdcard/TXUGC/a.mp4", "/sdcard/TXUGC/b.mp4"}) {
            BaseUtil.getInstance().addFaBu_queue(video);
            main.sendBroadcast(new Intent(ZhuYeFragment.BROADCAST_ACTION_DISC).putExtra("SHIFOUFABU", true));
        }
        idle(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        BaseUtil.getInstance().removeFaBu_queue("/sdcard/TXUGC/a.mp4");
        main.sendBroadcast(new Intent(ZhuYeFragment.BROADCAST_ACTION_DISC).putExtra("SHIFOUFABU", false));
        idle(100);
        assertEquals("发布成功", toast());
        assertEquals(View.VISIBLE, bar.getVisibility());
        BaseUtil.getInstance().removeFaBu_queue("/sdcard/TXUGC/b.mp4");
        main.sendBroadcast(new Intent(ZhuYeFragment.BROADCAST_ACTION_DISC).putExtra("SHIFOUFABU", false));
        idle(100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void j24_searchPostsWithPagingAndMessages() throws Exception {
        signIn("13700002401");
        for (int i = 0; i < 11; i++) PostUi.publish(server, BaseUtil.getInstance().getToken(), "搜索帖" + i, 1, false);
        MainActivity main = launch(MainActivity.class);
        idle(300);
        tap(main, R.id.tv_search);
        com.pellatro.yunhai.activity.SearchActivity search = next(main, com.pellatro.yunhai.activity.SearchActivity.class);
        RecyclerView grid = search.findViewById(R.id.rv_search);
        tap(search, R.id.tv_search);
        assertEquals("您想搜点什么呢？", toast());
        check(search, R.id.rb_yonghu);
        check(search, R.id.rb_quanbu);
        idle(300);
        assertEquals(0, count(grid));
        type(search, R.id.et_neirong, "没有这样的帖子");
        tap(search, R.id.tv_search);
        waitFor("no results", () -> "暂无更多信息".equals(toast()));

        type(search, R.id.et_neirong, "搜索帖");
        tap(search, R.id.tv_search);
        waitFor("first page", () -> count(grid) == 10);
        assertNotNull(PostUi.row(grid, "搜索帖10"));
        SmartRefreshLayout refresh = search.findViewById(R.id.smartRefreshLayout);
        pull(refresh, false);
        waitFor("second page", () -> count(grid) == 11);
        pull(refresh, false);
        waitFor("end of results", () -> "没有更多数据了".equals(toast()));
        assertTrue(PostUi.row(grid, "搜索帖10").performClick());
        assertEquals(postTitled("搜索帖10").id, next(search, ImgActivity.class).getIntent().getIntExtra(Contact.RI_ID, 0));
    }

    @Test
    public void j25_searchUsersFollowAndOpenProfile() throws Exception {
        int me = signIn("13700002501");
        Store.User other = server.store().userWithPhone("13900000002");
        MainActivity main = launch(MainActivity.class);
        waitFor("own profile", () -> BaseUtil.getInstance().getUserInfo().getUid() == me);
        tap(main, R.id.tv_search);
        com.pellatro.yunhai.activity.SearchActivity search = next(main, com.pellatro.yunhai.activity.SearchActivity.class);
        type(search, R.id.et_neirong, "查无此人");
        check(search, R.id.rb_yonghu);
        waitFor("no users", () -> "暂无更多信息".equals(toast()));

        type(search, R.id.et_neirong, "青岛货代");
        tap(search, R.id.tv_search);
        ListView users = search.findViewById(R.id.lv_search_yonghu);
        waitFor("user row", () -> users.getChildCount() == 1);
        View row = users.getChildAt(0);
        int tweets = 0, fans = 0;
        for (Store.Post p : server.store().posts()) if (p.uid == other.uid) tweets++;
        for (Store.Follow f : server.store().follows()) if (f.to == other.uid) fans++;
        assertEquals(java.util.Arrays.asList("青岛货代", "云海账号:" + other.accounts, "推文· " + tweets + " | 粉丝·" + fans, "关注"),
                PostUi.texts(row));
        assertTrue(row.findViewById(R.id.tv_guanzhu).performClick());
        assertEquals("已关注", ((android.widget.TextView) row.findViewById(R.id.tv_guanzhu)).getText().toString());
        waitFor("followed", () -> "关注成功".equals(toast()));
        boolean follows = false;
        for (Store.Follow f : server.store().follows()) follows |= f.from == me && f.to == other.uid;
        assertTrue(follows);
        assertTrue(row.findViewById(R.id.tv_guanzhu).performClick());
        assertEquals("关注", ((android.widget.TextView) row.findViewById(R.id.tv_guanzhu)).getText().toString());
        waitFor("unfollowed", () -> "已取消关注".equals(toast()));
        for (Store.Follow f : server.store().follows()) assertTrue(f.from != me);

        assertTrue(row.findViewById(R.id.ll_search_yonghu).performClick());
        com.pellatro.yunhai.activity.OtherUserInfoActivity profile = next(search, com.pellatro.yunhai.activity.OtherUserInfoActivity.class);
        assertEquals(other.uid, profile.getIntent().getIntExtra(Contact.OTHER_UID, 0));
    }

    @Test
    public void feedMessages_guestErrorsEmptyFollowFeedAndPageSwitch() throws Exception {
        MainActivity guest = launch(MainActivity.class);
        RecyclerView discover = guest.findViewById(R.id.rv_faxianlist);
        waitFor("discover feed", () -> discover.getChildCount() > 1);
        idle(1200);
        org.robolectric.shadows.ShadowToast.reset();
        View card = discover.getChildAt(1);
        String title = PostUi.texts(card).get(0);
        android.widget.TextView likes = card.findViewById(R.id.tv_dianzan);
        int before = Integer.parseInt(likes.getText().toString());
        assertTrue(card.findViewById(R.id.iv_dianzan).performClick());
        waitFor("server refuses a guest's like", () -> "请先登录".equals(toast()));
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertEquals(before, postTitled(title).praises.size());
        org.robolectric.shadows.ShadowToast.reset();
        check(guest, R.id.rb_guanzhu);
        waitFor("server refuses a guest's follow feed", () -> "请先登录".equals(toast()));
        assertEquals(0, count(guest.findViewById(R.id.rv_guanzhulist)));

        signIn("13700009901");
        MainActivity main = launch(MainActivity.class);
        idle(300);
        check(main, R.id.rb_guanzhu);
        waitFor("empty follow feed", () -> "暂无更多信息".equals(toast()));
        assertEquals(0, count(main.findViewById(R.id.rv_guanzhulist)));
        PostUi.publish(server, BaseUtil.getInstance().getToken(), "切回发现页的新帖", 1, false);
        check(main, R.id.rb_faxian);
        RecyclerView list = main.findViewById(R.id.rv_faxianlist);
        waitFor("discover refreshed on return", () -> PostUi.row(list, "切回发现页的新帖") != null);
    }
}
