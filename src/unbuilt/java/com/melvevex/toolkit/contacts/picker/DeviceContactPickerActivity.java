/*
 * Lists the device's contacts for multi-selection and hands the chosen ones back to the caller.
 * onCreate injects the repository, builds the presenter from it, attaches this activity as its
 * view, and then asks it to load contacts. A select-all row and checkbox stay in step with the
 * adapter's selection. The selection survives recreation under the key "selected_device_contacts".
 * The next menu action returns it under that same key as a Parcelable array, which
 * getSelectedContacts turns back into a list.
 */
package com.melvevex.toolkit.contacts.picker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvevex.managers.contacts.DeviceContact;
import com.melvevex.toolkit.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import ga.DeviceContactPickerPresenter;
import ga.DeviceContactPickerView;

import gb.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import m9.BaseActivity;

import oa.ActivityContactPickerBinding;

import q7.ContactsRepository;

import pa.InjectableActivity;
import pa.SupportInjectable;

import m9.ComponentHolder;

import m9.SupportComponentHolder;

import fb.FontUtils;

public class DeviceContactPickerActivity extends BaseActivity
        implements DeviceContactPickerView, InjectableActivity {

    protected Toolbar toolbar;
    protected LinearLayout selectAllContainer;
    protected CheckBox selectAllCheckBox;
    protected TextView selectAllLabel;
    protected View progressView;
    protected TextView messageView;
    protected FastScrollRecyclerView recyclerView;
    @Inject
    ContactsRepository contactsRepository;

    private DeviceContactPickerPresenter presenter;
    private DeviceContactAdapter adapter;
    private List<DeviceContact> preselectedContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContactPickerBinding binding = ActivityContactPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before the presenter is built, because contactsRepository is filled in by this
        // injection.
        getComponentHolder().inject(this);

        toolbar = binding.toolbar;
        selectAllContainer = binding.selectAllContainer;
        selectAllCheckBox = binding.selectAllCheckbox;
        selectAllLabel = binding.selectAllLabel;
        progressView = binding.progressView;
        messageView = binding.messageView;
        recyclerView = binding.recyclerView;

        presenter = new DeviceContactPickerPresenter(contactsRepository);
        presenter.attachView(this);

        toolbar.setTitle(getString(R.string.contact_picker_title));
        // This menu supplies the action_next item that onNextSelected handles.
        toolbar.inflateMenu(R.menu.frag_campaign_editor);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.setOnMenuItemClickListener(this::onNextSelected);

        fontHelper.applyFont(selectAllLabel, FontUtils.FontSize.REGULAR);

        // Restores the selection saved by onSaveInstanceState. On a fresh start it stays null, and
        // the adapter receives that null.
        if (savedInstanceState != null) {
            preselectedContacts = (List<DeviceContact>) savedInstanceState.getSerializable("selected_device_contacts");
        }

        // Called after the restore, so preselectedContacts is already set whenever showContacts
        // builds the adapter.
        presenter.loadContacts();
        selectAllContainer.setOnClickListener(this::onSelectAllRowClicked);
        selectAllCheckBox.setOnClickListener(this::onSelectAllCheckClicked);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter is null when no contacts were shown, so nothing is saved and the next
        // restore yields null.
        if (adapter != null) {
            outState.putSerializable("selected_device_contacts", new ArrayList<>(adapter.getSelectedItems()));
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private boolean onNextSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            // With no adapter or no rows, the tap is still consumed by returning true but does
            // nothing.
            if (adapter != null && adapter.getItemCount() > 0) {
                if (!adapter.getSelectedItems().isEmpty()) {
                    Intent data = new Intent();
                    // Every selected item is stored into a Parcelable[] array; getSelectedContacts
                    // casts the items back to DeviceContact.
                    data.putExtra("selected_device_contacts", adapter.getSelectedItems().toArray(new Parcelable[adapter.getSelectedItems().size()]));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    SnackbarHelper.show(this, R.string.contact_picker_empty_selection,
                            SnackbarHelper.MessageType.ERROR,
                            R.id.content);
                }
            }
            return true;
        } else {
            // Returning false leaves other menu items unhandled.
            return false;
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(int message) {
        messageView.setText(getString(message));
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        // Progress visibility is left to hideProgress.
        messageView.setVisibility(View.GONE);
        selectAllContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showPermissionMessage() {
        showMessage(R.string.read_device_contacts_permission_banner_message);
    }

    @Override
    public void showContacts(List<DeviceContact> contacts) {
        // An empty list creates no adapter. The select-all, save and next actions then do nothing.
        if (!contacts.isEmpty()) {
            adapter = new DeviceContactAdapter(this, contacts, preselectedContacts, fontHelper);
            // Each item change re-syncs the select-all checkbox.
            adapter.setOnItemSelectedListener(this::updateSelectAllCheckBox);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public ComponentHolder getComponentHolder() {
        return InjectableActivity.Injector.create(this);
    }

    @Override
    public SupportComponentHolder getSupportComponentHolder() {
        return SupportInjectable.Injector.create(this);
    }

    @Override
    protected String getScreenTitle() {
        return null;
    }

    private void onSelectAllRowClicked(View view) {
        // A tap on the row does not toggle the checkbox, so the checked state is flipped here
        // before it is applied.
        toggleSelectAll();
    }

    private void onSelectAllCheckClicked(View view) {
        // The CheckBox has already toggled itself before this click listener runs, so only the new
        // state is applied.
        onSelectAllChanged();
    }

    protected void toggleSelectAll() {
        selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
        applySelectAll();
    }

    protected void onSelectAllChanged() {
        applySelectAll();
    }

    private void applySelectAll() {
        if (adapter != null) {
            if (selectAllCheckBox.isChecked()) {
                adapter.selectAll();
            } else {
                adapter.deselectAll();
            }
        }
    }

    private void updateSelectAllCheckBox(AdapterView parent, View view, int position, long id) {
        // The checkbox is checked only when every row is selected. Example: with 5 rows and 4
        // selected, it is unchecked.
        if (adapter.getItemCount() == adapter.getSelectedItems().size()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * Expects the intent from a RESULT_OK finish. If the extra is absent, the array is null and
     * reading its length throws a NullPointerException.
     */
    public static List<DeviceContact> getSelectedContacts(Intent data) {
        Parcelable[] selectedContactsData = (Parcelable[]) data.getParcelableArrayExtra("selected_device_contacts");
        List<DeviceContact> selectedContacts = new ArrayList(selectedContactsData.length);

        for (Parcelable p : selectedContactsData) {
            selectedContacts.add((DeviceContact) p);
        }

        return selectedContacts;
    }
}
