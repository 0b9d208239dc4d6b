/*
 * Previews a store applite in a full-screen dialog with a transparent background, and lets the
 * user install, uninstall or open it. setApplite stores the applite in the arguments, and
 * onActivityCreated reads it back. It then binds the title, description, images and buttons, and
 * asks ScanResultHandler whether the applite's action set is already stored. If it is stored, only
 * Uninstall is offered. If not, a download starts with this dialog as the ActionSetListener, and
 * onActionSetSelected then shows Install plus the security code field for password-protected sets.
 * Install saves the set, queues an INSTALLED event job and swaps Install for Open.
 */
package com.talvazo.applite.android.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.AppStatus;
import com.talvazo.applite.android.enums.AuthType;
import com.talvazo.applite.android.enums.Source;
import com.talvazo.applite.android.history.ActionEventLogger;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.listeners.ActionSetListener;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.StoreApplite;
import com.talvazo.applite.android.util.ActionJsonParser;

public class ApplitePreviewDialog extends DialogFragment implements
        ActionSetListener {
    private static final String TAG = ApplitePreviewDialog.class
            .getSimpleName();
    /**
     * Created lazily by getManager on first use, not in a constructor.
     */
    private ScanResultHandler manager;
    StoreApplite applite;
    TextView installCountView;
    Button installButton;
    /**
     * Stays null until onActionSetSelected delivers the downloaded set; the Install handler does
     * nothing before then.
     */
    ActionSet actionSet;
    EditText securityCodeInput;
    private TextView sizeView;
    private Button uninstallButton;
    private TextView revisionView;
    /**
     * Shown as the revision text in onActionSetSelected; nothing in this class changes it.
     */
    private String version = "1.0.0";
    Button openButton;

    /**
     * Must be called before the dialog is shown. The applite goes into the arguments too, which
     * the framework keeps when it recreates the dialog; onActivityCreated reads it back.
     */
    public void setApplite(final StoreApplite applite) {
        this.applite = applite;
        final Bundle args = new Bundle();
        args.putSerializable("applite", applite);
        setArguments(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frg_dialog_applite_preview,
                container, false);

        getDialog().setTitle(R.string.frg_cxt_cat_title);

        final ImageButton closeButton = (ImageButton) view
                .findViewById(R.id.btn_frg_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });
        sizeView = (TextView) view.findViewById(R.id.app_size);
        installCountView = (TextView) view
                .findViewById(R.id.app_install_count);
        revisionView = (TextView) view.findViewById(R.id.app_revision);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindAppDetails must run before refreshInstallState, because it assigns installButton and
        // uninstallButton, which refreshInstallState uses.
        applite = (StoreApplite) getArguments().getSerializable("applite");
        bindAppDetails();
        refreshInstallState();
    }

    private void refreshInstallState() {
        try {
            // Interim text while the install state is worked out; onActionSetSelected replaces it
            // with "Install".
            installButton.setText("Please wait...");
            Long appliteId = applite.getId();
            // A locally stored action set for this id means the applite is already installed, so
            // Uninstall is offered in place of Install and the footer is hidden.
            if (getManager().hasActionSet(appliteId)) {
                installButton.setVisibility(View.INVISIBLE);
                uninstallButton.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.applite_preview_footer)
                .setVisibility(View.INVISIBLE);
            } else {
                // This dialog is passed as the ActionSetListener, so the fetched set comes back
                // through onActionSetSelected, which shows the Install button.
                getManager().downloadActionSetById(this, appliteId,
                        Source.APPLITE_STORE);
            }
        } catch (final Exception ex) {
            // Any failure is only logged, so the install button can be left reading "Please
            // wait...".
            Log.e(TAG, "Exception in loading Applite preview", ex);
        }
    }

    private void refreshDetails() {
    }

    private void bindAppDetails() {
        TextView titleView = (TextView) getView().findViewById(R.id.a_title);
        TextView descView = (TextView) getView().findViewById(R.id.a_description);
        titleView.setText(applite.getTitle());
        descView.setText(applite.getDesc());

        ImageView logoImage = (ImageView) getView().findViewById(
                R.id.img_app_logo);
        String logoUrl = applite.getLogoUrl();
        // A null or empty logo URL falls back to the bundled icon drawable.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            Glide.with(getView().getContext()).load(logoUrl)
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception exception,
                                final String model,
                                final Target<GlideDrawable> target,
                                final boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GlideDrawable resource,
                                final String model, final Target<GlideDrawable> target,
                                final boolean isFromMemoryCache, final boolean isFirstResource) {
                            return false;
                        }
                    }).into(logoImage);
        } else {
            Glide.with(getView().getContext()).load(R.drawable.applite_icon).centerCrop().into(logoImage);
        }

        ImageView bgImage = (ImageView) getView().findViewById(R.id.img_app_bg);
        String bgUrl = applite.getBgUrl();
        // The background follows the same rule as the logo: a remote image if a URL is given,
        // otherwise the bundled default background.
        if (bgUrl != null && !bgUrl.isEmpty()) {
            Glide.with(getView().getContext()).load(bgUrl)
                    .centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception exception,
                                final String model,
                                final Target<GlideDrawable> target,
                                final boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GlideDrawable resource,
                                final String model, final Target<GlideDrawable> target,
                                final boolean isFromMemoryCache, final boolean isFirstResource) {
                            return false;
                        }
                    }).into(bgImage);
        } else {
            Glide.with(getView().getContext()).load(R.drawable.bg_default).centerCrop()
                    .into(bgImage);
        }

        securityCodeInput = (EditText) getView().findViewById(R.id.a_sec_code);

        installButton = (Button) getView().findViewById(R.id.btn_install);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (actionSet != null) {
                    // Installation proceeds when the set has no security preference, when the
                    // preference is anything other than PASSWORD, or when the trimmed input equals
                    // the set's system code. For example, with code "1234" the input " 1234 "
                    // installs, while "12345" silently does nothing.
                    if (actionSet.getSecurityPreference() == null
                            || !actionSet.getSecurityPreference().equals(
                                    AuthType.PASSWORD)
                            || securityCodeInput.getText().toString().trim()
                                    .equals(actionSet.getSystemCode())) {
                        getManager().saveActionSet(actionSet);
                        // Queues a background job that records an INSTALLED event for this set's
                        // id and version.
                        AppliteApplication
                                .getInstance()
                                .getJobManager()
                                .addJobInBackground(new ActionEventLogger(actionSet.getId(),
                                        actionSet.getVersion(),
                                        AppStatus.INSTALLED));
                        Toast.makeText(getView().getContext(),
                                "Applite installed successfully.",
                                Toast.LENGTH_LONG).show();
                        // The shown count is the set's scan count plus one, for example 41 becomes
                        // 42; it is not read again from storage.
                        installCountView.setText(String.valueOf(actionSet
                                .getScanCount() + 1));
                        securityCodeInput.setVisibility(View.INVISIBLE);
                        installButton.setVisibility(View.INVISIBLE);
                        openButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        uninstallButton = (Button) getView().findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Removes the stored set by the applite's id, shows a toast, then closes the
                // dialog.
                getManager().deleteActionSet(applite.getId());
                Toast.makeText(getView().getContext(),
                        "Applite uninstalled successfully.", Toast.LENGTH_LONG)
                        .show();
                getDialog().dismiss();
            }
        });

        openButton = (Button) getView().findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Opens the stored set, finishes the activity that owns the dialog, then dismisses
                // the dialog.
                getManager().openActionSet(applite.getId());
                getDialog().getOwnerActivity().finish();
                getDialog().dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The empty RelativeLayout is only the initial content. DialogFragment replaces the
        // dialog's content with the view from onCreateView when that view is not null.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        Color.TRANSPARENT));
        // The window fills the screen, and its transparent background lets the inflated layout
        // draw the visible frame.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    /**
     * Builds the handler from the view's context, so the first call must come after onCreateView
     * has produced a view.
     */
    final ScanResultHandler getManager() {
        if (manager == null) {
            manager = new ScanResultHandler(getView().getContext());
        }
        return manager;
    }

    @Override
    public void onActionSetSelected(final ActionSet actionSet) {
        this.actionSet = actionSet;
        // Switches from the interim "Please wait..." state to an installable one.
        installButton.setText("Install");
        installButton.setVisibility(View.VISIBLE);
        uninstallButton.setVisibility(View.INVISIBLE);
        // The security code field is made visible only for PASSWORD-protected sets; otherwise it
        // keeps whatever visibility the layout gave it.
        if (this.actionSet.getSecurityPreference() != null
                && this.actionSet.getSecurityPreference().equals(
                        AuthType.PASSWORD)) {
            securityCodeInput = (EditText) getView().findViewById(
                    R.id.a_sec_code);
            securityCodeInput.setVisibility(View.VISIBLE);
        }
        // Any exception while filling size, install count and revision is swallowed, so the button
        // changes above still take effect.
        try {
            sizeView.setText(ActionJsonParser.jsonSize(actionSet));
            installCountView.setText(String.valueOf(actionSet.getScanCount()));
            revisionView.setText(version);
        } catch (final Exception e) {
            // ignore errors while filling the detail fields
        }
        refreshDetails();
    }
}
