/*
 * Drives an approval request form. It reads target agents or groups from a Bundle, keeps start and
 * end times, approvers and the substitution flag in a ControlRequestFormModel, and pushes them to
 * the attached view. The date and time pickers edit the Calendar objects returned by the model
 * getters in place, roll back any change that breaks the ordering rules, and then redraw both
 * times through updateTimes. submit runs validate on a worker thread and either shows the first
 * failing message resource or calls performSubmit, which hands purpose text and signature to the
 * model and posts the boolean result back.
 */
package app.core;

import androidx.annotation.Nullable;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.agent.SelectApproverActivity;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter for the approval request form. Every method that touches the view needs attachView to
 * have run first. With no view attached, each access goes through Intrinsics.throwUninitializedPropertyAccessException
 * and the call fails. submit and refreshPurpose work on a new thread. View updates from
 * setApprovers, start and a finished submit are posted to the main looper.
 */
public final class ApprovalPresenter implements ApprovalContract.Presenter {
    /**
     * Holds all form state; the picker callbacks change the Calendar objects its start and end
     * getters return rather than calling setters.
     */
    @NotNullValue
    private final ControlRequestFormModel model = new ControlRequestFormModel();
    /**
     * Written only by attachView; it is read from the main thread and from the worker threads
     * started by submit and refreshPurpose.
     */
    private ApprovalContract.View view;

