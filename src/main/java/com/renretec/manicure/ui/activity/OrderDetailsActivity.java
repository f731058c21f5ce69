/*
 * Shows one appointment order to the store side and lets the user act on it. onCreate reads the
 * order reference from the intent extras. Every onResume posts a details request and starts a
 * one-second timer. Replies arrive in onSuccess or onFailure, routed by the mode number each
 * request set, and a details reply is parsed into orderDetails and bound to the views. The
 * server's buttonList decides which accept, reject, assign, reschedule and refund controls appear,
 * and each posts its own request whose success reloads the details.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.renretec.manicure.account.RongYunManager;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.OrderDetailsEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.location.LocationService;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.dialog.EditOrderDialog;
import com.renretec.manicure.ui.dialog.LoadingDialog;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * The order details page.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener,
    LocationService.LocationCallback, HttpRequest.ResponseListener {

  /**
   * Set during field initialization from getPageName, so it holds the simple class name; it serves
   * as the log tag in onSuccess and onFailure.
   */
  private String tag = getPageName();

  OrderEntity.Order order; // the order's base info

  /**
   * Null until the first details reply is parsed in bindOrderDetails, and replaced by a fresh
   * object on every reload; the call, chat and confirm paths check it for null before reading it.
   */
  OrderDetailsEntity orderDetails;

  private LinearLayout addressLayout;
  private TextView userNameText;
  private LinearLayout guestUserLayout;
  private RelativeLayout refundLayout;
  private Button agreeRefundButton;
  private Button rejectRefundButton;
  private RelativeLayout orderHandleLayout; //订单处理
  private RelativeLayout acceptOrderLayout; //接受订单
  private RelativeLayout rejectOrderLayout; //拒绝订单
  private RelativeLayout editLayout; //修改订单
  private Button distributeButton; //指派技师
  private Button editTimeButton; //修改时间
  /**
   * Copied from orderDetails.status each time the details are bound; it stays empty until a reply
   * has been bound.
   */
  String status = "";

  /**
   * Set only when the order_id extra ends in W, with that last character removed. Whether it is
   * set also decides, in onSuccess, if a successful accept closes the page.
   */
  private String orderId;

  /**
   * Created anew in every onResume and cancelled in onStop, so polling runs only while the page is
   * in the foreground.
   */
  Timer refreshTimer;
  /**
   * Set true once any details or failure reply has come back, whether or not it carried data.
   */
  Boolean dataLoaded = false;

  /**
   * Created when the navigation action starts a location request, and hidden in onLocationResult.
   */
  private LoadingDialog locationDialog;

  private TextView appointmentForOthersText;
  private TextView orderNumText;
  private ImageView coverImage;
  private TextView goodsTitleText;
  private TextView goodsContentText;
  private TextView orderTypeText;
  private TextView addressText;
  private TextView acceptRemainTimeText;
  private TextView rejectRemainTimeText;
  private TextView domainicureNameText;
  private TextView appointmentTimeText;
  private TextView timeCostText;
  private TextView goodsPriceText;
  private TextView discountPriceText;
  private TextView paidPriceText;
  private TextView consumeCodeText;
  private TextView consumeTimeText;
  private TextView remarksText;

  /**
   * Handler bound to this activity through OrderDetailsHandler; the lint warning about handler
   * leaks is suppressed on this field.
   */
  @SuppressLint("HandlerLeak") Handler handler3 = new OrderDetailsHandler(this);

  private static final int REQUEST_APPOINTMENT = 1;

  /**
   * Taken from the order_subscribe_id extra. When present it is the first choice for the
   * subscribe_id parameter in the load, accept and reject requests, and it is passed on when
   * editing the time.
   */
  private String subscribeId;

  /**
   * Intent extras are read before views are bound, and no request is sent here; the first load
   * happens in onResume.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_details);
    readIntentExtras();
    initViews();
  }

  /**
   * Reads the order entity, the subscribe id and the raw order id from the launching intent. For
   * example, an order_id extra of 12345W yields orderId 12345. A value of 12345 without the
   * suffix, or an empty extra, leaves orderId null, so that id is then never used for loading.
   */
  public void readIntentExtras() {
    order = (OrderEntity.Order) getIntent().getSerializableExtra("order_entity");
    subscribeId = getIntent().getStringExtra("order_subscribe_id");
    String temp = getIntent().getStringExtra("order_id");
    if (!TextUtils.isEmpty(temp) && temp.endsWith("W")) {
      orderId = temp.substring(0, temp.length() - 1);
    }
  }

  /**
   * Reloads the details and restarts the one-second timer every time the page comes to the front,
   * so returning from the schedule screen or a call shows fresh data.
   */
  @Override protected void onResume() {
    super.onResume();
    loadOrderInfo();
    startRefreshTimer();
  }

  /**
   * Binds every view that bindOrderDetails fills and attaches this activity as click listener for
   * the call, chat, accept, reject, refund and edit controls; onClick routes all of them by view
   * id.
   */
  @Override protected void initViews() {
    orderNumText = (TextView) findViewById(R.id.tv_order_num);
    coverImage = (ImageView) findViewById(R.id.img_corver);
    goodsTitleText = (TextView) findViewById(R.id.tv_goods_title);
    goodsContentText = (TextView) findViewById(R.id.tv_goods_content);
    orderTypeText = (TextView) findViewById(R.id.tv_order_type);
    addressLayout = (LinearLayout) findViewById(R.id.ll_address);
    addressText = (TextView) findViewById(R.id.tv_order_address);
    appointmentTimeText = (TextView) findViewById(R.id.tv_appointment_time);
    timeCostText = (TextView) findViewById(R.id.tv_order_time_cost);
    goodsPriceText = (TextView) findViewById(R.id.tv_goods_price);
    discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
    paidPriceText = (TextView) findViewById(R.id.tv_paied_price);
    consumeCodeText = (TextView) findViewById(R.id.tv_consume_code);
    consumeTimeText = (TextView) findViewById(R.id.tv_consume_time);
    remarksText = (TextView) findViewById(R.id.tv_remarks);
    guestUserLayout = (LinearLayout) findViewById(R.id.ll_guest_user);
    domainicureNameText = (TextView) findViewById(R.id.tv_domainicure_name);
    userNameText = (TextView) findViewById(R.id.tv_user_name);
    appointmentForOthersText = (TextView) findViewById(R.id.tv_appointment_for_others);
    findViewById(R.id.img_domainicure_phone).setOnClickListener(this);
    findViewById(R.id.img_appointment_msg).setOnClickListener(this);
    findViewById(R.id.img_appointment_phone).setOnClickListener(this);

    orderHandleLayout = (RelativeLayout) findViewById(R.id.rl_order_handle);
    acceptOrderLayout = (RelativeLayout) findViewById(R.id.rl_accept_order);
    acceptRemainTimeText = (TextView) findViewById(R.id.tv_remain_time_accept);
    rejectOrderLayout = (RelativeLayout) findViewById(R.id.rl_reject_order);
    rejectRemainTimeText = (TextView) findViewById(R.id.tv_remain_time_reject);
    acceptOrderLayout.setOnClickListener(this);
    rejectOrderLayout.setOnClickListener(this);

    refundLayout = (RelativeLayout) findViewById(R.id.rl_order_refund);
    agreeRefundButton = (Button) findViewById(R.id.btn_agree_refund);
    rejectRefundButton = (Button) findViewById(R.id.btn_reject_refund);
    agreeRefundButton.setOnClickListener(this);
    rejectRefundButton.setOnClickListener(this);

    editLayout = (RelativeLayout) findViewById(R.id.rl_order_edit);
    distributeButton = (Button) findViewById(R.id.btn_distribute_manicurist);
    editTimeButton = (Button) findViewById(R.id.btn_edit_appointment_time);
    distributeButton.setOnClickListener(this);
    editTimeButton.setOnClickListener(this);
  }

  /**
   * Dispatches clicks by view id. The call and chat actions need orderDetails, so they do nothing
   * until the first details reply has been parsed.
   */
  @Override public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.img_domainicure_phone:

        // Calls the guest's mobile number from the details; ACTION_CALL starts the call directly
        // instead of opening the dialer.
        if (orderDetails != null) {
          intent = new Intent();
          intent.setAction(Intent.ACTION_CALL);
          intent.setData(Uri.parse("tel:" + orderDetails.guestMobilephone));
          ActivityLauncher.startActivity(this, intent);
        }
        break;
      case R.id.img_appointment_msg:
        // Opens a chat with the ordering user, identified only by userId in a fresh
        // UserInfoEntity.
        if (orderDetails != null) {
          UserInfoEntity userInfo = new UserInfoEntity();
          userInfo.userId = orderDetails.userId;
          RongYunManager.getInstance().startChat(this, userInfo, false);
        }
        break;
      case R.id.img_appointment_phone:
        // Calls the ordering user's own number, as opposed to the guest number used above.
        if (orderDetails != null) {
          intent = new Intent();
          intent.setAction(Intent.ACTION_CALL);
          intent.setData(Uri.parse("tel:" + orderDetails.userMobilePhone));
          ActivityLauncher.startActivity(this, intent);
        }
        break;
      case R.id.rl_accept_order:
        confirmSubscribe();
        break;
      case R.id.rl_reject_order:
        showRejectOrderDialog();
        break;
      case R.id.btn_agree_refund:
        showAgreeRefundDialog();
        break;
      case R.id.btn_reject_refund:
        // The refund-reject button dials the default number from resources with ACTION_DIAL, which
        // opens the dialer without calling. It checks the order from the intent, not the loaded
        // details.
        EventTracker.logEvent(this, "applyArbitrament");
        if (order != null) {
          intent = new Intent();
          intent.setAction(Intent.ACTION_DIAL);
          intent.setData(Uri.parse("tel:" + getString(R.string.default_tel)));
          ActivityLauncher.startActivity(this, intent);
        }
        break;
      case R.id.btn_distribute_manicurist:
        EventTracker.logEvent(this, "editOrder");
        // Opens the edit dialog in mode 1 with the order and an OrderManicurSelectListener bound
        // to this page; the mode and the order are set after show().
        EditOrderDialog editDialog = new EditOrderDialog(this);
        editDialog.show();
        editDialog.setMode(1);
        editDialog.setOrder(order, new OrderManicurSelectListener(this));
        break;
      case R.id.btn_edit_appointment_time:
        EventTracker.logEvent(this, "editOrder");
        // Launches the schedule screen in time-editing mode with the order and the subscribe id,
        // and waits for a result under request code 229.
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit_service_time", true);
        bundle.putSerializable("order_entity", order);
        bundle.putString("order_subscribe_id", subscribeId);
        intent = new Intent(this, AppointmentSchedualActivity.class);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 229);
        break;
      case R.id.tv_right:
        // bindOrderDetails registers this activity as the title's right click listener for
        // confirmed home-visit orders. The location request starts only when the order has both
        // coordinates, and its answer comes back in onLocationResult, which hides this dialog.
        if (!TextUtils.isEmpty(orderDetails.latitude) && !TextUtils.isEmpty(orderDetails.longitude)) {
          LocationService.getInstance().requestLocation(this);
          locationDialog = new LoadingDialog(this);
          locationDialog.setMessage("定位中");
          locationDialog.show();
        }
        break;
    }
  }

  /**
   * 指派订单
   *
   * @param manicur the manicur to handle the order.
   */
  void setManicurist(OrderEntity.Order order, ManicurEntity.Manicur manicur) {
    // The order argument wins over subscribeId, and with neither no request is sent.
    // manicur.userId becomes manicurist_id. The reply comes back under 40020; on success it shows
    // a toast and reloads the details.
    Map<String, String> params = new HashMap<String, String>();
    if (order != null) {
      params.put("subscribe_id", order.id + "");
    } else if (!TextUtils.isEmpty(subscribeId)) {
      params.put("subscribe_id", subscribeId);
    } else {
      return;
    }
    params.put("manicurist_id", manicur.userId);
    HttpRequest.getInstance(this)
        .setMethod("post")
        .setUrl("http://mapp.nailshop.example/mapi/set_manicurist")
        .addParams(params)
        .setMode(40020)
        .setListener(this)
        .execute();
  }

  /**
   * 技师确认退款
   */
  private void showAgreeRefundDialog() {
    // Logs the event, then shows a confirm dialog. Its confirm and cancel views get listeners
    // built with this activity and the dialog, so they can act on the page and close the dialog.
    EventTracker.logEvent(this, "agreeRefund");
    final ActionDialog agreeDialog =
        new ActionDialog(this, R.layout.dialog_common, R.style.MyDialog);
    agreeDialog.show();
    TextView titleText = (TextView) agreeDialog.findViewById(R.id.tv_title);
    titleText.setText(getString(R.string.store_page_agreed_refund));
    TextView contentText = (TextView) agreeDialog.findViewById(R.id.tv_content);
    contentText.setText(getString(R.string.are_you_confirm_refund));
    agreeDialog.findViewById(R.id.tv_confirm)
        .setOnClickListener(new OrderConfirmClickListener(this, agreeDialog));
    agreeDialog.findViewById(R.id.tv_cancle)
        .setOnClickListener(new OrderDialogDismissListener(this, agreeDialog));
  }

  /**
   * Show dialog for reject reason.
   */
  private void showRejectOrderDialog() {
    // The reject dialog layout holds an editable field. That field goes to
    // OrderRejectConfirmListener together with the dialog, so the typed reason can be read when
    // confirm is tapped.
    final ActionDialog rejectDialog =
        new ActionDialog(this, R.layout.dialog_edit_common, R.style.MyDialog);
    rejectDialog.show();
    TextView titleText = (TextView) rejectDialog.findViewById(R.id.tv_title);
    titleText.setText(getString(R.string.order_reject_order_dialog));
    EditText contentEdit = (EditText) rejectDialog.findViewById(R.id.tv_content);
    rejectDialog.findViewById(R.id.tv_confirm)
        .setOnClickListener(new OrderRejectConfirmListener(this, contentEdit, rejectDialog));
    rejectDialog.findViewById(R.id.tv_cancle)
        .setOnClickListener(new OrderRejectCancelListener(this, rejectDialog));
  }

  /**
   * Refuse the subscribe of this page.
   *
   * @param reason the refuse reason.
   */
  public void refuseSubscribe(OrderEntity.Order order, String reason) {
    // subscribeId takes precedence over the page's own order, and if neither is set only
    // refuse_reason is posted. Success arrives under 40018 and reloads the details.
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(subscribeId)) {
      params.put("subscribe_id", subscribeId);
    } else if (this.order != null) {
      params.put("subscribe_id", this.order.id + "");
    }
    params.put("refuse_reason", reason);
    HttpRequest.getInstance(this)
        .setMethod("post")
        .setUrl("http://mapp.nailshop.example/mapi/refuse_subscribe_instance")
        .addParams(params)
        .setMode(40018)
        .setListener(this)
        .execute();
  }

  /**
   * Confirm the subscribe.
   */
  private void confirmSubscribe() {
    // Chooses the subscribe id in three steps: the extra, then the intent order's id, then the id
    // from the loaded details. The reply comes back under 40017, and its handling in onSuccess
    // depends on orderId.
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(subscribeId)) {
      params.put("subscribe_id", subscribeId);
    } else if (order != null) {
      params.put("subscribe_id", order.id + "");
    } else if (orderDetails != null) {
      params.put("subscribe_id", orderDetails.subscribeId);
    }
    HttpRequest.getInstance(this)
        .setUrl("http://mapp.nailshop.example/mapi/confirm_subscribe_instance")
        .addParams(params)
        .setMethod("post")
        .setMode(40017)
        .setListener(this)
        .execute();
  }

  /**
   * Load the order's details info.
   */
  private void loadOrderInfo() {
    // Uses subscribeId first, then the intent order's id, and only then order_id. With none of
    // them the request is still sent, with empty parameters. Replies come back under 40016 and are
    // bound by bindOrderDetails.
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(subscribeId)) {
      params.put("subscribe_id", subscribeId);
    } else if (order != null) {
      params.put("subscribe_id", order.id + "");
    } else if (!TextUtils.isEmpty(orderId)) {
      params.put("order_id", orderId);
    }
    HttpRequest.getInstance(this)
        .setUrl("http://mapp.nailshop.example/mapi/get_subscribe_info")
        .addParams(params)
        .setMethod("post")
        .setMode(40016)
        .setListener(this)
        .execute();

  }

  /**
   * The reject/agree refund action to the server.
   *
   * @param order order entity.
   * @param op the operation, 2 for reject.
   */
  void refundForStore(OrderEntity.Order order, int op) {
    // Takes order_id from the order argument, or else from the loaded details. When op is 2 a
    // fixed reason is added and no loading dialog is shown. Any other op shows the inherited
    // loadingDialog, which onSuccess or onFailure dismisses. The reply is handled under 40019.
    Map<String, String> params = new HashMap<String, String>();
    if (order != null) {
      params.put("order_id", order.orderId);
    } else if (orderDetails != null) {
      params.put("order_id", orderDetails.orderId);
    }
    params.put("op", op + "");
    if (op == 2) {
      params.put("reason", "拒绝退款");
    } else {
      loadingDialog.show();
    }
    HttpRequest.getInstance(this)
        .setMethod("post")
        .setUrl("https://secure.nailshop.example/api/refund_for_store")
        .addParams(params)
        .setMode(40019)
        .setListener(this)
        .execute();
  }

  /**
   * Every reply first dismisses the loading dialog and is then routed by the mode number its
   * request set. Replies 40018 to 40020 share one branch: when ErrorHandler accepts the code they
   * toast and reload, so the visible buttons follow the new order state.
   */
  @Override public void onSuccess(int status, int requestCode, String response, String msg,
      Object cookie) {

    Logger.info(tag,
        "status:" + status + ", requestCode:" + requestCode + ", result:" + response);
    loadingDialog.dismiss();
    switch (requestCode) {
      case 40016:
        // The flag is set before binding, so it is true even when the reply carries an error code.
        dataLoaded = true;
        bindOrderDetails(response);
        break;
      case 40017:
        BaseEntity retModel = EntityFactory.createEntity(response, 0);
        if (ErrorHandler.handleResponseCode(this, retModel.code, retModel.msg)) {
          // Accepting an order that was opened by order id returns RESULT_OK to the caller and
          // closes the page; otherwise the page stays open and reloads.
          if (!TextUtils.isEmpty(orderId)) {
            setResult(RESULT_OK);
            finish();
          } else {
            ActivityLauncher.showToast((Activity) this, (CharSequence) "操作成功");
            loadOrderInfo();
          }
        }
        break;
      case 40018:
      case 40019:
      case 40020:
        retModel = EntityFactory.createEntity(response, 0);
        if (ErrorHandler.handleResponseCode(this, retModel.code, retModel.msg)) {
          ActivityLauncher.showToast((Activity) this, (CharSequence) "操作成功");
          loadOrderInfo();
        }
        break;
    }
  }

  /**
   * Handle the order async response.
   *
   * @param response the response from server.
   */
  private void bindOrderDetails(String response) {
    // Parses the reply into a new orderDetails and fills the page only when ErrorHandler accepts
    // its code. On an error code nothing is redrawn, but orderDetails already holds the newly
    // parsed object.
    orderDetails = new OrderDetailsEntity(response);
    if (ErrorHandler.handleResponseCode(this, orderDetails.code, orderDetails.msg)) {
      // For mode 2 orders in the confirmed state the title gains a right action and this activity
      // becomes the location callback. This enables the route flow in onClick and
      // onLocationResult.
      if (orderDetails.mode == 2
          && orderDetails.status.equals("confirmed")) {
        TitleWithBackView title = (TitleWithBackView) findViewById(R.id.title);
        title.setRightText(R.string.order_details_navi);
        title.setOnRightClickListener(this);
        LocationService.getInstance().setCallback(this);
      }
      status = orderDetails.status;
      orderNumText.setText(orderDetails.orderId == null ? "" : orderDetails.orderId);
      // The default background is set first so an earlier image is replaced, and the network image
      // then loads at 60 dp square. For mode 3 the placeholder is set after the load request is
      // made.
      coverImage.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
      if (!TextUtils.isEmpty(orderDetails.goodsImage)) {
        ImageUtil.loadImageIntoView(this, coverImage, orderDetails.goodsImage,
            CommonUtils.dpToPx(this, 60.0F), CommonUtils.dpToPx(this, 60.0F), R.drawable.default_bg);
      }
      if (orderDetails.mode == 3) {
        coverImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_add_item_pic));
      }
      goodsTitleText.setText(orderDetails.goodsTitle == null ? "" : orderDetails.goodsTitle);
      goodsContentText.setText(
          orderDetails.goodsDescription == null ? "" : orderDetails.goodsDescription);
      // The mode picks the type label: modes 1 and 3 hide the address row, and mode 2 shows the
      // visit address.
      if (orderDetails.mode == 1) {
        orderTypeText.setText("预约到店");
        addressLayout.setVisibility(View.GONE);
      } else if (orderDetails.mode == 2) {
        orderTypeText.setText("预约上门");
        addressText.setText(orderDetails.subscribeAddress == null ? "" : orderDetails.subscribeAddress);
      } else if (orderDetails.mode == 3) {
        orderTypeText.setText(R.string.add_item_title);
        addressLayout.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(orderDetails.subscribeTime)) {
        long time = DateUtils.parseUtc(orderDetails.subscribeTime).getTime();
        appointmentTimeText.setText(DateUtils.formatMillisWithPattern(time, "yyyy-MM-dd HH:mm"));
      }
      // Formats costTime in minutes: 90 gives 1 hour 30 minutes, 120 gives 2 hours with no minute
      // part, and 45, being under one hour, gives 45 minutes. Mode 3 hides the row instead.
      if (orderDetails.mode == 3) {
        findViewById(R.id.ll_cost_time).setVisibility(View.GONE);
      } else {
        timeCostText.setText(orderDetails.costTime / 60 > 0 ? String.valueOf(orderDetails.costTime / 60)
            + "小时"
            + ((orderDetails.costTime % 60) == 0 ? "" : ((orderDetails.costTime % 60) + "分钟"))
            : orderDetails.costTime + "分钟");
      }
      goodsPriceText.setText("¥" + orderDetails.goodsPrice);
      discountPriceText.setText("-¥" + orderDetails.savePay);
      // An unpaid order shows a not-paid label instead of the paid amount.
      if (orderDetails.status.equals("unpaid")) {
        paidPriceText.setText("尚未支付");
      } else {
        paidPriceText.setText("¥" + orderDetails.payedPrice);
      }

      //隐藏unavalible的预约信息
      if (TextUtils.isEmpty(orderDetails.consumeSecret) && TextUtils.isEmpty(orderDetails.consumeTime)) {
        // The whole consume block is hidden only when both the code and the time are empty; each
        // row is also hidden separately below.
        findViewById(R.id.ll_consume_info).setVisibility(View.GONE);
      }

      if (TextUtils.isEmpty(orderDetails.consumeSecret)) {
        findViewById(R.id.ll_consume_code).setVisibility(View.GONE);
      } else {
        consumeCodeText.setText(orderDetails.consumeSecret + "");
      }
      if (TextUtils.isEmpty(orderDetails.consumeTime)) {
        findViewById(R.id.ll_consume_time).setVisibility(View.GONE);
      } else {
        long time = DateUtils.parseUtc(orderDetails.consumeTime).getTime();
        consumeTimeText.setText(DateUtils.formatMillisWithPattern(time, "yyyy-MM-dd HH:mm"));
      }
      // Empty remarks hide both the remarks row and its divider.
      if (TextUtils.isEmpty(orderDetails.userDescription)) {
        findViewById(R.id.view_marks_divide).setVisibility(View.GONE);
        findViewById(R.id.ll_remarks).setVisibility(View.GONE);
      } else {
        remarksText.setText(orderDetails.userDescription + "");
      }
      if (TextUtils.isEmpty(orderDetails.guestUsername)
          && TextUtils.isEmpty(orderDetails.guestMobilephone)) {
        // With neither a guest name nor a guest phone, the guest block and the for-others label
        // are hidden; otherwise the guest name is shown.
        guestUserLayout.setVisibility(View.GONE);
        appointmentForOthersText.setVisibility(View.GONE);
      } else {
        domainicureNameText.setText(orderDetails.guestUsername);
      }
      userNameText.setText(orderDetails.userName == null ? "" : orderDetails.userName);

      //设置技师
      if (UserManager.getInstance().getUserInfo().userType == 2
          && !TextUtils.isEmpty(orderDetails.manicuristName)) {
        // The manicurist row is shown only to a logged-in user whose userType is 2, and only when
        // a manicurist name came back.
        findViewById(R.id.ll_manicurist).setVisibility(View.VISIBLE);
        findViewById(R.id.view_divide_mani).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_manicurist)).setText(orderDetails.manicuristName);
      }

      if (!TextUtils.isEmpty(orderDetails.refuseReason)) {
        // A non-empty refuseReason makes the reason row visible and fills it.
        findViewById(R.id.ll_refund_reason).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_refund_reason)).setText(orderDetails.refuseReason);
      }

      //显示订单操作
      if (orderDetails.buttonList.contains("confirm_subscribe")
          || orderDetails.buttonList.contains("refuse_subscribe")) {
        // Each action group follows buttonList. The row appears when either of its two keys is
        // present, and a missing key makes its control INVISIBLE rather than GONE, so the
        // remaining control keeps its place. With neither key the whole row is GONE, and the edit
        // and refund groups below follow the same rule.
        orderHandleLayout.setVisibility(View.VISIBLE);
        if (!orderDetails.buttonList.contains("confirm_subscribe")) {
          acceptOrderLayout.setVisibility(View.INVISIBLE);
        } else {
          acceptOrderLayout.setVisibility(View.VISIBLE);
        }
        if (!orderDetails.buttonList.contains("refuse_subscribe")) {
          rejectOrderLayout.setVisibility(View.INVISIBLE);
        } else {
          rejectOrderLayout.setVisibility(View.VISIBLE);
        }
      } else {
        orderHandleLayout.setVisibility(View.GONE);
      }

      //显示修改订单
      if (orderDetails.buttonList.contains("set_manicurist")
          || orderDetails.buttonList.contains("set_subscribe_time")) {
        // set_manicurist controls the assign button, and set_subscribe_time controls the
        // reschedule button.
        editLayout.setVisibility(View.VISIBLE);
        if (!orderDetails.buttonList.contains("set_manicurist")) {
          distributeButton.setVisibility(View.INVISIBLE);
        } else {
          distributeButton.setVisibility(View.VISIBLE);
        }
        if (!orderDetails.buttonList.contains("set_subscribe_time")) {
          editTimeButton.setVisibility(View.INVISIBLE);
        } else {
          editTimeButton.setVisibility(View.VISIBLE);
        }
      } else {
        editLayout.setVisibility(View.GONE);
      }

      //显示退款按钮
      if (orderDetails.buttonList.contains("agree_refund")
          || orderDetails.buttonList.contains("apply_arbitration")) {
        // agree_refund controls the agree button, and apply_arbitration controls the button that
        // dials the default number.
        refundLayout.setVisibility(View.VISIBLE);
        if (!orderDetails.buttonList.contains("agree_refund")) {
          agreeRefundButton.setVisibility(View.INVISIBLE);
        } else {
          agreeRefundButton.setVisibility(View.VISIBLE);
        }
        if (!orderDetails.buttonList.contains("apply_arbitration")) {
          rejectRefundButton.setVisibility(View.INVISIBLE);
        } else {
          rejectRefundButton.setVisibility(View.VISIBLE);
        }
      } else {
        refundLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Schedules an OrderStatusPollTask for this activity on a fresh Timer, with no initial delay and
   * a one-second period. Each onResume makes a new Timer and onStop cancels it.
   */
  private void startRefreshTimer() {
    refreshTimer = new Timer();
    OrderStatusPollTask refreshTask = new OrderStatusPollTask(this);
    refreshTimer.schedule(refreshTask, 0L, 1000L);
  }

  /**
   * Refresh the countdown texts.
   */
  final void refreshCountdown() {
    // Formats lastConfirmTime, in seconds, as zero-padded hours, minutes and seconds, so 3725
    // gives 01:02:05; zero or negative values leave the text empty. lastConfirmType then picks the
    // side: refuse fills the reject countdown, confirm fills the accept countdown, and anything
    // else clears both. It reads orderDetails, so a parsed details object must exist.
    String temp = "";
    if (orderDetails.lastConfirmTime > 0) {
      int hours = orderDetails.lastConfirmTime / 3600;
      int minutes = (orderDetails.lastConfirmTime % 3600) / 60;
      int seconds = (orderDetails.lastConfirmTime % 3600) % 60;
      temp =
          (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (
              seconds < 10 ? "0" + seconds : seconds);
    }
    if (orderDetails.lastConfirmType.equalsIgnoreCase("refuse")) {
      rejectRemainTimeText.setText(temp);
      acceptRemainTimeText.setText("");
    } else if (orderDetails.lastConfirmType.equalsIgnoreCase("confirm")) {
      rejectRemainTimeText.setText("");
      acceptRemainTimeText.setText(temp);
    } else {
      rejectRemainTimeText.setText("");
      acceptRemainTimeText.setText("");
    }
  }

  /**
   * A failed request also dismisses the loading dialog, counts as loaded and shows the network
   * error toast. The details are not reloaded.
   */
  @Override public void onFailure(int status, int requestCode, String response) {

    Logger.info(tag,
        "status:" + status + ", requestCode:" + requestCode + ", result:" + response);
    loadingDialog.dismiss();
    dataLoaded = true;
    ActivityLauncher.showToast(this, R.string.net_error);
  }

  /**
   * Returns the simple class name, which is also used as the log tag.
   */
  @Override public String getPageName() {
    return OrderDetailsActivity.class.getSimpleName();
  }

  /**
   * Stops the one-second timer when the page leaves the screen; onResume creates a new one.
   */
  @Override protected void onStop() {
    super.onStop();
    refreshTimer.cancel();
  }

  /**
   * Hides the location dialog, then checks the error code: 33 and any other nonzero code each show
   * their own toast, and all three paths stop location updates. On success it builds a route URI
   * from the current position to the order's coordinates and address, aimed at one map package. If
   * starting that activity throws, as when the package is missing, a toast is shown instead.
   */
  @Override public void onLocationResult(AMapLocation location) {
    locationDialog.hide();
    if (location.getAMapException().getErrorCode() == 33) {
      ActivityLauncher.showToast((Context) this, "定位失败，请开启定位权限");
      LocationService.getInstance().stopLocation();
    } else if (location.getAMapException().getErrorCode() != 0) {
      ActivityLauncher.showToast((Context) this, "定位失败");
      LocationService.getInstance().stopLocation();
    } else {
      LocationService.getInstance().stopLocation();
      double slat = location.getLatitude();
      double slon = location.getLongitude();
      try {
        Intent intent1 =
            new Intent("android.intent.action.VIEW", Uri.parse(
                "androidamap://route?sourceApplication=ShowSeller" + "&slat=" + slat +
                    "&slon=" + slon + "&sname=我的位置" + "&dlat=" + orderDetails.latitude + "&dlon=" + orderDetails.longitude +
                    "&dname=" + orderDetails.subscribeAddress + "&dev=0" + "&m=0&t=1"));
        intent1.setPackage("com.autonavi.minimap");
        startActivity(intent1);
      } catch (Exception e) {
        ActivityLauncher.showToast((Context) this, "未找到高德地图");
      }
    }
  }
}
