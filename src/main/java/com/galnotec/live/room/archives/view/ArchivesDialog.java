/*
 * Builds a user card in code, anchored to the bottom of the screen, and drives it from
 * ArchivesPresenter. onCreate lays out the name, the fan count and a four-column button grid, then
 * attaches the presenter and asks it to load userId and roomId. The presenter answers through the
 * view callbacks: showCardUser fills the header, showActions rebuilds the buttons, and each tap
 * goes back to presenter.runAction. The dialog keeps its own LifecycleRegistry, which onCreate,
 * onStart and onStop move along.
 */
package com.galnotec.live.room.archives.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.galnotec.live.room.archives.bean.CardUserBen;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.live.room.archives.presenter.ArchivesPresenter;

import java.util.List;

/**
 * The user card: shows the card user loaded by ArchivesPresenter and one button per action.
 */
public class ArchivesDialog extends Dialog implements IArchivesView_V1 {

    /**
     * Action groups shown under the card.
     */
    public enum Action {
        /**
         * This is the only group that showActionGroups turns into a button.
         */
        Report
    }

    private final ArchivesContext archivesContext;
    private final ArchivesPresenter presenter = new ArchivesPresenter();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final long userId;
    private final long roomId;
    private TextView nickView;
    private TextView fansView;
    private GridLayout actionBar;

    public ArchivesDialog(ArchivesContext context, long userId, long roomId) {
        super(context.getContext());
        this.archivesContext = context;
        this.userId = userId;
        this.roomId = roomId;
    }

    public static ArchivesDialog show(ArchivesContext context, String name, long userId, long roomId) {
        return showArchives(context, userId, roomId);
    }

    public static ArchivesDialog show(ArchivesContext context, long userId, long roomId) {
        return showArchives(context, userId, roomId);
    }

    public static ArchivesDialog showDialog(ArchivesContext context, String name, long userId, long roomId) {
        return showArchives(context, userId, roomId);
    }

    /**
     * Opens the card for userId in roomId; a null context shows nothing.
     */
    public static ArchivesDialog showArchives(ArchivesContext context, long userId, long roomId) {
        // The constructor passes context.getContext() to Dialog, so both checks must pass before
        // it runs; callers must handle the null return.
        if (context == null || context.getContext() == null) {
            return null;
        }
        ArchivesDialog dialog = new ArchivesDialog(context, userId, roomId);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        nickView = new TextView(context);
        fansView = new TextView(context);
        // four buttons a row, so that each word keeps to one line on a phone when the card has seven
        actionBar = new GridLayout(context);
        // Buttons fill the grid row by row, and the column weights set in showActions give each
        // column a quarter of the width.
        actionBar.setColumnCount(4);
        root.addView(nickView);
        root.addView(fansView);
        root.addView(actionBar);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // Together with MATCH_PARENT width and WRAP_CONTENT height, this makes the card a
            // full-width sheet along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The lifecycle reaches CREATED before the presenter attaches, so anything the presenter
        // ties to getLifecycle starts from a created state.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        presenter.onAttach(this);
        presenter.onViewCreate();
        // Loading starts only after the views exist, because the presenter's answers write into
        // nickView, fansView and actionBar.
        presenter.setIdsAndLoad(userId, roomId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From CREATED the registry passes through STARTED to RESUMED, so observers get ON_START
        // and then ON_RESUME.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        // Sent before super.onStop, so the registry reaches DESTROYED as the dialog stops.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onStop();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public ArchivesContext getArchivesContext() {
        return archivesContext;
    }

    @Override
    public void showCardUser(CardUserBen card) {
        nickView.setText(card.getNickName());
        // This goes through setFansCount, so the first count and later updates are shown the same
        // way.
        setFansCount(card.getFansCount());
    }

    @Override
    public void setFansCount(int count) {
        fansView.setText(String.valueOf(count));
    }

    /**
     * One text button per action, labelled and coloured from the action's config.
     */
    @Override
    public void showActions(List actions) {
        // Clearing first makes repeated calls replace the buttons rather than add to them.
        actionBar.removeAllViews();
        for (Object o : actions) {
            final PowerManager.IPowerAction action = (PowerManager.IPowerAction) o;
            // Example: "禁言,#333333,1,0" gives the label 禁言 in colour #333333; only the first two
            // parts are used here.
            String[] attr = action.getConfig().split(",");
            TextView btn = new TextView(getContext());
            btn.setText(attr[0]);
            btn.setTextColor(Color.parseColor(attr[1]));
            btn.setPadding(8, 24, 8, 24);
            // the action the button stands for when tapped: a mute's echo swaps it (禁言 -> 取消禁言)
            btn.setOnClickListener(v -> presenter.runAction(v, presenter.actions.get(actionBar.indexOfChild(v))));
            btn.setGravity(Gravity.CENTER);
            // The undefined row spec and the column spec with weight 1 let the grid place buttons
            // in order and split each row's width equally.
            actionBar.addView(btn, new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)));
        }
    }

    @Override
    public void showActionGroups(List actions, List groups) {
        // Adds a button only for Action.Report items, placed after the buttons already in the grid
        // and without clearing them.
        for (Object o : actions) {
            if (o == Action.Report) {
                TextView btn = new TextView(getContext());
                btn.setText("举报");
                btn.setPadding(24, 24, 24, 24);
                btn.setOnClickListener(v -> presenter.runAction(v, PowerManager.IPowerAction.REPORT));
                actionBar.addView(btn);
            }
        }
    }

    @Override
    public void onCardShown() {
        // Skips show when the dialog is already showing, so the presenter may signal this more
        // than once.
        if (!isShowing()) {
            show();
        }
    }
}
