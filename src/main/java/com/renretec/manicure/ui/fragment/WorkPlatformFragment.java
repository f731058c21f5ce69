/*
 * Main work screen for a store user: it shows the store name and a container of entries, and lets
 * the user verify a consume secret either by typing it on a popup numeric keyboard or by scanning
 * a QR code. Both input paths end in submitConsumeSecret, which posts the store id and code with
 * mode 50001; onSuccess routes 50001 replies to handleConsumeResponse and 50002 replies, the
 * notice count requested in setUserInfo, to the container. setUserInfo must be called after
 * onViewCreated, because it touches views looked up in initViews. getInstance hands out one shared
 * fragment, and onCreateView reuses its inflated rootView.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.ConsumeEntity;
import com.renretec.manicure.entity.MessageNumEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.activity.ActiveActivity;
import com.renretec.manicure.ui.activity.ConsumeCheckActivity;
import com.renretec.manicure.ui.activity.LoginEntranceActivity;
import com.renretec.manicure.ui.activity.ManicuristSettledActivity;
import com.renretec.manicure.ui.activity.QrCodeCaptureActivity;
import com.renretec.manicure.ui.activity.ShowNailWebViewActivity;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.view.NumericBoardView;
import com.renretec.manicure.ui.view.WorkPlatformContainerView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.StringUtils3;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The work platform page.
 */
public class WorkPlatformFragment extends Fragment implements View.OnClickListener, HttpRequest.ResponseListener, NumericBoardView.TouchCallback{
    private static final String TAG = WorkPlatformFragment.class.getSimpleName();
    /**
     * Pause between repeated backspace deletions while the key is held; 100 ms gives about ten
     * deletions per second.
     */
    public static final long REPEAT_DELAY_MS = 100L;

    /**
     * singleton instance.
     */
    private static WorkPlatformFragment instance;

    /**
     * root view
     */
    private View rootView;

    /**
     * current user infos.
     */
    private UserInfoEntity userInfo;

    /**
     * store name view
     */
    private TextView storeNameView;

    /**
     * the ui for input code manually.
     */
    private BottomPopupDialog keyboardDialog;

    /**
     * code input view
     */
    EditText codeInput;

    /**
     * create store btn
     */
    private TextView createStoreView;

    /**
     * for manicurist in
     */
    private TextView manicuristInView;

    /**
     * keyboard
     */
    private NumericBoardView keyboardView;

    /**
     * the verify code
     */
    private String verifyCode;

    /**
     * container
     */
    private WorkPlatformContainerView containerView;

    /**
     * consume entity
     */
    private ConsumeEntity consumeEntity;

    /**
     * to confirm.
     */
    ActionDialog notAcceptDialog;

    /**
     * whether the backspace key is held down
     */
    private boolean deleting;

    /**
     * runs the backspace repeater off the main thread.
     */
    private final ExecutorService backspaceExecutor = Executors.newSingleThreadExecutor();

    /**
     * keeps deleting while the backspace key is held down and the input is not empty.
     */
    class BackspaceRepeater implements Runnable {
        private BackspaceRepeater() {}

        final WorkPlatformFragment fragment = WorkPlatformFragment.this;

        @Override
        public void run() {
            // Runs on the single-thread executor until onRelease clears deleting; each pass posts
            // one TextBackspaceRunnable to the main handler, where the EditText can be changed,
            // then sleeps REPEAT_DELAY_MS.
            while (deleting) {
                // Holding the key on an empty field ends the loop at once, with nothing posted.
                if(TextUtils.isEmpty(codeInput.getText().toString())){
                    break;
                }

                CommonUtils.getMainHandler().post(new TextBackspaceRunnable(this));
                SystemClock.sleep(REPEAT_DELAY_MS);
            }
        }
    }

