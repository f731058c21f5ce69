/*
 * Dialog that shows progress either as a spinner with a message or as a horizontal bar over a
 * "progress / max" text row, with all views built in code. Setters called before the views exist
 * keep their values in fields, and onCreate builds both layouts, hides one according to style and
 * replays the kept values. Once the bar exists, setters forward to it and, in horizontal style,
 * post to a ProgressHandler that rewrites the text row on the handler's thread. The static
 * createAndShow overloads configure and show a dialog in one call.
 */
package com.renretec.manicure.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

@SuppressLint({"HandlerLeak", "UseValueOf"})
public class ProgressDialog2 extends AlertDialog {

    public static final int STYLE_SPINNER = 0;

    public static final int STYLE_HORIZONTAL = 1;

    public static final int NONE = -1;

    // Assigned only in onCreate with horizontal style; most setters test it for null to choose
    // between forwarding to the bar and storing a pending value.
    ProgressBar progressBar;

    // Package-visible so ProgressHandler can write to it, as with maxText and progressText; all
    // three are set only in horizontal style.
    TextView messageText;

    TextView maxText;

    private TextView maxView;

    // This and the other pending fields hold values given before creation, and onCreate replays
    // them onto the bar.
    private int max;

    private Drawable indeterminateDrawable;

    private Drawable progressDrawable;

    // Only STYLE_HORIZONTAL builds the handler and the progress views in onCreate. Spinner style
    // shows only the spinner and the message, so setStyle has to be called before show().
    private int style = STYLE_SPINNER;

    private TextView progressView;

    private int secondaryProgress;

    private TextView separatorView;

    private boolean indeterminate;

    private TextView spinnerMessageView;

    private TextView spinnerText;

    TextView progressText;

    // Increments requested before the bar exists add up here and are applied as one sum in
    // onCreate.
    private int progressIncrement;

    private int secondaryIncrement;

    // True between onStart and onStop; setProgress tests this flag instead of the bar.
    private boolean showing;

    private int progress;

    private TextView messageView;

    private Context context;

    private Handler handler;

    private ProgressBar horizontalProgress;

    private TextView separatorText;

    private LinearLayout spinnerLayout;

    private LinearLayout horizontalLayout;

    private ProgressBar spinnerProgress;

    // buildLayout fills the fields ending in 2, and onCreate copies them to the working fields
    // only in horizontal style.
    private LinearLayout horizontalLayout2;

    private LinearLayout spinnerLayout2;

    private LinearLayout rootLayout;

    private LinearLayout textRowLayout;

    // Read by ProgressHandler through getMessage on every refresh of the text row.
    private CharSequence message = "";

	private SpannableString spannedMessage;

	public SpannableString getSpannedMessage() {
		return spannedMessage;
	}

	public void setSpannedMessage(SpannableString spannedMessage) {
		this.spannedMessage = spannedMessage;
	}

	// This constructor keeps the context, which buildLayout needs.
	public ProgressDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    // Uses the platform Theme_Panel style.
    public ProgressDialog2(Context context) {
        this(context, android.R.style.Theme_Panel);
        this.context = context;
    }

    // Each shorter overload passes a default down the chain: not indeterminate, not cancelable, no
    // cancel listener.
    public static ProgressDialog2 createAndShow(Context context, CharSequence title, CharSequence message) {
        return createAndShow(context, title, message, false);
    }

    public static ProgressDialog2 createAndShow(Context context, CharSequence title, CharSequence message,
            boolean indeterminate) {
        return createAndShow(context, title, message, indeterminate, false);
    }

    public static ProgressDialog2 createAndShow(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return createAndShow(context, title, message, indeterminate, cancelable, null);
    }

