package milk.calendar.DailyServices.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.Model.DeleteService;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.common.Constants;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet that confirms deleting a service. The callback receives true for delete and false
 * for cancel.
 */
public class DeleteBottomSheet extends BottomSheetDialogFragment {
    CommonInterface.GetDeleteBottomSheetClicked<Boolean> callback;
    public DeleteBottomSheet(CommonInterface.GetDeleteBottomSheetClicked<Boolean> getDeleteBottomSheetClicked) {
        this.callback = getDeleteBottomSheetClicked;
    }

    /**
     * Used when the framework re-creates the sheet, e.g. after a rotation. The callback is then
     * taken from the host activity, which is where the sheet is shown from.
     */
    public DeleteBottomSheet() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ds_delete_bottom_sheet, container, false);
        if (callback == null) {
            callback = (CommonInterface.GetDeleteBottomSheetClicked<Boolean>) getActivity();
        }
        Button delete = view.findViewById(R.id.delete);
        Button cancel = view.findViewById(R.id.cancel);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback reports the user's choice before the delete request is sent, not
                // the server's outcome.
                callback.onGetDeleteBottomSheetClickedComplete(true);

                DeleteService();

                //close the detail activity to go back to fetch the list in the main activity so that the service you deleted will not exist anymore
                getActivity().finish();

                //close the bottom sheet
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGetDeleteBottomSheetClickedComplete(false);
                Toast.makeText(getActivity(), "You cancelled deleting the service", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        return view;
    }

    private void DeleteService(){
        // The service is identified only by Constants.vendorID. Responses with any HTTP code other
        // than 200 are ignored, and no message is shown for them. The reply comes after the sheet
        // and its screen are closed, so it uses the activity kept here.
        Activity activity = getActivity();
        RetrofitClient.getInstance().getApi().deleteService(String.valueOf(Constants.vendorID)).enqueue(new Callback<DeleteService>() {
            @Override
            public void onResponse(Call<DeleteService> call, Response<DeleteService> response) {
                if (response.code() == 200){
                    // A body code of "401" opens the login screen, then the status is still
                    // checked.
                    if((response.body().getCode()).equals("401")){//expired login
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                    if (response.body().getStatus().equals("success")) {
                        //deletion successful
                    } else {
                        //api was successful but deletion was not
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteService> call, Throwable t) {
                Toast.makeText(activity, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