    /**
     * Get Singleton instance.
     */
    public static WorkPlatformFragment getInstance() {
        // Created lazily on the first call; every later call returns this same fragment.
        if (instance == null) {
            instance = new WorkPlatformFragment();
        }
        return instance;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A rootView from an earlier onCreateView is returned as is, so its views keep their state
        // and listeners.
        if (rootView != null) {
            return rootView;
        }

        // Inflated without a parent; onDestroy detaches it again so it can be returned here and
        // attached to a new container.
        rootView = inflater.inflate(R.layout.fragment_work_platform, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every onViewCreated, so lookups and listeners are set again even for a reused
        // rootView.
        initViews();
    }

    /**
     * Looks up the page views in rootView, wires their clicks to onClick, then shows any userInfo
     * already set through refreshUserInfo.
     */
    private void initViews(){
        this.createStoreView = (TextView) rootView.findViewById(R.id.tv_create_store);
        this.manicuristInView = (TextView) rootView.findViewById(R.id.tv_manicurist_in);
        createStoreView.setOnClickListener(this);
        manicuristInView.setOnClickListener(this);

        storeNameView = (TextView) rootView.findViewById(R.id.tv_store_name);

        this.codeInput = (EditText) rootView.findViewById(R.id.et_code_validation);
        codeInput.setOnClickListener(this);

        rootView.findViewById(R.id.rl_qr_scanner).setOnClickListener(this);

        this.containerView = (WorkPlatformContainerView) rootView.findViewById(R.id.work_platform_container);

        this.refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the page views and from the popup keyboard both arrive here; keyboard keys
        // fall into the default branch, which tells them apart by their text or content
        // description.
        switch (v.getId()) {
            case R.id.tv_create_store:
                onCreateStoreClick();
                break;

            case R.id.tv_manicurist_in:
                ActivityLauncher.startActivity(getActivity(), ManicuristSettledActivity.class);
                break;

            case R.id.et_code_validation:
                showKeyboardDialog();
                break;

            case R.id.rl_qr_scanner:
                EventTracker.logEvent(getActivity(),"clickScanVerify");
                //start scanner activity
                Intent intent = new Intent(getActivity(), QrCodeCaptureActivity.class);
                // Request code 208 is matched in onActivityResult to read the scanned text.
                startActivityForResult(intent, 208);
                break;

            default :
                // Digit keys append to the code, "c" in any case clears it, and any other text key
                // closes the keyboard and submits the trimmed code; e.g. pressing 1, then 2, then
                // such a key submits "12".
                if(v instanceof TextView){
                    String oldCode = codeInput.getText().toString();
                    if(StringUtils3.isNumeric(((TextView)v).getText().toString())){
                        codeInput.setText(oldCode + ((TextView)v).getText().toString());
                    }else if(((TextView)v).getText().toString().toLowerCase(Locale.getDefault()).equals("c")){
                        codeInput.setText("");
                    }else{
                        keyboardDialog.dismiss();
                        verifyCode = codeInput.getText().toString().trim();
                        submitConsumeSecret(verifyCode);
                    }
                }else if(v instanceof ImageView){
                    // The hide key is an ImageView marked "hidekeyboard" in its content
                    // description; cancel closes the popup without submitting.
                    if(((ImageView)v).getContentDescription().equals("hidekeyboard")){
                        keyboardDialog.cancel();
                    }
                }
                break;
        }
    }

    @Override
    public void onPress(View v) {
        if(v instanceof ImageView){
            // Pressing backspace sets deleting and queues a BackspaceRepeater; onRelease clears
            // the flag, which ends that repeater's loop.
            if(((ImageView)v).getContentDescription().equals("backspace")){
                deleting = true;
                backspaceExecutor.execute(new BackspaceRepeater());
            }
        }
    }

    @Override
    public void onRelease(View v) {
        if(v instanceof ImageView){
            if(((ImageView)v).getContentDescription().equals("backspace")){
                deleting = false;
            }
        }
    }

    private void showKeyboardDialog(){
        // The keyboard view and its dialog are built once on first use and reused afterwards; the
        // fragment receives both key clicks and press and release events.
        if(keyboardView == null){
            keyboardView = new NumericBoardView(getActivity());
            keyboardView.setMyClickListener(this);
            keyboardView.setMyLongClickListener(this);
        }
        if(keyboardDialog == null){
            keyboardDialog = new BottomPopupDialog(getActivity(), keyboardView, R.style.styleanim);
        }

        keyboardDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled: 208 reads the scan, 219 follows phone binding, and
        // 230 resubmits the last stored verifyCode.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 208:
                // A scan result without data is ignored.
                if(data != null){
                    handleScanResult(data);
                }
                break;

            case 219:
                // Once the phone is bound, the create-store flow goes on to the store web page.
                openStoreWebPage();
                break;

            case 230:
                submitConsumeSecret(verifyCode);
                break;

            default :
                break;
        }
    }