    // show() runs onCreate before returning, so a dialog from here is always built in the default
    // spinner style.
    public static ProgressDialog2 createAndShow(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        ProgressDialog2 dialog = new ProgressDialog2(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
    // Reads style once, so setStyle after the first show does not rebuild anything.
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before any replay, so the updateProgress calls below have
        // somewhere to post.
        if (style == STYLE_HORIZONTAL) {

            handler = new ProgressHandler(this);
            LinearLayout view = buildLayout();
            // Copies buildLayout's views into the fields that the setters, switchLayout and
            // ProgressHandler use.
            horizontalLayout = horizontalLayout2;
            spinnerLayout = spinnerLayout2;
            spinnerLayout.setVisibility(View.GONE);
            progressBar = horizontalProgress;
            spinnerText = spinnerMessageView;
            messageText = messageView;
            progressText = progressView;
            separatorText = separatorView;
            maxText = maxView;
            separatorText.setText("/");
            setView(view);
        } else {
            setView(buildLayout());
            horizontalLayout2.setVisibility(View.GONE);
            // The spinner text is taken from message as it stands at creation.
            spinnerMessageView.setText(this.message);
        }

        // Only positive values are replayed; for example setMax(100) before show reaches the bar
        // here, while a stored 0 leaves the bar's own default.
        if (this.max > 0) {
            setMax(this.max);
        }
        if (this.progress > 0) {
            setProgress(this.progress);
        }
        if (this.secondaryProgress > 0) {
            setSecondaryProgress(this.secondaryProgress);
        }
        if (this.progressIncrement > 0) {
            incrementProgressBy(this.progressIncrement);
        }
        if (this.secondaryIncrement > 0) {
            incrementSecondaryProgressBy(this.secondaryIncrement);
        }
        if (this.progressDrawable != null) {
            setProgressDrawable(this.progressDrawable);
        }
        if (this.indeterminateDrawable != null) {
            setIndeterminateDrawable(this.indeterminateDrawable);
        }
        // setMessage only stores the text; the horizontal row shows it when the handler next
        // refreshes.
        if (this.message != null) {
            setMessage(this.message);
        }
        setIndeterminate(this.indeterminate);
        // Posts one refresh so the text row shows the starting values.
        updateProgress();
        // Runs after setView, so AlertDialog installs the custom view when it builds its content.
        super.onCreate(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        this.showing = true;
    }

    protected void onStop() {
        super.onStop();
        this.showing = false;
    }

    // While showing, the value goes straight to the bar and a refresh is posted; otherwise it is
    // kept for onCreate.
    public void setProgress(int progress) {
        if (this.showing) {
            this.progressBar.setProgress(progress);
            updateProgress();
            return;
        }
        this.progress = progress;
    }

    // Tests for the bar rather than showing, so once onCreate has run in horizontal style the
    // value reaches the bar even before onStart.
    public void setSecondaryProgress(int secondaryProgress) {
        if (this.progressBar != null) {
            this.progressBar.setSecondaryProgress(secondaryProgress);
            updateProgress();
            return;
        }
        this.secondaryProgress = secondaryProgress;
    }

    // The getters report the bar's live values once it exists, and the stored ones before that.
    public int getProgress() {
        if (this.progressBar != null) {
            return this.progressBar.getProgress();
        }
        return this.progress;
    }

    public int getSecondaryProgress() {
        if (this.progressBar != null) {
            return this.progressBar.getSecondaryProgress();
        }

        return this.secondaryProgress;
    }

    public int getMax() {
        if (this.progressBar != null) {
            return this.progressBar.getMax();
        }
        return this.max;
    }

    public void setMax(int max) {
        if (this.progressBar != null) {
            this.progressBar.setMax(max);
            updateProgress();
            return;
        }

        this.max = max;
    }

    // Before creation the increments accumulate, so 5 then 3 stores 8, which onCreate applies in
    // one step.
    public void incrementProgressBy(int diff) {
        if (this.progressBar != null) {
            this.progressBar.incrementProgressBy(diff);
            updateProgress();
            return;
        }

        this.progressIncrement += diff;
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (this.progressBar != null) {
            this.progressBar.incrementSecondaryProgressBy(diff);
            updateProgress();
            return;
        }

        this.secondaryIncrement += diff;
    }

    // Drawable changes alter no numbers, so no refresh is posted.
    public void setProgressDrawable(Drawable d) {
        if (this.progressBar != null) {
            this.progressBar.setProgressDrawable(d);
            return;
        }

        this.progressDrawable = d;
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (this.progressBar != null) {
            this.progressBar.setIndeterminateDrawable(d);
            return;
        }

        this.indeterminateDrawable = d;
    }

    public void setIndeterminate(boolean indeterminate) {
        if (this.progressBar != null) {
            this.progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    public boolean isIndeterminate() {
        if (this.progressBar != null) {
            return this.progressBar.isIndeterminate();
        }

        return this.indeterminate;
    }

    // With a bar present, only horizontal style stores the new text; before creation it is always
    // stored.
    public void setMessage(CharSequence message) {
        if (this.progressBar != null) {
            if (this.style == STYLE_HORIZONTAL) {
                this.message = message;
            }
        } else
            this.message = message;
    }

    // Has effect only when called before the first show, since onCreate reads style once.
    public void setStyle(int style) {
        this.style = style;
    }

    // Posts an empty message so ProgressHandler rewrites the text row on the handler's thread;
    // spinner style has no handler, so nothing is posted.
    private void updateProgress() {
        if (this.style == STYLE_HORIZONTAL) {
            handler.sendEmptyMessage(0);
        }
    }

    // horizontalLayout, spinnerLayout and spinnerText are assigned only by a horizontal-style
    // onCreate, so that is needed first; a type other than the two styles changes only the text.
    public void switchLayout(int type, CharSequence spinnerText) {
        this.spinnerText.setText(spinnerText);
        if (type == ProgressDialog2.STYLE_HORIZONTAL) {
            horizontalLayout.setVisibility(View.VISIBLE);
            spinnerLayout.setVisibility(View.GONE);
        } else if (type == ProgressDialog2.STYLE_SPINNER) {
            spinnerLayout.setVisibility(View.VISIBLE);
            horizontalLayout.setVisibility(View.GONE);
        }
    }

    final CharSequence getMessage() {
        return this.message;
    }

    // Builds a vertical root holding the spinner row first and, below it, the horizontal block of
    // a bar over a centered row of message, progress, "/" and max; padding and minimum heights are
    // raw pixels.
    @SuppressLint("NewApi") private LinearLayout buildLayout() {

        // rootlayout
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // horizontal progress layout
        horizontalLayout2 = new LinearLayout(context);
        horizontalLayout2.setOrientation(LinearLayout.VERTICAL);
        horizontalLayout2.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // text row layout
        textRowLayout = new LinearLayout(context);
        textRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        textRowLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        textRowLayout.setGravity(Gravity.CENTER);
        textRowLayout.setPadding(0, 20, 0, 0);

        // message text
        messageView = new TextView(context);
        messageView.setLayoutParams(new LayoutParams(
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT));

        // progress text
        progressView = new TextView(context);
        progressView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        progressView.setGravity(Gravity.RIGHT);
        progressView.setMinHeight(30);

        // seperator text
        separatorView = new TextView(context);
        separatorView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        separatorView.setMinHeight(30);

        // max text
        maxView = new TextView(context);
        maxView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        maxView.setMinHeight(30);

        // add message+progress+seperator+max text views to text row layout
        textRowLayout.addView(messageView);
        textRowLayout.addView(progressView);
        textRowLayout.addView(separatorView);
        textRowLayout.addView(maxView);

        // horizontal progress bar
        horizontalProgress = new ProgressBar(context);
        // Sets ProgressBar internal fields by reflection; clearing mOnlyIndeterminate lets
        // setIndeterminate(false) take effect on this default-styled bar, and a missing field
        // throws IllegalArgumentException from ReflectionUtil.
        ReflectionUtil.setFieldValue(horizontalProgress, "mOnlyIndeterminate", new Boolean(false));
        ReflectionUtil.setFieldValue(horizontalProgress, "mMinHeight", new Integer(15));
        horizontalProgress.setIndeterminate(false);
        // The platform horizontal drawables give the default-styled bar its horizontal look.
        horizontalProgress.setProgressDrawable(context.getResources().getDrawable(android.R.drawable.progress_horizontal));
        horizontalProgress.setIndeterminateDrawable(context.getResources().getDrawable(
                android.R.drawable.progress_indeterminate_horizontal));
        horizontalProgress.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        horizontalLayout2.addView(horizontalProgress);
        horizontalLayout2.addView(textRowLayout);

        // spinner progress layout
        spinnerLayout2 = new LinearLayout(context);
        spinnerLayout2.setOrientation(LinearLayout.HORIZONTAL);
        spinnerLayout2.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        spinnerProgress = new ProgressBar(context);
        spinnerProgress.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        ReflectionUtil.setFieldValue(spinnerProgress, "mMinHeight", new Integer(45));
        spinnerProgress.setMax(10000);

        spinnerMessageView = new TextView(context);
        spinnerMessageView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        spinnerMessageView.setPadding(20, 10, 0, 0);

        // Spinner on the left with its message padded 20 pixels to its right.
        spinnerLayout2.addView(spinnerProgress);
        spinnerLayout2.addView(spinnerMessageView);

        // add spinner layout
        rootLayout.addView(spinnerLayout2);
        // add horizontal layout
        rootLayout.addView(horizontalLayout2);

        return rootLayout;
    }

}
