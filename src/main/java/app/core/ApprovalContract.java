package app.core;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;

import raltetix.androidViewer.agent.SelectApproverActivity;

/**
 * The remote request form (managed mode): what its presenter asks of the screen, and what the
 * screen asks of its presenter.
 */
public interface ApprovalContract {
    enum PickerField {
        StartDate, EndDate, StartTime, EndTime
    }

    interface View {
        Context getContext();

        String getPurposeText();

        String getSignature();

        boolean isAgreementChecked();

        void setTargetNames(String names);

        void setStartTime(Calendar time);

        void setEndTime(Calendar time);

        void setPurpose(String purpose);

        void setApproverLabel(String label);

        void setSubstitutionEnabled(boolean enabled);

        void showApproverSelection(ArrayList<SelectApproverActivity.Approver> approvers, boolean useSubstitution);

        void showProgress();

        void hideProgress();

        void showMessage(int messageRes);

        void showException(CodedException e);

        void onSubmitResult(boolean submitted);
    }

    interface Presenter {
        void attachView(View view);

        boolean readTargets(Bundle bundle);

        void start();

        void showStartDatePicker();

        void showStartTimePicker();

        void showEndDatePicker();

        void showEndTimePicker();

        void showPurpose();

        void refreshPurpose();

        void selectApprovers();

        void setApprovers(ArrayList<SelectApproverActivity.Approver> approvers, boolean useSubstitution);

        void submit();
    }
}
