/*
 * Shows the storage-location settings screen and acts as the view that an SD-card permission
 * presenter drives through callbacks. Two radio buttons switch between internal storage and SD
 * card. Each switch calls the presenter, which answers through showLoading, setStep, showPath,
 * showNotAuthorized or showUnsupportedState to toggle the SD panel, the path text and the category
 * list. Rows in the list and taps on the path text ask the presenter to open a directory. The
 * presenter is attached at the end of onCreate, after every view field is set, because its
 * callbacks touch those fields, and it is destroyed in onDestroy.
 */
package com.vivo.remotecontrol.ui.filetransfer.storagelocation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.scroll.ScrollCallback;
import app.scroll.SpringEffectHelper;
import app.storage.permission.SdPermissionPresenter;
import app.storage.permission.SdPermissionPresenterImpl;
import app.storage.permission.SdPermissionView;
import app.util3.NightModeUtil;

public class StorageLocationActivity extends FragmentActivity implements SdPermissionView {


    // 控键
    public NestedScrollLayout scrollLayout;

    public StorageAdapter storageAdapter;
    public RecyclerView recyclerView;

    public LinearLayout panelLayout;
    public RadioButton internalRadio;
    public RadioButton sdCardRadio;
    /**
     * Created with the activity but only usable after attach in onCreate.
     */
    public SdPermissionPresenter presenter = new SdPermissionPresenterImpl();
    /**
     * Holds the view id of the selected radio. It starts at 0, which matches neither radio, so the
     * first tap on either radio always acts.
     */
    public int checkedId = 0;
    public LinearLayout bottomPanel;
    public TextView emptyText;
    public View shadowView;


    @Override
    public void showUnsupportedState() {
        // Hides the SD-card selector and the bottom panel together.
        panelLayout.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
    }


    @Override
    public void setStep(int phase) {
        // Phase 0 selects internal storage and phase 1 selects the SD card; any other value leaves
        // the selection alone. Recording checkedId here makes the click listeners ignore a later
        // tap on the option the presenter already chose.
        if (phase == 0) {
            internalRadio.setChecked(true);
            checkedId = internalRadio.getId();
        } else if (phase == 1) {
            sdCardRadio.setChecked(true);
            checkedId = sdCardRadio.getId();
        }
    }

    @Override
    public void showPath(String path) {
        // The bottom panel follows the SD selector's visibility. The path text then replaces the
        // category list.
        boolean isSdCardVisible = panelLayout.getVisibility() == View.VISIBLE;
        bottomPanel.setVisibility(isSdCardVisible ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyText.setText(path);
    }

    @Override
    public void showLoading() {
        // Shows both panels so the radios are available while state is loading.
        panelLayout.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotAuthorized() {
        // Brings the category list back in place of the path text. Paths are reloaded before
        // notifyDataSetChanged so the rebound rows show current save directories.
        boolean isSdCardVisible = panelLayout.getVisibility() == View.VISIBLE;
        bottomPanel.setVisibility(isSdCardVisible ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        storageAdapter.refreshStorageInfos();
        storageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled here. A cancelled result or missing data is dropped
        // without telling the presenter; an OK result passes the granted URI and intent flags.
        // Other codes go to super.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                presenter.onPermissionResult(uri, data.getFlags());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_storage_location);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.storage_location);
        ImageButton imBtnBack = findViewById(R.id.im_btn_back);
        // The method reference calls onBackClicked, which finishes the activity.
        imBtnBack.setOnClickListener(this::onBackClicked);

        shadowView = findViewById(R.id.shadow_view);
        scrollLayout = findViewById(R.id.scroll_layout);
        panelLayout = findViewById(R.id.sd_card_layout);
        internalRadio = findViewById(R.id.radioInternal);
        NightModeUtil.setViewNightMode(internalRadio, 0);
        NightModeUtil.setNightTextColor(internalRadio, R.color.file_record_mem_storage_color, R.color.file_record_mem_storage_night_color);
        sdCardRadio = findViewById(R.id.radioSdCard);
        NightModeUtil.setViewNightMode(sdCardRadio, 0);
        NightModeUtil.setNightTextColor(sdCardRadio, R.color.file_record_mem_storage_color, R.color.file_record_mem_storage_night_color);

        internalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id guard stops repeated taps on the selected option from calling the
                // presenter again. Choosing internal calls onCancel, while choosing the SD card
                // calls refreshState.
                if (internalRadio.getId() != checkedId) {
                    checkedId = internalRadio.getId();
                    presenter.onCancel();
                }
            }
        });
        sdCardRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sdCardRadio.getId() != checkedId) {
                    checkedId = sdCardRadio.getId();
                    presenter.refreshState();
                }
            }
        });

        bottomPanel = findViewById(R.id.call_for_action);
        emptyText = findViewById(R.id.sd_empty_text);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the path text go straight to the presenter.
                presenter.openDataDirectory();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        storageAdapter = new StorageAdapter(this);
        recyclerView.setAdapter(storageAdapter);

        SpringEffectHelper.setSpringEffectInternal(this, recyclerView, true);
        storageAdapter.setItemClickListener(new StorageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String locationKey) {
                presenter.openDirectory(locationKey);
                // Platform open-activity animations are looked up by name in the "android"
                // package. getIdentifier returns 0 if a name is absent, and 0 makes
                // overridePendingTransition use no animation for that side.
                int open_enter = getResources().getIdentifier("activity_open_enter", "anim", "android");
                int open_exit = getResources().getIdentifier("activity_open_exit", "anim", "android");
                overridePendingTransition(open_enter, open_exit);
            }
        });
        scrollLayout.setNestedListener(new ScrollCallback() {
            @Override
            public void onVelocityChanged(float velocity) {
                // Fast upward-signed motion shows the top shadow. For example, velocity -80 shows
                // it and -30 hides it; INVISIBLE keeps its layout space so content does not shift.
                if (velocity < -60) {
                    shadowView.setVisibility(View.VISIBLE);
                } else {
                    shadowView.setVisibility(View.INVISIBLE);
                }

            }

            // The remaining scroll callbacks are not used.
            @Override
            public void onScrollChanged2(View who, int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onEdgeReached() {

            }

            @Override
            public void onScrollEnd() {

            }
        });

        // Must come after all findViewById calls, since presenter callbacks may arrive as soon as
        // it is attached.
        presenter.attach(this, this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        presenter.destroy();
    }

    public final void onBackClicked(View view) {
        finish();
    }
}
