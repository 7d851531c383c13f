/*
 * A dialog pinned to the bottom of the screen that lists deductions the user can apply to a
 * payment. The caller sets the listener and payment amount with setSelectListener, then shows the
 * dialog. onCreateDialog builds the window, binds views, attaches the adapter and starts
 * DeductionLoadTask, which appends fetched entries to the shared deductions list. Tapping an
 * available entry reports it to the listener and closes the dialog.
 */
package com.valnonor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnonor.sdk.adapter.DeductionAdapter;
import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.domain.OnDeductionSelectedListener;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class DeductionDialogFragment extends DialogFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Assigned in onCreateDialog and read by the load task and the listeners, so it is null until
     * the dialog is created.
     */
    Context context;
    private Dialog dialog;
    private View disabledView;
    private RelativeLayout disabledLayout;
    private TextView disabledText;
    private ImageView closeButton;
    private RelativeLayout useLayout;
    private View useView;
    private TextView useText;
    private TextView boxText;
    private ListView listView;
    DeductionAdapter adapter;
    private OnDeductionSelectedListener listener;
    /**
     * The adapter wraps this same list object, and DeductionLoadTask appends to it, so new entries
     * show after notifyDataSetChanged.
     */
    List<DeductionInfo> deductions = new ArrayList<>();
    /**
     * Sent as mm in the load request; it stays 0.0 unless setSelectListener runs before the dialog
     * is created.
     */
    Double money = 0.0D;

    private void initViews() {
        closeButton = (ImageView) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "deduction_close"));
        closeButton.setOnClickListener(new DeductionCloseListener(this));

        // The disabled and use tab views are looked up here but get no listeners or content in
        // this class.
        disabledLayout = (RelativeLayout) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_rl_disabled"));
        useLayout = (RelativeLayout) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_rl_use"));
        disabledView = this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_view_disabled"));
        useView = this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_view_user"));
        disabledText = (TextView) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_tv_disabled"));
        useText = (TextView) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_tv_use"));

        boxText = (TextView) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "deduction_box"));
        boxText.setOnClickListener(new DeductionBoxClickListener(this));
        listView = (ListView) this.dialog.findViewById(MResource.getIdByName(this.context, "id", "fragment_deduction_listview"));
    }

    private void setupList() {
        adapter = new DeductionAdapter(this.context, deductions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The load starts only after the adapter is set, so the task's notify call has an adapter
        // to refresh.
        loadDeductions();
    }

    public void loadDeductions() {
        new DeductionLoadTask(this).execute();
    }

    /**
     * Call this before showing the dialog: the load task reads money when the dialog is created,
     * and onItemClick reports selections to this listener.
     */
    public void setSelectListener(OnDeductionSelectedListener deductionListener, Double value) {
        this.listener = deductionListener;
        this.money = value;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.context = getActivity();
        this.dialog = new Dialog(getActivity(), MResource.getIdByName(context, "style", "style_dialog"));
        // The dialog spans the bottom edge of the screen.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(context, "layout", "valnonor_fragment_deduction"));
        // Touching outside the dialog cancels it without reporting any selection.
        this.dialog.setCanceledOnTouchOutside(true);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initViews();
        setupList();
        return this.dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only entries whose av equals "1" are selectable; tapping any other entry does nothing
        // and the dialog stays open.
        if (deductions.get(position).getAv().equals("1")) {
            listener.onDeductionSelected(deductions.get(position));
            dismiss();
        }
    }
}
