/*
 * Abstract LinearLayout base for the appointment cards: it stores the click listener that
 * subclasses call from onClick. Its setAppointment does nothing, and the shown subclasses override
 * it to bind a record.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renretec.manicure.entity.AppointmentEntity;
import com.renretec.manicure.ui.adapter.AppoinmentAdapter;

public abstract class AppointmentLayout extends LinearLayout {
    /**
     * Both shown subclasses declare their own field with this name, which hides this one, so their
     * code never assigns it.
     */
    protected AppointmentEntity.Appointment mAppointment;

    protected AppoinmentAdapter.IAppointmentClickListener mClickListener;

    public AppointmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppointmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointmentLayout(Context context) {
        super(context);
    }

    /**
     * The listener may stay null, and subclasses check it before every call.
     */
    public void setOnAppointmentClickListener(AppoinmentAdapter.IAppointmentClickListener l) {
        mClickListener = l;
    }

    /**
     * The empty body lets callers bind any subclass through this type.
     */
    public void setAppointment(AppointmentEntity.Appointment appointment) {}
}
