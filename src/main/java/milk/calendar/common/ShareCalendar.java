/*
 * Building a ShareCalendar builds and shows the dialog, so creating one is what opens it. The
 * dialog and its two fields stay in fields because every later callback reads them. Share first
 * checks the trimmed number is not empty, then asks the server whether the number is registered.
 * The reply picks one of two share requests, and both send the permission mode read at that
 * moment. Both then pass status and message to Shared. A non-200 reply or a network failure shows
 * "Server not Responding", and a body code of "401" opens LoginActivity.
 */
package milk.calendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import milk.calendar.APIData.RetrofitClient;
import milk.calendar.DailyServices.Common.MessageBox;
import milk.calendar.Model.ShareToRegisteredUserModel;
import milk.calendar.Model.ShareToUnRegisteredUserModel;
import milk.calendar.Registration.LoginActivity;
import milk.calendar.Registration.Model.check;
import milk.calender.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog that shares one service's calendar with a phone number, to view or to edit. A registered
 * number gets the share at once; any other number gets an invite that waits for it to register.
 */
public class ShareCalendar {

    /**
     * The activity hosts the dialogs and starts LoginActivity. user_service_master_id goes
     * unchanged into both share requests.
     */
    Activity activity;
    String user_service_master_id;
    Dialog dialog;
    EditText share_phone;
    RadioButton share_edit;

    public ShareCalendar(Activity activity, String user_service_master_id) {
        this.activity = activity;
        this.user_service_master_id = user_service_master_id;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_calendar);
        // The window's current attributes are copied first, so only the width changes to full
        // screen and the rest are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        share_phone = dialog.findViewById(R.id.share_phone);
        share_edit = dialog.findViewById(R.id.share_edit);
        Button share_btn = dialog.findViewById(R.id.share_btn);
        Button share_cancel = dialog.findViewById(R.id.share_cancel);

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number that is empty after trimming sets the field error and sends no request.
                // The same trimmed text is what gets sent.
                if (TextUtils.isEmpty(share_phone.getText().toString().trim())) {
                    share_phone.setError("This field is required");
                    return;
                }
                CheckUser(share_phone.getText().toString().trim());
            }
        });

        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * "view" or "edit", the server's share_permission_mode values.
     */
    private String mode() {
        // The radio button is read when a share request is built, not when the dialog opens, so a
        // change made before Share still counts.
        return share_edit.isChecked() ? "edit" : "view";
    }

    /**
     * Status "success" of the existence check means the number is registered, and its data
     * carries that user's id.
     */
    private void CheckUser(final String phone) {
        // The progress dialog cannot be cancelled and covers only the existence check. Both
        // callbacks dismiss it before acting, and the share requests that follow show none.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        RetrofitClient.getInstance().getApi().checkexistance(phone).enqueue(new Callback<check>() {
            @Override
            public void onResponse(Call<check> call, Response<check> response) {
                progressDialog.dismiss();
                // Any HTTP code other than 200 counts as a server failure, and the body is not
                // read.
                if (response.code() != 200) {
                    new MessageBox(activity, "Oops", "Server not Responding", "", "");
                } else if (response.body().getStatus().equals("success")) {
                    ShareToRegistered(response.body().getData().getId());
                } else {
                    // Any status other than "success" is taken as an unregistered number, so the
                    // invite path gets the typed phone rather than an id.
                    ShareToUnregistered(phone);
                }
            }

            @Override
            public void onFailure(Call<check> call, Throwable t) {
                progressDialog.dismiss();
                new MessageBox(activity, "Oops", "Server not Responding", "", "");
            }
        });
    }

    /**
     * status is "1" for an edit share and "0" for a view share, the values that a shared
     * service's status carries back in the service list.
     */
    private void ShareToRegistered(String user_id) {
        // The mode is read once, so the status digit and the mode text always agree. With edit
        // checked, "1" and "edit" are sent; otherwise "0" and "view".
        final String mode = mode();
        RetrofitClient.getInstance().getApi()
                .sharetoregistereduser(user_service_master_id, user_id, mode.equals("edit") ? "1" : "0", mode)
                .enqueue(new Callback<ShareToRegisteredUserModel>() {
                    @Override
                    public void onResponse(Call<ShareToRegisteredUserModel> call, Response<ShareToRegisteredUserModel> response) {
                        if (response.code() != 200) {
                            new MessageBox(activity, "Oops", "Server not Responding", "", "");
                            return;
                        }
                        // A "401" code inside a 200 reply opens LoginActivity and shows no
                        // message, and the share dialog stays as it is.
                        if (response.body().getCode().equals("401")) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            return;
                        }
                        Shared(response.body().getStatus(), response.body().getMessage());
                    }

                    @Override
                    public void onFailure(Call<ShareToRegisteredUserModel> call, Throwable t) {
                        new MessageBox(activity, "Oops", "Server not Responding", "", "");
                    }
                });
    }

    private void ShareToUnregistered(String phone) {
        // The invite sends the phone in place of a user id and has no status digit, only the mode.
        RetrofitClient.getInstance().getApi()
                .sharetounregistereduser(user_service_master_id, phone, mode())
                .enqueue(new Callback<ShareToUnRegisteredUserModel>() {
                    @Override
                    public void onResponse(Call<ShareToUnRegisteredUserModel> call, Response<ShareToUnRegisteredUserModel> response) {
                        if (response.code() != 200) {
                            new MessageBox(activity, "Oops", "Server not Responding", "", "");
                            return;
                        }
                        if (response.body().getCode().equals("401")) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            return;
                        }
                        Shared(response.body().getStatus(), response.body().getMessage());
                    }

                    @Override
                    public void onFailure(Call<ShareToUnRegisteredUserModel> call, Throwable t) {
                        new MessageBox(activity, "Oops", "Server not Responding", "", "");
                    }
                });
    }

    /**
     * A done share closes the dialog; either way the server's message is shown.
     */
    private void Shared(String status, String message) {
        // On a status other than "success" the dialog stays open, so the user can change the
        // number or mode and share again.
        if (status.equals("success")) {
            dialog.dismiss();
            new MessageBox(activity, "Success", message, "", "");
        } else {
            new MessageBox(activity, "Oops", message, "", "");
        }
    }
}
