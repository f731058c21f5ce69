/*
 * Fills item_withdrawal_record rows with one withdrawal each: creation time, optional record
 * number, amount in yuan, account holder, bank, masked card number and a status icon. Account
 * details come from extraInfo.storeInfo, which every record must carry because it is read without
 * null checks. The holder caches most children, while the record-number row and its separator are
 * looked up again on each bind.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.OutputFinanceEntity.OutputFinance;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.DateUtils;

import java.text.DecimalFormat;

public class WithdrawalRecordAdapter extends BaseListAdapter<OutputFinance> {

    private LayoutInflater inflater;

    public WithdrawalRecordAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawalViewHolder holder = null;
        if (convertView == null) {
            // The holder is created only for a newly inflated row; recycled rows return it from
            // their tag.
            convertView = inflater.inflate(R.layout.item_withdrawal_record, null);
            holder = new WithdrawalViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_withdrawal_time);
            holder.recordCodeText = (TextView) convertView.findViewById(R.id.tv_withdrawal_record_code);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_withdraw_amount);
            holder.accountNameText = (TextView) convertView.findViewById(R.id.tv_withdrawal_acount_name);
            holder.bankText = (TextView) convertView.findViewById(R.id.tv_withdrawal_bank);
            holder.accountNumText = (TextView) convertView.findViewById(R.id.tv_withdrawal_acount_num);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_status);
            convertView.setTag(holder);
        } else {
            holder = (WithdrawalViewHolder) convertView.getTag();
        }
        OutputFinance outputFinance = getItems().get(position);
        if (outputFinance != null) {
            // createTime is parsed as UTC and shown as year-month-day hour:minute.
            if (!TextUtils.isEmpty(outputFinance.createTime)) {
                long millis = DateUtils.parseUtc(outputFinance.createTime).getTime();
                holder.timeText.setText(DateUtils.formatMillisWithPattern(millis, "yyyy-MM-dd HH:mm"));
            }
            if (!TextUtils.isEmpty(outputFinance.bankNumber)) {
                holder.recordCodeText.setText(String.valueOf(outputFinance.bankNumber));
                // The record-number row and the separator view0 are shown or hidden together,
                // following whether bankNumber is present.
                convertView.findViewById(R.id.rl_withdrawal_record_num).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.view0).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.rl_withdrawal_record_num).setVisibility(View.GONE);
                convertView.findViewById(R.id.view0).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(String.valueOf(outputFinance.amount))) {
                // amount is divided by 100 and formatted with grouping and two decimals, so 123456
                // becomes 1,234.56元.
                DecimalFormat df = new DecimalFormat("#,##0.00");
                holder.amountText.setText(df.format(Double.valueOf(outputFinance.amount / 100.0)) + "元");
            }

            // An empty holder name or bank name clears the text instead of keeping a recycled
            // row's value.
            if (!TextUtils.isEmpty(outputFinance.extraInfo.storeInfo.bankAcountName)) {
                holder.accountNameText.setText(outputFinance.extraInfo.storeInfo.bankAcountName);
            } else {
                holder.accountNameText.setText("");
            }

            if (!TextUtils.isEmpty(outputFinance.extraInfo.storeInfo.bankName)) {
                holder.bankText.setText(outputFinance.extraInfo.storeInfo.bankName);
            } else {
                holder.bankText.setText("");
            }

            String accountNum = outputFinance.extraInfo.storeInfo.bankCard;
            if (!TextUtils.isEmpty(accountNum)) {
                // Keeps the first and last four characters around a fixed run of eleven asterisks,
                // whatever the length, so 1234567890123456 becomes 1234***********3456. The card
                // number needs at least four characters, or substring throws.
                accountNum = accountNum.substring(0, 4) + "***********" + accountNum.substring(accountNum.length() - 4);
                holder.accountNumText.setText(accountNum);
            }

            if (!TextUtils.isEmpty(outputFinance.status)) {
                // request shows the applying icon, accept the passed icon, and any other non-empty
                // status the failed icon; an empty status leaves the icon as it was.
                if (outputFinance.status.equals("request")) {
                    holder.statusIcon.setBackgroundResource(R.drawable.icon_withdrawal_applying);
                } else if (outputFinance.status.equals("accept")) {
                    holder.statusIcon.setBackgroundResource(R.drawable.icon_withdrawal_passed);
                } else {
                    holder.statusIcon.setBackgroundResource(R.drawable.icon_withdrawal_failed);
                }
            }

        }
        return convertView;
    }

    /**
     * Caches the seven row children that are written on every bind.
     */
    public class WithdrawalViewHolder {

        private TextView timeText;
        private TextView recordCodeText;
        private TextView amountText;
        private TextView accountNameText;
        private TextView bankText;
        private TextView accountNumText;
        private ImageView statusIcon;
    }

}