    /**
     * Runs on the submit worker thread after runSubmit has shown progress. The true or false
     * result of submitRequest is posted to the main looper, while a CodedException goes to
     * showException on this thread. hideProgress runs in finally whether or not submitRequest
     * throws.
     */
    private final void performSubmit() {
        try {
            ControlRequestFormModel controlRequestFormModel = this.model;
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                currentView = null;
            }
            // Purpose text and signature are read from the view again here, after validate has
            // already checked them.
            final boolean submitted = controlRequestFormModel.submitRequest(currentView.getPurposeText(), currentView.getSignature());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ApprovalPresenter.deliverSubmitResult(ApprovalPresenter.this, submitted);
                }
            });
        } catch (CodedException e) {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                currentView = null;
            }
            currentView.showException(e);
        } finally {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                currentView = null;
            }
            currentView.hideProgress();
        }
    }

    /**
     * Main-looper half of performSubmit; it reads the view field when it runs, so whichever view
     * is attached at that moment gets the result.
     */
    private static final void deliverSubmitResult(ApprovalPresenter approvalPresenter, boolean submitted) {
        Intrinsics.checkNotNullParameter(approvalPresenter, "this$0");
        ApprovalContract.View currentView = approvalPresenter.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        currentView.onSubmitResult(submitted);
    }

    /**
     * Only one target array is shown, chosen in this order: company ids first, then extra target
     * ids, else an empty string. joinToString with limit -1 never truncates, so the "..." marker
     * is never used; {"a","b"} becomes "a, b". It ends by redrawing both times.
     */
    private final void showTargets() {
        ApprovalContract.View target = null;
        String names;
        if (this.model.getTargetCompanyIds() != null) {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            } else {
                target = currentView;
            }
            String[] targetCompanyIds = this.model.getTargetCompanyIds();
            Intrinsics.checkNotNull(targetCompanyIds);
            names = ArraysKt.joinToString(targetCompanyIds, ", ", "", "", -1, "...", AgentIdFunction.INSTANCE);
        } else if (this.model.getExtraTargetIds() != null) {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            } else {
                target = currentView;
            }
            String[] extraTargetIds = this.model.getExtraTargetIds();
            Intrinsics.checkNotNull(extraTargetIds);
            names = ArraysKt.joinToString(extraTargetIds, ", ", "", "", -1, "...", GroupIdFunction.INSTANCE);
        } else {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            } else {
                target = currentView;
            }
            names = "";
        }
        target.setTargetNames(names);
        updateTimes();
    }

    /**
     * Body of the refreshPurpose thread. Progress is shown from this thread, and hideProgress runs
     * in finally even after a CodedException has gone to showException. It does not push the
     * refreshed purpose to the view; showPurpose does that.
     */
    private final void performPurposeRefresh() {
        try {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                currentView = null;
            }
            currentView.showProgress();
            this.model.refreshPurpose();
        } catch (CodedException e) {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                currentView = null;
            }
            currentView.showException(e);
        } finally {
            ApprovalContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                currentView = null;
            }
            currentView.hideProgress();
        }
    }

    /**
     * Redraws both times from the model; it runs from showTargets and after every accepted picker
     * change, never after a rejected one.
     */
    private final void updateTimes() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        Calendar startTime = this.model.getStartTime();
        Intrinsics.checkNotNullExpressionValue(startTime, "model.startTime");
        currentView.setStartTime(startTime);
        ApprovalContract.View endView = this.view;
        if (endView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            endView = null;
        }
        // Unlike the start time, the end time is passed on without a null check.
        endView.setEndTime(this.model.getEndTime());
    }

    /**
     * Opens a date dialog preset to the calendar's YEAR, MONTH and DAY_OF_MONTH (Calendar fields
     * 1, 2 and 5). The start date cannot be set before now, and the end date cannot be set before
     * the model's start; the time pickers get no such floor.
     */
    private final void showDatePicker(final Context context, final Calendar calendar, final ApprovalContract.PickerField pickerField) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                ApprovalPresenter.handleDateSet(calendar, pickerField, ApprovalPresenter.this, datePicker, year, month, dayOfMonth);
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5));
        DatePicker datePicker;
        long minDate;
        // Only the two date fields set a minimum; any other PickerField falls to default and the
        // dialog has no floor.
        switch (pickerField) {
            case StartDate:
                datePicker = datePickerDialog.getDatePicker();
                minDate = System.currentTimeMillis();
                datePicker.setMinDate(minDate);
                break;
            case EndDate:
                datePicker = datePickerDialog.getDatePicker();
                // This floor is read once, when the dialog opens, so an open end picker does not
                // follow a later change to the start.
                minDate = this.model.getStartTime().getTimeInMillis();
                datePicker.setMinDate(minDate);
                break;
            default:
                break;
        }
        datePickerDialog.show();
    }

    /**
     * Writes the picked date into the calendar first, then checks the result with
     * isStartBeforeEnd. On failure it restores the saved year, month and day and shows a message,
     * so the calendar ends in its old state. Hour and minute are never touched.
     */
    private static final void handleDateSet(Calendar calendar, ApprovalContract.PickerField pickerField, ApprovalPresenter approvalPresenter, DatePicker datePicker, int year, int month, int dayOfMonth) {
        Intrinsics.checkNotNullParameter(calendar, "$c");
        Intrinsics.checkNotNullParameter(pickerField, "$type");
        Intrinsics.checkNotNullParameter(approvalPresenter, "this$0");
        // Saved so that a rejected pick can be undone, because the calendar passed in is changed
        // in place before any check.
        int oldYear = calendar.get(1);
        int oldMonth = calendar.get(2);
        int oldDay = calendar.get(5);
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        ApprovalContract.View target = null;
        if (pickerField == ApprovalContract.PickerField.StartDate) {
            if (!approvalPresenter.model.isStartBeforeEnd(calendar, approvalPresenter.model.getEndTime())) {
                calendar.set(1, oldYear);
                calendar.set(2, oldMonth);
                calendar.set(5, oldDay);
                ApprovalContract.View currentView = approvalPresenter.view;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                } else {
                    target = currentView;
                }
                target.showMessage(R.string.msg_illegal_start_end_time);
                return;
            }
        } else if (pickerField == ApprovalContract.PickerField.EndDate) {
            // now is built fresh each time the dialog returns and is used only by the second end
            // check.
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            if (!approvalPresenter.model.isStartBeforeEnd(approvalPresenter.model.getStartTime(), calendar)) {
                calendar.set(1, oldYear);
                calendar.set(2, oldMonth);
                calendar.set(5, oldDay);
                ApprovalContract.View currentView = approvalPresenter.view;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                } else {
                    target = currentView;
                }
                target.showMessage(R.string.msg_illegal_end_time_greater_than_start_time);
                return;
            } else if (!approvalPresenter.model.isStartBeforeEnd(now, calendar)) {
                calendar.set(1, oldYear);
                calendar.set(2, oldMonth);
                calendar.set(5, oldDay);
                ApprovalContract.View currentView = approvalPresenter.view;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                } else {
                    target = currentView;
                }
                target.showMessage(R.string.msg_illegal_end_time_greater_than_current_time);
                return;
            }
        }
        // Only accepted picks reach this redraw.
        approvalPresenter.updateTimes();
    }

    /**
     * Opens a 24-hour dialog (last argument true) preset to HOUR_OF_DAY and MINUTE, Calendar
     * fields 11 and 12. No minimum is set, so handleTimeSet does all the checking.
     */
    private final void showTimePicker(final Context context, final Calendar calendar, final ApprovalContract.PickerField pickerField) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                ApprovalPresenter.handleTimeSet(calendar, pickerField, ApprovalPresenter.this, timePicker, hourOfDay, minute);
            }
        }, calendar.get(11), calendar.get(12), true).show();
    }

    /**
     * Uses the same apply, check and roll-back scheme as handleDateSet, but on hour and minute
     * only. For example, with a start at 10:00 on the same day, an end pick of 09:30 fails the
     * start check and the previous end time is restored.
     */
    private static final void handleTimeSet(Calendar calendar, ApprovalContract.PickerField pickerField, ApprovalPresenter approvalPresenter, TimePicker timePicker, int hourOfDay, int minute) {
        Intrinsics.checkNotNullParameter(calendar, "$c");
        Intrinsics.checkNotNullParameter(pickerField, "$type");
        Intrinsics.checkNotNullParameter(approvalPresenter, "this$0");
        int oldHour = calendar.get(11);
        int oldMinute = calendar.get(12);
        calendar.set(11, hourOfDay);
        calendar.set(12, minute);
        ApprovalContract.View target = null;
        if (pickerField == ApprovalContract.PickerField.StartTime) {
            if (!approvalPresenter.model.isStartBeforeEnd(calendar, approvalPresenter.model.getEndTime())) {
                calendar.set(11, oldHour);
                calendar.set(12, oldMinute);
                ApprovalContract.View currentView = approvalPresenter.view;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                } else {
                    target = currentView;
                }
                target.showMessage(R.string.msg_illegal_start_end_time);
                return;
            }
        } else if (pickerField == ApprovalContract.PickerField.EndTime) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            if (!approvalPresenter.model.isStartBeforeEnd(approvalPresenter.model.getStartTime(), calendar)) {
                calendar.set(11, oldHour);
                calendar.set(12, oldMinute);
                ApprovalContract.View currentView = approvalPresenter.view;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                } else {
                    target = currentView;
                }
                target.showMessage(R.string.msg_illegal_end_time_greater_than_start_time);
                return;
            } else if (!approvalPresenter.model.isStartBeforeEnd(now, calendar)) {
                calendar.set(11, oldHour);
                calendar.set(12, oldMinute);
                ApprovalContract.View currentView = approvalPresenter.view;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                } else {
                    target = currentView;
                }
                target.showMessage(R.string.msg_illegal_end_time_greater_than_current_time);
                return;
            }
        }
        approvalPresenter.updateTimes();
    }

    /**
     * Returns 0 when the form may be submitted, otherwise the string resource id of the first
     * failing rule. The rules are checked in this order: range, end after now, the optional
     * duration limit, at least one approver, non-empty purpose, then agreement and signature. It
     * runs on the submit worker thread and reads the view from there.
     */
    private final int validate() {
        if (!this.model.isRangeValid()) {
            return R.string.msg_illegal_start_end_time;
        }
        ControlRequestFormModel controlRequestFormModel = this.model;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance().apply {\n  …imeMillis()\n            }");
        // The end time must lie after the moment of submission, not just after the start.
        if (!controlRequestFormModel.isStartBeforeEnd(calendar, this.model.getEndTime())) {
            return R.string.msg_illegal_end_time_greater_than_current_time;
        }
        if (AppSession.getInstance().appProperty.isDurationLimitEnabled()) {
            // The hour limit is multiplied by 60 * 60 before isWithinDuration gets it; 8 hours
            // becomes 28800, the count of seconds.
            long maxHours = AppSession.getInstance().appProperty.getMaxDurationHours();
            ControlRequestFormModel durationModel = this.model;
            if (!durationModel.isWithinDuration((maxHours * 60) * 60)) {
                return R.string.msg_duration_over_hh;
            }
        }
        // An empty approver list blocks submit; updateApproverViews shows the same empty state as
        // the add-approver label.
        if (this.model.getApprovers().size() == 0) {
            return R.string.msg_no_approver;
        }
        ApprovalContract.View purposeView = this.view;
        ApprovalContract.View target = null;
        if (purposeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            purposeView = null;
        }
        // The purpose is judged from the view's current text, not from the model's purpose.
        if (purposeView.getPurposeText().length() == 0) {
            return R.string.msg_empty_purpose;
        }
        // Agreement and signature are required only when the model reports control permission;
        // otherwise validation passes straight to 0.
        if (this.model.getHasControlPermission()) {
            ApprovalContract.View agreementView = this.view;
            if (agreementView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                agreementView = null;
            }
            if (!agreementView.isAgreementChecked()) {
                return R.string.msg_check_agreement;
            }
            ApprovalContract.View signatureView = this.view;
            if (signatureView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            } else {
                target = signatureView;
            }
            if (target.getSignature().length() == 0) {
                return R.string.msg_input_signature;
            }
        }
        return 0;
    }

    /**
     * Opens the date dialog on the model's start calendar, so an accepted pick changes that
     * calendar directly.
     */
    @Override
    public void showStartDatePicker() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        Context context = currentView.getContext();
        Calendar startTime = this.model.getStartTime();
        Intrinsics.checkNotNullExpressionValue(startTime, "model.startTime");
        showDatePicker(context, startTime, ApprovalContract.PickerField.StartDate);
    }

    /**
     * Pushes the model's current purpose to the view on demand.
     */
    @Override
    public void showPurpose() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        currentView.setPurpose(this.model.getPurpose());
    }

    /**
     * Starts a new thread on each call so the model refresh never blocks the caller; start uses it
     * only when the model has control permission.
     */
    @Override
    public void refreshPurpose() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                ApprovalPresenter.this.performPurposeRefresh();
            }
        }).start();
    }

    /**
     * Stores the approvers and the substitution flag in the model on the calling thread, then
     * posts the label and switch update to the main looper, so the model is current before the
     * view changes.
     */
    @Override
    @SuppressLint({"StringFormatMatches"})
    public void setApprovers(@NotNullValue final ArrayList<SelectApproverActivity.Approver> approvers, final boolean useSubstitution) {
        Intrinsics.checkNotNullParameter(approvers, "approvers");
        this.model.setApprovers(approvers);
        this.model.setUseSubstitution(useSubstitution);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                ApprovalPresenter.updateApproverViews(ApprovalPresenter.this, approvers, useSubstitution);
            }
        });
    }

    /**
     * Builds the approver label. An empty list shows label_add_approver. Two or more show the last
     * approver's name followed by label_others_approvers formatted with the count of the rest, so
     * three approvers give the last name plus the string for "2". Exactly one shows that
     * approver's name, or an empty string if the name is null.
     */
    private static final void updateApproverViews(ApprovalPresenter approvalPresenter, ArrayList approvers, boolean useSubstitution) {
        Intrinsics.checkNotNullParameter(approvalPresenter, "this$0");
        Intrinsics.checkNotNullParameter(approvers, "$approvers");
        ApprovalContract.View currentView = approvalPresenter.view;
        ApprovalContract.View target = null;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        String label = approvers.isEmpty() ? currentView.getContext().getString(R.string.label_add_approver) : approvers.size() >= 2 ? ((SelectApproverActivity.Approver) CollectionsKt.last(approvers)).getName() + currentView.getContext().getString(R.string.label_others_approvers, String.valueOf(approvers.size() - 1)) : CollectionsKt.joinToString(approvers, ", ", "", "", -1, "...", ApproverNameFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(label, "if(approvers.isEmpty()) …  }\n                    }");
        currentView.setApproverLabel(label);
        ApprovalContract.View substitutionView = approvalPresenter.view;
        if (substitutionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        } else {
            target = substitutionView;
        }
        // The substitution switch follows the flag passed in, not a value read back from the
        // model.
        target.setSubstitutionEnabled(useSubstitution);
    }

    /**
     * Starts a purpose refresh only for users with control permission, then posts showTargets to
     * the main looper. If readTargets has not stored any ids, an empty target string is shown.
     */
    @Override
    public void start() {
        if (this.model.getHasControlPermission()) {
            refreshPurpose();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                ApprovalPresenter.onTargetsReady(ApprovalPresenter.this);
            }
        });
    }

    /**
     * Opens the time dialog on the model's start calendar with the StartTime checks.
     */
    @Override
    public void showStartTimePicker() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        Context context = currentView.getContext();
        Calendar startTime = this.model.getStartTime();
        Intrinsics.checkNotNullExpressionValue(startTime, "model.startTime");
        showTimePicker(context, startTime, ApprovalContract.PickerField.StartTime);
    }

    /**
     * Main-looper callback posted by start; it only forwards to showTargets.
     */
    private static final void onTargetsReady(ApprovalPresenter approvalPresenter) {
        Intrinsics.checkNotNullParameter(approvalPresenter, "this$0");
        approvalPresenter.showTargets();
    }

    /**
     * Fills the model from an Intent bundle and reports whether it succeeded. The agent keys win
     * when both of them are present: the ids go to setTargetAgentIds and the names to
     * setTargetCompanyIds, which showTargets displays. Otherwise the group pair goes to
     * setTargetAgentGroupIds and setExtraTargetIds. A null bundle, or a bundle missing half of
     * both pairs, logs the reason and returns false without touching the model.
     */
    @Override
    public boolean readTargets(@Nullable Bundle bundle) {
        String str;
        if (bundle != null) {
            // Both keys of a pair must be present; a bundle with only the agent ids key falls
            // through to the group check.
            if (bundle.containsKey("extra_target_agent_ids") && bundle.containsKey("extra_target_agent_names")) {
                this.model.setTargetAgentIds(bundle.getStringArray("extra_target_agent_ids"));
                this.model.setTargetCompanyIds(bundle.getStringArray("extra_target_agent_names"));
                return true;
            } else if (!bundle.containsKey("extra_target_group_ids") || !bundle.containsKey("extra_target_group_names")) {
                str = "Not contains agent/group info in bundle: " + bundle;
            } else {
                this.model.setTargetAgentGroupIds(bundle.getStringArray("extra_target_group_ids"));
                this.model.setExtraTargetIds(bundle.getStringArray("extra_target_group_names"));
                return true;
            }
        } else {
            str = "IntentBundle is null";
        }
        Logger2.log(str);
        return false;
    }

    /**
     * Uses the model's end calendar, passed without the null check the start pickers apply.
     */
    @Override
    public void showEndTimePicker() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        showTimePicker(currentView.getContext(), this.model.getEndTime(), ApprovalContract.PickerField.EndTime);
    }

    /**
     * Replacing the view later also redirects posted runnables and running worker threads, since
     * each reads this field when it runs.
     */
    @Override
    public void attachView(@NotNullValue ApprovalContract.View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.view = v;
    }

    /**
     * Runs validation and submission on a new thread so the caller returns at once; results reach
     * the view through runSubmit and performSubmit.
     */
    @Override
    public void submit() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                ApprovalPresenter.runSubmit(ApprovalPresenter.this);
            }
        }).start();
    }

    /**
     * A failed validate shows its message id from this worker thread and stops before any progress
     * is shown. Otherwise progress is shown here, and performSubmit hides it again.
     */
    private static final void runSubmit(ApprovalPresenter approvalPresenter) {
        Intrinsics.checkNotNullParameter(approvalPresenter, "this$0");
        int errorRes = approvalPresenter.validate();
        ApprovalContract.View target = null;
        if (errorRes != 0) {
            ApprovalContract.View currentView = approvalPresenter.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            } else {
                target = currentView;
            }
            target.showMessage(errorRes);
            return;
        }
        ApprovalContract.View progressView = approvalPresenter.view;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            progressView = null;
        }
        progressView.showProgress();
        approvalPresenter.performSubmit();
    }

    /**
     * Opens the date dialog on the end calendar; its minimum is the start time read at this
     * moment.
     */
    @Override
    public void showEndDatePicker() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        showDatePicker(currentView.getContext(), this.model.getEndTime(), ApprovalContract.PickerField.EndDate);
    }

    /**
     * Hands the view the model's current approvers and substitution flag; a new list enters the
     * model only through setApprovers.
     */
    @Override
    public void selectApprovers() {
        ApprovalContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            currentView = null;
        }
        currentView.showApproverSelection(this.model.getApprovers(), this.model.isUseSubstitution());
    }
}
