/*
 * Shows the store's withdrawable balance and opens the withdrawal dialog, the settlement records
 * or the withdrawal records. The balance is fetched on every resume (mode 90001). Pressing
 * withdraw needs a loaded balance of at least minBalance; it then fetches the bound bank account
 * (mode 90002) while the dialog shows, and fills the dialog with the answer. A withdrawal request
 * (mode 90003) closes the dialog and, when accepted, opens the withdrawal records. Every request
 * first checks for a stored user id and opens login (request 102) instead when there is none.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StoreWithdrawalAmountEntity;
import com.renretec.manicure.entity.StoreWithdrawalBankAcountEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.WithdrawDialog;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.Logger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定的银行信息，可提现金额
 * 
 *
 */
public class FinanceManagerActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {

    /**
     * Uses the same units as amountEntity.balance, which is displayed divided by 100, so 10000
     * displays as 100.00.
     */
    static int minBalance = 10000;
    
    private TextView balanceView;
    WithdrawDialog withdrawalDialog;
    /**
     * Latest balance response; it stays null until the first 90001 answer, and while it is null
     * withdrawal is refused.
     */
    StoreWithdrawalAmountEntity amountEntity;
    private StoreWithdrawalBankAcountEntity bankAccountEntity;
    
    private final String TAG = getClass().getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_manager);
        
        initViews();
    }
    
    @Override
    protected void initViews() {
        balanceView = (TextView) findViewById(R.id.tv_canwithdrawal_amount);
        
        findViewById(R.id.btn_withdrawal).setOnClickListener(this);
        findViewById(R.id.rl_settlement_record).setOnClickListener(this);//账款明细
        findViewById(R.id.rl_withdrawal_record).setOnClickListener(this);//提现记录
    }
    
    @Override
    protected void onResume() {
        // Fetching here also refreshes the balance after returning from login or from the record
        // pages.
        super.onResume();
        requestBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_withdrawal:
            EventTracker.logEvent(this, "depositButtonClick");
            if (amountEntity == null || amountEntity.balance < minBalance) {
                ActivityLauncher.showToastResource(this, R.string.withdrawal_amount_less_than_100);
                return;
            }
            // The bank request and the dialog start together; the 90002 handler fills the dialog
            // only if it is still showing.
            requestBankAccount();
            withdrawalDialog = new WithdrawDialog(this,R.layout.layout_withdrawal_amount, R.style.MyDialog);
            withdrawalDialog.setListener(new FinanceApplyCallback(this));
            withdrawalDialog.show();
            break;
        case R.id.rl_settlement_record:
            ActivityLauncher.startActivity(this, SettlementRecordActivity.class);
            break;
        case R.id.rl_withdrawal_record:
            ActivityLauncher.startActivity(this, WithdrawalRecordActivity.class);
            break;
        default:
            break;
        }
    }
    
    /**
     * 申请提现
     */
    protected void requestWithdrawal(long amount) {
        if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("amount", String.valueOf(amount));
            HttpRequest.getInstance(this).setMethod("post")
                .setUrl("https://secure.nailstore.example/api/finance/request_finance_output")
                .addParams(params)
                .setMode(90003)
                .setListener(this)
                .execute();
        }
    }
    
    /**
     * 获取绑定的银行
     */
    private void requestBankAccount() {
        showLoading();
        if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
        } else {
            HttpRequest.getInstance(this).setMethod("post")
                .setUrl("https://secure.nailstore.example/api/finance/get_merchant_bank")
                .setMode(90002)
                .setListener(this)
                .execute();
        }
    }
    
    /**
     * 获取可提现金额请求
     */
    private void requestBalance() {
        showLoading();
        if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
        } else {
            HttpRequest.getInstance(this).setMethod("post")
                .setUrl("https://secure.nailstore.example/api/finance/get_one_merchant_finance")
                .setMode(90001)
                .setListener(this)
                .execute();
        }
    }
    
    @Override
    public void onSuccess(int status, int requestCode, String result, String origin, Object arg3) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
        hideLoading();
        switch (requestCode) {
        case 90001:
            amountEntity = new StoreWithdrawalAmountEntity(result);
            if (ErrorHandler.handleResponseCode(this, amountEntity.code, amountEntity.msg)) {
                // Example: a balance of 1234567 becomes 12345.67 and is formatted with grouping
                // and two decimals as "12,345.67元".
                Double moneyDouble = (double) amountEntity.balance / 100;
		DecimalFormat df = new DecimalFormat("#,##0.00");
		String moneyStr = df.format(moneyDouble);
                balanceView.setText(moneyStr + "元");
            }
            break;
        case 90003:
            // The dialog is dismissed and the success event is logged for any response that
            // arrives, before the response code is checked.
            withdrawalDialog.dismiss();
            EventTracker.logEvent(this, "applyDepositSuccess");
        	BaseEntity baseEntity = new BaseEntity(result);
            if (ErrorHandler.handleResponseCode(this, baseEntity.code, baseEntity.msg)) {
            	ActivityLauncher.startActivity(this, WithdrawalRecordActivity.class);
            }
            break;
        case 90002:
            bankAccountEntity = new StoreWithdrawalBankAcountEntity(result);
            // Bank details are written only while the dialog is still showing, so a late response
            // does not touch a closed dialog.
            if (ErrorHandler.handleResponseCode(this, bankAccountEntity.code, bankAccountEntity.msg) 
                    && withdrawalDialog.isShowing()) {
                withdrawalDialog.setName(bankAccountEntity.bankAccountName);
                withdrawalDialog.setBankName(bankAccountEntity.bankName);
                withdrawalDialog.setBankNum(bankAccountEntity.bankCard);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onFailure(int status, int requestCode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
        hideLoading();
        ActivityLauncher.showToast(this, R.string.net_error);
        // The network error toast covers every request; only a failed withdrawal also logs its
        // failure event.
        switch (requestCode) {
        case 90003:
            EventTracker.logEvent(this, "applyDepositFailed");
        	break;
        default:
        	break;
        }
    }
    
    @Override
    public String getPageName() {
        return FinanceManagerActivity.class.getSimpleName();
    }

}
