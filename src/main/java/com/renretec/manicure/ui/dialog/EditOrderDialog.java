/*
 * Edits one order in a full-screen dialog that works in one of two modes: picking a different
 * manicurist or entering a new service time. The constructor registers the dialog with UserManager
 * as the ManicurSelectListener, so a choice made in ManicuristActivity comes back through
 * onSelected, and dismiss clears that registration. Callers create and show the dialog, then call
 * setOrder and setMode, because both touch views found in onCreate. Apply validates the input for
 * the current mode and, on success, dismisses and hands the order and the choice to
 * EditOrderListener.
 */
package com.renretec.manicure.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableRow;

import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.ManicuristActivity;
import com.renretec.manicure.ui.view.timeselector.TimeSelector;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ManicurSelectListener;
import com.renretec.manicure.util.UiUtils;
import com.renretec.manicure.util.UserManager;

import java.util.Calendar;

public class EditOrderDialog extends Dialog
        implements View.OnClickListener, ManicurSelectListener {
    /**
     * The order being edited; it is set by setOrder and passed back unchanged to the listener.
     */
    public OrderEntity.Order order;
    private TableRow serviceTimeRow;
    private TableRow manicuristRow;
    public EditText serviceTimeEdit;
    public EditText manicuristNameEdit;
    /**
     * A value of 1 selects manicurist mode and 2 selects service-time mode. Any other value,
     * including the default 0, makes apply do nothing.
     */
    private int mode;
    public EditOrderListener listener;
    /**
     * The last manicurist delivered through onSelected; null until one arrives.
     */
    public ManicurEntity.Manicur selectedManicurist;

    public interface EditOrderListener {
        public void onConfirmManicurist(OrderEntity.Order order, ManicurEntity.Manicur manicurist);

        public void onConfirmTime(OrderEntity.Order order, String time);
    }

    public EditOrderDialog(Context context) {
        super(context, R.style.MyDialog);
        // Registration happens at construction, before the dialog is shown, and stays active until
        // dismiss.
        UserManager.getInstance().setListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_order);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);
        getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));
        serviceTimeRow = (TableRow) findViewById(R.id.tr_service_time);
        manicuristRow = (TableRow) findViewById(R.id.tr_chose_manicurist);
        serviceTimeEdit = (EditText) findViewById(R.id.service_time_et);
        manicuristNameEdit = (EditText) findViewById(R.id.manicurist_name_et);
        // Apply and cancel are looked up directly and not kept in fields, since only their clicks
        // matter.
        findViewById(R.id.dialog_apply_btn).setOnClickListener(this);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        serviceTimeEdit.setOnClickListener(this);
        manicuristNameEdit.setOnClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_apply_btn:
                // In mode 1, a null selection shows a toast and breaks out, keeping the dialog
                // open for another try.
                if (mode == 1) {
                    if (selectedManicurist == null) {
                        ActivityLauncher.showToast(getContext(), R.string.manicur_please);
                        break;
                    }
                    dismiss();
                    if (listener != null) listener.onConfirmManicurist(order, selectedManicurist);
                } else if (mode == 2) {
                    // The text is trimmed, so a field holding only spaces counts as empty and is
                    // rejected.
                    String time = serviceTimeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(time)) {
                        ActivityLauncher.showToast(getContext(), R.string.server_time_cannot_empty);
                        break;
                    }
                    dismiss();
                    if (listener != null) listener.onConfirmTime(order, time);
                }
                break;
            case R.id.service_time_et:
                // Inflated with a null parent because the view is handed to an AlertDialog, which
                // supplies its own container.
                View timePickerView = LayoutInflater.from(getContext())
                        .inflate(R.layout.timepicker, null);
                final TimeSelector timeselector = new TimeSelector(timePickerView, true);
                timeselector.height = UiUtils.getScreenHeight(getContext());
                String timeString = serviceTimeEdit.getText().toString();
                Calendar c = Calendar.getInstance();
                // If the field is empty or not in the yyyy-MM-dd HH:mm:ss form, the exception is
                // only printed and the calendar keeps the current time. For example, an empty
                // field opens the picker at the present moment.
                try {
                    c.setTime(DateUtils.parseWithPattern(timeString, "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calendar.MONTH is passed unchanged and is zero-based, so January is 0.
                timeselector.setDateTime(c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE));
                // The positive button copies the selected time into serviceTimeEdit. The negative
                // one changes nothing beyond the AlertDialog's own dismissal.
                new AlertDialog.Builder(getContext()).setTitle("选择时间")
                        .setView(timePickerView)
                        .setPositiveButton("确定", new TimePickerConfirmListener(EditOrderDialog.this, timeselector))
                        .setNegativeButton("取消", new TimePickerCancelListener(EditOrderDialog.this))
                        .show();
                break;
            case R.id.manicurist_name_et:
                // Opens the manicurist list. The pick returns later through onSelected, via the
                // UserManager registration made in the constructor.
                Intent i = new Intent(getContext(), ManicuristActivity.class);
                ActivityLauncher.startActivity(getContext(), i);
                break;
        }
    }

    /**
     * The listener is stored even when order is null; in that case the order field and the time
     * field are left as they were.
     */
    public void setOrder(OrderEntity.Order order, EditOrderListener listener) {
        this.listener = listener;
        if (order == null) return;
        this.order = order;
        if (order.subscribeTime != null) {
            // subscribeTime is parsed as UTC and reformatted to yyyy-MM-dd HH:mm:ss, the same
            // pattern the picker parses, so opening the picker starts at the booked time.
            long serviceTime = DateUtils.parseUtc(order.subscribeTime).getTime();
            String serviceTimeString = DateUtils.formatMillisWithPattern(serviceTime, "yyyy-MM-dd HH:mm:ss");
            serviceTimeEdit.setText(serviceTimeString);
        }
    }

    /**
     * @param mode 模式1:更改美甲师,模式2:更改服务时间
     */
    public void setMode(int mode) {
        // Only the row of the other mode is hidden. Calling it once with 1 and once with 2 leaves
        // both rows hidden.
        this.mode = mode;
        if (mode == 1) {
            serviceTimeRow.setVisibility(View.GONE);
        } else if (mode == 2) {
            manicuristRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the UserManager registration so later selections no longer reach this dialog. The
        // cast selects the ManicurSelectListener overload for the null argument.
        UserManager.getInstance().setListener((ManicurSelectListener) null);
    }

    @Override
    public void onSelected(ManicurEntity.Manicur manicurist) {
        // A null selection is ignored, keeping any earlier choice. A missing realName shows as an
        // empty field.
        if (manicurist != null) {
            selectedManicurist = manicurist;
            manicuristNameEdit.setText(manicurist.realName == null ? "" : manicurist.realName);
        }
    }

    public ManicurEntity.Manicur getSelectedManicurist() {
        return selectedManicurist;
    }

    /**
     * Returns the raw field text, untrimmed, unlike the value that apply sends.
     */
    public String getServiceTime() {
        return serviceTimeEdit.getText().toString();
    }


}
