/*
 * Feeds an expandable list in which each group row is a top-level comment and each child row is
 * one reply from that comment's sub list. Both row kinds reuse recycled views through holders kept
 * in the view tag. They load avatars with rounded corners and show an author badge when the author
 * flag is non-zero. Tapping a row opens an action sheet: reply opens a floating editor whose
 * submit posts a reply, and delete is offered only when the signed-in user's uid matches the row's
 * owner field. Every successful post shows a toast and calls the registered listener's
 * onHuiFuSuccess so the host can reload.
 */
package com.pellatro.yunhai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kevin.floatingeditor.EditorCallback;
import cn.kevin.floatingeditor.EditorHolder;
import cn.kevin.floatingeditor.FloatEditorActivity;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.MViewUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.OtherUserInfoActivity;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.CommentListInfo;
import com.pellatro.yunhai.util.BaseUtil;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class PingLunAdapter extends BaseExpandableListAdapter{
    /**
     * Held by reference from the constructor, so group positions index straight into the caller's
     * list; changing it requires notifying the adapter.
     */
    List<CommentListInfo> listInfos;
    Context context;
    /**
     * Optional and null until set; every network success path checks for null before calling it.
     */
    private OnItemHuiFuClickLitener mOnHuiFuItemClickLitener;

    /**
     * The context is cast to Activity when any request is built, so a non-Activity context fails
     * with ClassCastException on the first reply or delete.
     */
    public PingLunAdapter(Context context, List<CommentListInfo> listInfos) {
        this.context=context;
        this.listInfos=listInfos;

    }

    @Override
    public int getGroupCount() {
        return listInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // a comment without replies may have no sub list
        if (listInfos.get(groupPosition).getSub() == null) {
            return 0;
        }
        // Reached only when sub is non-null; for example, a sub list of three replies gives three
        // child rows.
        return listInfos.get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount there is no null check on getSub(), so callers must stay below
        // the count, which is 0 when sub is null.
        return listInfos.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child ID is the index within its group, so children of different groups share IDs;
        // hasStableIds returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CommentListInfo listInfo=listInfos.get(groupPosition);
        final HolderGroup holderGroup;
        // A recycled row already carries its holder in the tag, so the view lookups run once per
        // inflated view, not once per bind.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_zhuyaopinglun,null);
            holderGroup=new HolderGroup(convertView);
            convertView.setTag(holderGroup);
        }else {
            holderGroup= (HolderGroup) convertView.getTag();
        }

        holderGroup.tv_nicheng.setText(listInfo.getU_Name());
        holderGroup.tv_pinglunneirong.setText(listInfo.getRIC_Note());
        Glide.with(context)
                .load(listInfo.getU_Image())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(MViewUtils.dip2px(context, 15f))))
                .into(holderGroup.iv_touxiang);
        holderGroup.tv_time.setText(BaseUtil.getInstance().getDate(listInfo.getRIC_Date()));
        // A flag of 0 hides the badge and any other value shows it; both branches are needed
        // because a recycled view keeps the previous row's visibility.
        if (listInfo.getU_IsAuthor() == 0) {
            holderGroup.tv_shifouzuozhe.setVisibility(View.GONE);
        } else {
            holderGroup.tv_shifouzuozhe.setVisibility(View.VISIBLE);
        }

        // Built on every bind and capturing this row's listInfo, so a submit replies to the
        // comment shown when the row was tapped. It passes "0" as the reply id, where a child row
        // passes its own RICS_ID.
        final EditorCallback editorCallback = new EditorCallback() {
            @Override public void onSubmit(String msg) {
                postReplyComment(String.valueOf(listInfo.getRI_ID()),String.valueOf(listInfo.getRIC_ID()),"0",msg);
            }

            @Override public void onAttached(ViewGroup viewGroup) {

            }

            @Override public void onCancel() {

            }
        };

        // Reattached on each bind so a recycled row never acts on the comment it showed before.
        holderGroup.ll_zhuyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owner check compares the current user's uid with RIC_UID. The owner gets two
                // items, reply at index 0 and delete at index 1, while others get only reply at
                // index 0, so the positions checked below follow the array order.
                if (BaseUtil.getInstance().getUserInfo().getUid()==listInfo.getRIC_UID()){
                    final String[] stringItems = {"回复", "删除"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                    dialog.layoutAnimation(null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position==0){
                                FloatEditorActivity.openEditor(context,
                                        editorCallback, new EditorHolder(R.layout.item_huifu_pop, R.id.tv_cancel, R.id.tv_fasong, R.id.et_huifu));
                            }else if (position==1){
                                postDeteleComment(String.valueOf(listInfo.getRI_ID()),String.valueOf(listInfo.getRIC_ID()));
                            }
                            // Runs for any item tapped, so the sheet closes whether the editor
                            // opened or a delete was sent.
                            dialog.dismiss();
                        }
                    });
                }else {
                    final String[] stringItems = {"回复"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                    dialog.layoutAnimation(null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position==0){
                                FloatEditorActivity.openEditor(context,
                                        editorCallback, new EditorHolder(R.layout.item_huifu_pop, R.id.tv_cancel, R.id.tv_fasong, R.id.et_huifu));
                            }
                            dialog.dismiss();
                        }
                    });
                }

            }
        });

        // The divider is hidden when the comment has replies because the last child row draws its
        // own divider instead; with no replies the group row shows it.
        if (listInfo.getSub()!=null&&listInfo.getSub().size()>0) {
            holderGroup.tv_line.setVisibility(View.GONE);
        }else {
            holderGroup.tv_line.setVisibility(View.VISIBLE);
        }
        holderGroup.iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps inside the fast-click window, keyed by the activity's simple name,
                // are dropped so the profile screen opens once.
                if (FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                // The comment author's U_ID goes under Contact.OTHER_UID for the profile screen to
                // read.
                intent.putExtra(Contact.OTHER_UID,listInfo.getU_ID());
                intent.setClass(context, OtherUserInfoActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Sends a POST with the post id, comment id, reply id and note, plus an empty RIC_Related_UID.
     * onError and onFinished only defer to the base callback, so a transport failure shows nothing
     * extra from here.
     */
    private void postReplyComment(String ri_id,String ric_id,String rics_id,String info) {
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build((Activity) context);
        RequestParams params = manager.params(API.postReplyComment);
        params.addBodyParameter("RI_ID", String.valueOf(ri_id));
        params.addBodyParameter("RIC_ID", ric_id);
        params.addBodyParameter("RICS_ID", rics_id);
        params.addBodyParameter("RICS_Note", info);
        params.addBodyParameter("RIC_Related_UID", "");
        manager.request(params, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> bean) {
                // Only code 200 counts as success; any other code shows the server's error message
                // and leaves the listener uncalled.
                if (bean.getCode()==200){
                    ToastUtil.showLong("回复评论成功");
                    if (mOnHuiFuItemClickLitener != null) {
                        mOnHuiFuItemClickLitener.onHuiFuSuccess();
                    }
                }else {
                    ToastUtil.showLong(bean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Deletes one reply identified by all three ids; it is reached only from a child row whose
     * RICS_ReplyUID matches the current user. Success calls the same onHuiFuSuccess as a reply, so
     * the listener cannot tell the two apart.
     */
    private void postDeteleReplyComment(String ri_id,String ric_id,String rics_id){
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build((Activity)context);
        RequestParams params = manager.params(API.postDeleteReleaseReplyInformationComment);
        params.addBodyParameter("RI_ID", String.valueOf(ri_id));
        params.addBodyParameter("RIC_ID", ric_id);
        params.addBodyParameter("RICS_ID", rics_id);
        manager.request(params, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> bean) {
                if (bean.getCode()==200){
                    ToastUtil.showLong("删除评论成功");
                    if (mOnHuiFuItemClickLitener != null) {
                        mOnHuiFuItemClickLitener.onHuiFuSuccess();
                    }
                }else {
                    ToastUtil.showLong(bean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Deletes a top-level comment using only RI_ID and RIC_ID, with the same success and error
     * handling as the other posts.
     */
    private void postDeteleComment(String ri_id,String ric_id){
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build((Activity)context);
        RequestParams params = manager.params(API.postDeleteReleaseInformationComment);
        params.addBodyParameter("RI_ID", String.valueOf(ri_id));
        params.addBodyParameter("RIC_ID", ric_id);
        manager.request(params, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> bean) {
                if (bean.getCode()==200){
                    ToastUtil.showLong("删除评论成功");
                    if (mOnHuiFuItemClickLitener != null) {
                        mOnHuiFuItemClickLitener.onHuiFuSuccess();
                    }
                }else {
                    ToastUtil.showLong(bean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    class HolderGroup{
        ImageView iv_touxiang;
        TextView tv_nicheng,tv_pinglunneirong,tv_line,tv_time,tv_shifouzuozhe;
        LinearLayout ll_zhuyao;
        public HolderGroup(View view){
            iv_touxiang=view.findViewById(R.id.iv_touxiang);
            tv_nicheng=view.findViewById(R.id.tv_nicheng);
            tv_pinglunneirong=view.findViewById(R.id.tv_pinglunneirong);
            ll_zhuyao=view.findViewById(R.id.ll_zhuyao);
            tv_line=view.findViewById(R.id.tv_line);
            tv_time=view.findViewById(R.id.tv_time);
            tv_shifouzuozhe=view.findViewById(R.id.tv_shifouzuozhe);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The reply is read without a null check on getSub(), which holds because children are
        // only requested for groups whose count is above 0.
        final CommentListInfo.SubBean subBean=listInfos.get(groupPosition).getSub().get(childPosition);
        final HolderChild holderChild;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_huifupinglun,null);
            holderChild=new HolderChild(convertView);
            convertView.setTag(holderChild);
        }else {
            holderChild= (HolderChild) convertView.getTag();
        }
        holderChild.tv_nicheng.setText(subBean.getU_Name());

        // user text is escaped so it is shown as typed inside the markup
        String html="<font color=\"#FFCC00\">@"+TextUtils.htmlEncode(String.valueOf(subBean.getU_ReplyName()))+"："+"</font><font color=\"#313132\">"+TextUtils.htmlEncode(String.valueOf(subBean.getRICS_Note()))+"</font>";
        // Html.fromHtml turns the font tags into colored spans: the target name with an @ prefix
        // and a full-width colon, then the note. For example, a name of Ann and a note of a<b are
        // escaped to a&lt;b and shown as "@Ann：a<b". String.valueOf makes a null field appear as
        // the text null.
        holderChild.tv_pinglunneirong.setText(Html.fromHtml(html));
        holderChild.tv_time.setText(BaseUtil.getInstance().getDate(subBean.getRICS_Date()));

        Glide.with(context)
                .load(subBean.getU_Image())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(MViewUtils.dip2px(context, 15f))))
                .into(holderChild.iv_touxiang);
        if (subBean.getU_IsAuthor() ==0) {
            holderChild.tv_shifouzuozhe.setVisibility(View.GONE);
        } else {
            holderChild.tv_shifouzuozhe.setVisibility(View.VISIBLE);
        }


        // Passes this reply's own RICS_ID, so the new reply is attached to this reply rather than
        // to the top-level comment.
        final EditorCallback editorCallback = new EditorCallback() {
            @Override public void onSubmit(String msg) {
                postReplyComment(String.valueOf(subBean.getRI_ID()),String.valueOf(subBean.getRIC_ID()),String.valueOf(subBean.getRICS_ID()),msg);
            }

            @Override public void onAttached(ViewGroup viewGroup) {

            }

            @Override public void onCancel() {

            }
        };

        holderChild.ll_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ownership here is decided by RICS_ReplyUID, while the group row uses RIC_UID;
                // only a match gets the delete item at index 1.
                if (BaseUtil.getInstance().getUserInfo().getUid()==subBean.getRICS_ReplyUID()){
                    final String[] stringItems = {"回复", "删除"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                    dialog.layoutAnimation(null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position==0){
                                FloatEditorActivity.openEditor(context,
                                        editorCallback, new EditorHolder(R.layout.item_huifu_pop, R.id.tv_cancel, R.id.tv_fasong, R.id.et_huifu));

                            }else if (position==1){
                                postDeteleReplyComment(String.valueOf(subBean.getRI_ID()),String.valueOf(subBean.getRIC_ID()),String.valueOf(subBean.getRICS_ID()));
                            }
                            dialog.dismiss();
                        }
                    });
                }else {
                    final String[] stringItems = {"回复"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                    dialog.layoutAnimation(null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position==0){

                                FloatEditorActivity.openEditor(context,
                                        editorCallback, new EditorHolder(R.layout.item_huifu_pop, R.id.tv_cancel, R.id.tv_fasong, R.id.et_huifu));
                            }
                            dialog.dismiss();
                        }
                    });
                }

            }
        });

        // Only the last reply of a group shows the divider. With three replies only childPosition
        // 2 shows it, which pairs with the group row hiding its own divider.
        if (childPosition==listInfos.get(groupPosition).getSub().size()-1){
            holderChild.tv_line.setVisibility(View.VISIBLE);
        }else {
            holderChild.tv_line.setVisibility(View.GONE);
        }
        return convertView;
    }


    class HolderChild{
        ImageView iv_touxiang;
        TextView tv_nicheng,tv_pinglunneirong,tv_time,tv_shifouzuozhe;
        LinearLayout ll_huifu;
        TextView tv_line;

        public HolderChild(View view){
            iv_touxiang=view.findViewById(R.id.iv_touxiang);
            ll_huifu=view.findViewById(R.id.ll_huifu);
            tv_nicheng=view.findViewById(R.id.tv_nicheng);
            tv_pinglunneirong=view.findViewById(R.id.tv_pinglunneirong);
            tv_line=view.findViewById(R.id.tv_line);
            tv_time=view.findViewById(R.id.tv_time);
            tv_shifouzuozhe=view.findViewById(R.id.tv_shifouzuozhe);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so a tap is handled only by the ll_huifu listener set in
        // getChildView.
        return false;
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void setOnItemHuiFuClickLitener(OnItemHuiFuClickLitener onHuiFuItemClickLitener) {
        this.mOnHuiFuItemClickLitener = onHuiFuItemClickLitener;
    }

    /**
     * Called after any successful reply or delete, from either a group row or a child row.
     */
    public interface OnItemHuiFuClickLitener {
        void onHuiFuSuccess();
    }
}
