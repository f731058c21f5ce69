/*
 * Lists a store's red packets for the status given in the fragment arguments, page by page, and
 * runs the row actions. All requests use this fragment as listener and are routed by their mode
 * constant in onSuccess. The list fills the adapter; pause, resume and delete toast and reload
 * from page 0; details fill the dialog opened in onDetails. Pause and resume show the inherited
 * loadingDialog, which both response paths dismiss.
 */
package com.renretec.manicure.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StoreOneRedPacket;
import com.renretec.manicure.entity.StoreRedPacketEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragment;
import com.renretec.manicure.ui.activity.StoreRedPacketEditPublishActivity;
import com.renretec.manicure.ui.adapter.RedPacketAdapter;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.dialog.RedPacketDialog;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.IntentKeys;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺红包列表，按参数 "red_packet_status" 过滤（空为全部，4 未开始，0 进行中，2 已暂停，1 已结束）。
 * 可以暂停、继续、编辑、删除红包，查看红包的发放和使用数量。
 */
public class BaseStoreRedPacketFragment extends BaseFragment implements HttpRequest.ResponseListener,
        RedPacketAdapter.OnRedPacketActionListener, RefreshListView.RefreshListener {

    /**
     * Each request type needs its own mode, because the mode is the only thing onSuccess and
     * onFailure use to route a response.
     */
    private static final int MODE_LIST = 1200000;
    private static final int MODE_PAUSE = 1200001;
    private static final int MODE_RESUME = 1200002;
    private static final int MODE_DETAILS = 1200003;
    private static final int MODE_DELETE = 1200005;

    String tag = BaseStoreRedPacketFragment.class.getSimpleName();
    private String redPacketStatus;

    protected RefreshListViewContainer listContainer;
    protected RefreshListView listView;
    protected RefreshProgressView progressView;
    RedPacketAdapter adapter;
    /** 红包详情 */
    RedPacketDialog detailsDialog;

    public BaseStoreRedPacketFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redPacketStatus = getArguments().getString(IntentKeys.RED_PACKET_STATUS);
        // Each status tab gets its own tag, and therefore its own stored refresh time and page
        // name. For example, status "0" gives "BaseStoreRedPacketFragment0", and a missing status
        // gives a name ending in "null".
        tag = BaseStoreRedPacketFragment.class.getSimpleName() + redPacketStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_red_packet, null);
        listContainer = (RefreshListViewContainer) rootView.findViewById(R.id.refresh_listview_container);
        progressView = listContainer.getRefreshProgressView();
        listView = listContainer.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 10.0F));
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new RedPacketAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);
        progressView.showProgress();
        pageIndex = 0;
        loadRedPackets();
        return rootView;
    }

    /**
     * 重新加载第一页
     */
    public void reload() {
        onRefresh();
    }

    void loadRedPackets() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
        // A null or empty status sends no "red_status", which requests the unfiltered list.
        if (redPacketStatus != null && redPacketStatus.length() > 0) {
            params.put("red_status", redPacketStatus);
        }
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");
        HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailapp.example/mapi/get_red_root_list").addParams(params)
                .setMethod("post").setMode(MODE_LIST).setListener(this).execute();
    }

    /**
     * Pause, resume and details send only "red_id"; the url and mode decide what the server does
     * and how the reply is handled.
     */
    private void requestRedPacket(String url, String redId, int mode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("red_id", redId);
        HttpRequest.getInstance(getActivity()).setUrl(url).addParams(params)
                .setMethod("post").setMode(mode).setListener(this).execute();
    }

    /**
     * 暂停
     */
    @Override
    public void onPause2(StoreRedPacketEntity.StoreRedPacket entity) {
        loadingDialog.show();
        requestRedPacket("http://mapp.nailapp.example/mapi/pause_one_red_packet", entity.redId, MODE_PAUSE);
    }

    /**
     * 继续
     */
    @Override
    public void onContinue(StoreRedPacketEntity.StoreRedPacket entity) {
        loadingDialog.show();
        requestRedPacket("http://mapp.nailapp.example/mapi/resume_one_red_packet", entity.redId, MODE_RESUME);
    }

    /**
     * 编辑未开始的红包
     */
    @Override
    public void onEdit(StoreRedPacketEntity.StoreRedPacket entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKeys.RED_PACKET, entity);
        ActivityLauncher.startActivity(getActivity(), StoreRedPacketEditPublishActivity.class, bundle);
    }

    /**
     * 删除前确认
     */
    @Override
    public void onDelete(StoreRedPacketEntity.StoreRedPacket entity) {
        ActionDialog dialog = new ActionDialog(getActivity(), R.layout.dialog_common, R.style.MyDialog);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.store_active_red_packet_del));
        ((TextView) dialog.findViewById(R.id.tv_content)).setText("确定删除红包“" + entity.redName + "”吗？");
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new DeleteRedPacketListener(this, dialog, entity));
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new RedPacketDialogDismissListener(this, dialog));
    }

    /**
     * 红包详情：发放、领取和使用的数量
     */
    @Override
    public void onDetails(StoreRedPacketEntity.StoreRedPacket entity) {
        // The dialog opens before the data arrives and is filled in when the MODE_DETAILS response
        // comes back. Opening details again replaces the field, so a late reply fills the newest
        // dialog.
        detailsDialog = new RedPacketDialog(getActivity(), R.layout.layout_store_red_packet_details, R.style.MyDialog);
        detailsDialog.setListener(new RedPacketDialogListener(this));
        detailsDialog.show();
        requestRedPacket("http://mapp.nailapp.example/mapi/get_one_red_packet", entity.redId, MODE_DETAILS);
    }

    @Override
    public void onSuccess(int status, int mode, String result, String url, Object object) {
        Logger.info(tag, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        // A response that arrives after the fragment has detached is dropped before any view is
        // touched.
        if (getActivity() == null) {
            return;
        }
        switch (mode) {
            case MODE_LIST:
                listView.stopRefresh();
                listView.enableLoadMoreFooter();
                listView.disableLoadMore();
                progressView.hide();
                StoreRedPacketEntity entity = new StoreRedPacketEntity(result);
                if (ErrorHandler.handleResponseCode(getActivity(), entity.code, entity.msg)) {
                    if (entity.redPacketList == null || entity.redPacketList.size() == 0) {
                        // An empty first page clears the rows and shows the empty view. An empty
                        // later page only turns off load-more.
                        if (pageIndex == 0) {
                            adapter.clearItems();
                            progressView.showEmpty();
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        listView.setPullLoadEnable(true);
                        if (pageIndex == 0) {
                            // A first page shorter than pageSize means there is nothing more, so
                            // load-more stays off.
                            if (entity.redPacketList.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            }
                            RefreshTimeUtil.markRefreshTime(getActivity(), tag);
                            adapter.setItems(entity.redPacketList);
                        } else {
                            adapter.addItems(entity.redPacketList);
                        }
                        // pageIndex advances only after a non-empty page is accepted, so a failed
                        // load-more asks for the same page again.
                        pageIndex++;
                    }
                }
                break;
            case MODE_DETAILS:
                StoreOneRedPacket redPacket = new StoreOneRedPacket(result);
                if (ErrorHandler.handleResponseCode(getActivity(), redPacket.code, redPacket.msg)) {
                    detailsDialog.setRedPacket(redPacket);
                }
                break;
            case MODE_PAUSE:
            case MODE_RESUME:
            case MODE_DELETE:
                // Pause, resume and delete all share one handler: close the loading dialog, toast
                // on success, then reload from page 0 so the changed status shows.
                loadingDialog.dismiss();
                BaseEntity baseEntity = new BaseEntity(result);
                if (ErrorHandler.handleResponseCode(getActivity(), baseEntity.code, baseEntity.msg)) {
                    ActivityLauncher.showToast((Activity) getActivity(), (CharSequence) "操作成功");
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int status, int mode, String result) {
        Logger.info(tag, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        if (getActivity() == null) {
            return;
        }
        // The loading dialog is dismissed for every failed mode, including list and details
        // requests, which never show it.
        loadingDialog.dismiss();
        // Only a failed list request resets the refresh header, the footer and the progress view.
        if (mode == MODE_LIST) {
            listView.stopRefresh();
            listView.enableLoadMoreFooter();
            listView.disableLoadMore();
            progressView.hide();
        }
        ActivityLauncher.showToast(getActivity(), R.string.net_error);
    }

    @Override
    public void onRefresh() {
        // Going back to page 0 makes the next response replace the rows instead of appending to
        // them.
        pageIndex = 0;
        loadRedPackets();
    }

    @Override
    public void onLoadMore() {
        loadRedPackets();
    }

    @Override
    public void onPullStart() {
        listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(getActivity(), tag), true);
    }

    @Override
    public String getPageName() {
        return tag;
    }
}