    private void onCreateStoreClick(){
        // login first, then bind the phone, then open the store web page.
        if(userInfo.isLogin != 1){
            ActivityLauncher.startActivity(getActivity(), LoginEntranceActivity.class);
            return;
        }

        // Without a mobile phone, ActiveActivity opens in "bind" mode; its RESULT_OK under 219
        // then opens the store page in onActivityResult.
        if(TextUtils.isEmpty(userInfo.mobilePhone)){
            Bundle params = new Bundle();
            params.putString("type", "bind");
            startActivityForResult(new Intent(getActivity(), ActiveActivity.class).putExtras(params), 219);
        }else{
            openStoreWebPage();
        }

    }

    /**
     * Opens the store-creation page in ShowNailWebViewActivity with web_type 0 and a title from
     * the string resources.
     */
    public void openStoreWebPage(){
        Bundle params = new Bundle();
        params.putString("web_url", "https://m.nailapp.example/store/openstore_new.html");
        params.putString("web_title", getString(R.string.create_store_from_user));
        params.putInt("web_type", 0);
        ActivityLauncher.startActivity(getActivity(), ShowNailWebViewActivity.class, params);
    }

    private void handleScanResult(Intent data){
        String result = data.getStringExtra("or_code");
        if(!result.matches(".*http://.*nailapp.*[TY]\\d+")){
            ActivityLauncher.showToast((Context) getActivity(), R.string.qrcode_invalide);
        } else {
            String reg = ".*[YT](\\d+)";//取数字ID
            verifyCode = result.replaceAll(reg, "$1");
            // The digits are also kept in verifyCode, so a later result under request code 230 can
            // submit them again.
            submitConsumeSecret(verifyCode);
        }
    }

    private void submitConsumeSecret(String code){
        // An empty code returns before the loading view appears, so no request is made.
        if(TextUtils.isEmpty(code)){
            return;
        }
        ((BaseFragmentActivity)getActivity()).showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The store id is read from UserManager's current user, not from this fragment's userInfo
        // field.
        params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
        params.put("consume_secret", code);
        // Mode 50001 matches the requestCode branch that onSuccess and onFailure use for the
        // consume reply.
        HttpRequest.getInstance(getActivity())
                .setUrl("https://secure.nailapp.example/api/consume_secret_instance")
                .addParams(params)
                .setMethod("post")
                .setMode(50001)
                .setListener(this)
                .execute();
    }

    @SuppressLint("NewApi")
    public void refreshUserInfo() {
        // Does nothing until the view exists and userInfo is set; initViews calls it again, so a
        // user set earlier is shown once the views exist.
        if (rootView == null) return;

        if(userInfo == null){
            return;
        }

        this.containerView.setUserInfo(userInfo);

        // An empty store name leaves the previous text in place.
        if (!TextUtils.isEmpty(userInfo.userStoreName)) {
            storeNameView.setText(userInfo.userStoreName);
        }

    }

    /**
     * A user without a store id gets the create-store and manicurist-in entries, with code
     * verification and the store name hidden; a user with a store requests the notice count with
     * mode 50002. A null user only reaches refreshUserInfo, which then returns.
     */
    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;

        if (this.userInfo != null){
            if(TextUtils.isEmpty(this.userInfo.userStoreId)){
                this.createStoreView.setVisibility(View.VISIBLE);
                this.manicuristInView.setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.ll_code_validation).setVisibility(View.GONE);
                this.storeNameView.setVisibility(View.GONE);
            }else{
                Map<String, String> params = new HashMap<String, String>();
                params.put("store_id", this.userInfo.userStoreId);
                HttpRequest.getInstance(getActivity()).setUrl(ApiUrls.NOTICE_NUM_URL).addParams(params)
                        .setMethod("post").setMode(50002).setListener(this).execute();
            }
        }

        refreshUserInfo();
    }

    @Override
    public void onSuccess(int status, int requestCode, String content, String charset, Object context) {
        Logger.info("dev", "status:" + status + ", requestCode:" + requestCode + ", result:" + content);
        // Replies that arrive after the fragment is detached are dropped, because getActivity()
        // returns null then.
        if(getActivity() == null){
            return;
        }

        ((BaseFragmentActivity)getActivity()).hideLoading();
        switch (requestCode) {
            case 50001:
                handleConsumeResponse(content);
                break;

            case 50002:
                // The body is parsed as a MessageNumEntity, which the container shows.
                containerView.setMsgNum((MessageNumEntity) EntityFactory.createEntity(content, EntityFactory.TYPE_MESSAGE_NUM));
                break;

            default :
                break;
        }
    }

    private void handleConsumeResponse(String content){
        // The raw body is parsed into consumeEntity; ErrorHandler then decides from code and msg
        // whether to go on.
        consumeEntity = new ConsumeEntity(content);

        if(!ErrorHandler.handleResponseCode(getActivity(), consumeEntity.code, consumeEntity.msg)){
            return;
        }

        // verifyCode 1 opens ConsumeCheckActivity with the entity, 0 shows a message chosen by
        // checkCode, and any other value does nothing.
        switch (consumeEntity.verifyCode){
            case 1:
                Bundle bundle = new Bundle();
                bundle.putSerializable("consume_entity", consumeEntity);
                Intent intent = new Intent(getActivity(), ConsumeCheckActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case 0:
                // checkCode tells why the verification failed
                switch (consumeEntity.checkCode){
                    // Each listed checkCode shows one string resource; a checkCode not listed
                    // shows nothing.
                    case 7201:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret12);
                        break;

                    case 7202:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret9);
                        break;

                    case 7203:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret10);
                        break;

                    case 7204:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret11);
                        break;

                    case 7205:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret6);
                        break;

                    case 7206:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret3);
                        break;

                    case 7207:
                        ActivityLauncher.showToast((Context) getActivity(), R.string.consume_secret7);
                        break;

					// This checkCode opens a confirmation dialog instead of a toast.
					case 700005:
						showNotAcceptDialog(consumeEntity);
						break;
                }
                break;
        }
    }

    /**
     * The dialog is built once and reused; its texts and both button listeners are set again on
     * each call, so confirm acts on the latest entity. It always returns true.
     */
    private boolean showNotAcceptDialog(ConsumeEntity entity){
        if(notAcceptDialog == null){
            notAcceptDialog = new ActionDialog(getActivity(), R.layout.dialog_common, R.style.MyDialog);
        }

        ((TextView)notAcceptDialog.findViewById(R.id.tv_title)).setText(R.string.code_validation_order_not_accept_title);
        ((TextView)notAcceptDialog.findViewById(R.id.tv_content)).setText(R.string.code_validation_order_not_accept_content);
        ((TextView)notAcceptDialog.findViewById(R.id.tv_confirm)).setText(R.string.code_validation_order_not_accept_confirm);

        notAcceptDialog.findViewById(R.id.tv_confirm).setOnClickListener(new WorkConsumeClickListener(this, entity));
        notAcceptDialog.findViewById(R.id.tv_cancle).setOnClickListener(new WorkCancelClickListener(this));

        // show() is skipped when the dialog is already visible, so a repeated reply updates the
        // dialog that is open.
        if(!notAcceptDialog.isShowing()){
            notAcceptDialog.show();
        }

        return true;
    }

    @Override
    public void onFailure(int status, int requestCode, String content) {
        Logger.logCaller("请求失败 : " + content);
        if(getActivity() != null){
            ((BaseFragmentActivity)getActivity()).hideLoading();
        }

        // Only a failed consume request (50001) shows a toast; other failures are only logged.
        switch (requestCode) {
            case 50001:
                ActivityLauncher.showToast((Context) getActivity(), R.string.code_validation_order_fail);
                break;

            default :
                break;
        }
    }

   @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the reused rootView from its parent so a later onCreateView can return it and
        // attach it to a new container.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
