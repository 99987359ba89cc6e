/*
 * A settings dialog for the battery notification, with a switch for the status icon, a grid of
 * eight icon styles (four designs with two variants each), a switch for extra information and an
 * editable list of up to four info units. Edits live in this preference's fields and in a
 * NotificationUnitAdapter whose changes reach a registered observer. refreshMoreInfoList builds
 * the dialog's list rows from the adapter. Closing with a positive result writes everything to
 * Settings and a negative result reloads the stored units; either way the notification service is
 * reset and then connected or disconnected.
 */
package ch.garmevio.battery.core.notifications;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.configure_widget.SelectUnitFragment;
import ch.garmevio.battery.core.configure_widget.UnitSelectionListener;
import ch.garmevio.battery.core.util.BulletIcon;
import ch.garmevio.battery.core.util.StatusTextBuilder;
import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.dialogs.BuilderDialogPreference;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsDialogPreference
        extends BuilderDialogPreference
{
    private LinearLayout iconSelector;
    /**
     * These fields and the non-private methods are package-visible, and each listener object below
     * is given this preference.
     */
    CheckBox showIconOn;
    CheckBox showMoreOn;
    int design;
    int variant;
    NotificationUnitAdapter adapter;
    /**
     * Index of the unit being replaced; showUnitPicker sets it before the picker opens.
     */
    int editingPosition;
    private TextView emptyView;
    private LinearLayout moreInfoList;
    private ImageButton addButton;
    /**
     * True before Jelly Bean, where the extra-info switch is hidden and follows the icon switch.
     */
    boolean narrowLayout;

    private View.OnTouchListener iconTouchListener = new NotificationTouchListener(this);
    private CompoundButton.OnCheckedChangeListener showIconListener = new NotificationCheckedListener(this) ;
    private CompoundButton.OnCheckedChangeListener showMoreListener = new NotificationEnabledListener(this) ;
    private DataSetObserver dataObserver = new NotificationsDataObserver(this) ;
    private View.OnClickListener clickListener = new NotificationItemClickListener(this) ;
    private UnitSelectionListener unitSelectedListener = new NotificationItemAddListener(this);

    public NotificationsDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NotificationsDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // Units are loaded at construction, so getSummary can list them before the dialog is ever
        // opened.
        narrowLayout = Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN;
        adapter = new NotificationUnitAdapter(getContext());
        // With notify-on-change on, every add, insert, remove or clear on the adapter reports to
        // dataObserver.
        adapter.setNotifyOnChange(true);
        adapter.registerDataSetObserver(dataObserver);
        loadUnits();
    }

    final void applySettings() {
        // moreInfoList is set only once the dialog view exists; before that there is no dialog
        // state to apply.
        if (moreInfoList == null) {
            return;
        }
        // Applies the unsaved dialog state; nothing is written to Settings here.
        NotificationServiceManager.applySettings(new NotificationSettings(showIconOn.isChecked(), showMoreOn.isChecked(), design, variant, adapter));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ((TextView) view.findViewById(android.R.id.summary)).setMaxLines(5);
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.notifications_dialog_preference, null);
        // Views must be bound first, because every step below uses them.
        bindViews(dialog);
        // Each switch is set before its listener is attached, so loading the stored value does not
        // trigger the listener.
        showIconOn.setChecked(Settings.isNotificationIconOn(getContext()));
        showIconOn.setOnCheckedChangeListener(showIconListener);
        design = Settings.getNotificationIconDesign(getContext());
        variant = Settings.getNotificationIconVariant(getContext());
        // The grid must exist before highlighting, because highlighting finds the icons by their
        // ids.
        fillIconGrid();
        updateIconHighlight();
        showMoreOn.setChecked(Settings.isNotificationMoreOn(getContext()));
        showMoreOn.setOnCheckedChangeListener(showMoreListener);
        // Here the listener is already attached, so mirroring the icon switch can fire it.
        if (narrowLayout) {
            showMoreOn.setVisibility(View.GONE);
            showMoreOn.setChecked(showIconOn.isChecked());
        }
        addButton.setOnClickListener(clickListener);
        // Called directly so the list's enabled state matches the switch even when setChecked
        // changed nothing.
        showMoreListener.onCheckedChanged(showMoreOn, showMoreOn.isChecked());
        refreshMoreInfoList();
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels with rounding: density 1.5 gives 15.5, which becomes 15 px.
            int pixelPadding = (int) (10*scale + 0.5f);
            showIconOn.setPadding(showIconOn.getPaddingLeft()+pixelPadding, showIconOn.getPaddingTop(), showIconOn.getPaddingRight(), showIconOn.getPaddingBottom());
            pixelPadding = (int) (10*scale + 0.5f);
            showMoreOn.setPadding(showMoreOn.getPaddingLeft()+pixelPadding, showMoreOn.getPaddingTop(), showMoreOn.getPaddingRight(), showMoreOn.getPaddingBottom());

        }
        return dialog;
    }

    private void bindViews(View view)
    {
        showIconOn = (CheckBox) view.findViewById(R.id.mShowIconOn);
        showMoreOn = (CheckBox) view.findViewById(R.id.mShowMoreOn);
        iconSelector = (LinearLayout) view.findViewById(R.id.mIconDesignSelector);
        emptyView = (TextView) view.findViewById(R.id.mEmptyList);
        moreInfoList = (LinearLayout) view.findViewById(R.id.mMoreInfoListEditor);
        addButton = (ImageButton) view.findViewById(R.id.mAddButton);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The stored list receives each unit's copy(), in adapter order.
        if (positiveResult)
        {
            Settings.setNotificationIconOn(getContext(), showIconOn.isChecked());
            Settings.setNotificationMoreOn(getContext(), showMoreOn.isChecked());
            Settings.setNotificationIconDesign(getContext(), design);
            Settings.setNotificationIconVariant(getContext(), variant);
            List units = new ArrayList(4);
            for (int i=0;i < adapter.getCount();i++){
                units.add(((InfoUnit)adapter.getItem(i)).copy());
            }
            Settings.setNotificationUnits(getContext(), units);
        }
        else
        {
            // Cancelling discards list edits by reloading the stored units; the switches and icon
            // choice are read from Settings again when the dialog next opens.
            loadUnits();
        }
        NotificationServiceManager.resetService();
        // This is decided from the stored values, so a cancelled dialog keeps the previous service
        // state.
        if (Settings.isNotificationIconOn(getContext()) || Settings.isNotificationMoreOn(getContext()))
        {
            NotificationServiceManager.connect();
        }
        else
        {
            NotificationServiceManager.disconnect();
        }
        // Redraws the preference so the summary shows the current settings.
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        boolean notificationOn = Settings.isNotificationIconOn(getContext());
        // Extra info counts as on only when it is enabled and at least one unit exists; otherwise
        // a single crossed-out entry is shown.
        boolean addInfoOn = Settings.isNotificationMoreOn(getContext()) && adapter.getCount() > 0;
        StatusTextBuilder builder = new StatusTextBuilder();
        // The switches are read from Settings but the units come from the adapter, which can hold
        // unsaved edits while the dialog is open.
        builder.append(getContext().getString(R.string.charge_level), notificationOn ? BulletIcon.GREEN_CHECK : BulletIcon.RED_CROSS_DISABLED_TEXT);
        if (addInfoOn)
        {
            for (int i=0;i<adapter.getCount();i++) {
                InfoUnit unit = (InfoUnit)adapter.getItem(i);
                builder.appendNewline();
                builder.append(unit.label, BulletIcon.WHITE_BULLET_OFFSET);
            }
        }
        else
        {
            builder.appendNewline();
            builder.append(getContext().getString(R.string.settings_notification_more_information), BulletIcon.RED_CROSS_DISABLED_TEXT);
        }
        return builder.build();
    }

    private void fillIconGrid()
    {
        // Four columns, one per design, each with its two variants stacked vertically.
        for (int d=1;d<=4;d++)
        {
            LinearLayout iconLayout = new LinearLayout(getContext());
            iconLayout.setOrientation(LinearLayout.VERTICAL);
            iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

            for (int v=1;v<=2;v++)
            {
                ImageView iconView = new ImageView(getContext());
                // Every icon previews the 50 percent drawable, for example "d3_v2_50" for design
                // 3, variant 2.
                int icon_id = NotificationSettings.getIconResId(getContext(), 50, d, v);
                iconView.setImageResource(icon_id);
                int padding = (int) AndroidUtils.dpToPx(15.0F);
                iconView.setPadding(padding, padding, padding, padding);
                // view id encodes design and variant
                iconView.setId(10 * d + v);
                // The ids set above run from 11 for design 1, variant 1 to 42 for design 4,
                // variant 2; updateIconHighlight uses the same scheme to find each icon.
                iconView.setOnTouchListener(iconTouchListener);
                iconLayout.addView(iconView);
            }

            iconSelector.addView(iconLayout);
        }
    }

    final void updateIconHighlight()
    {
        int highLightColor;
        // When the icon switch is off, the highlight colour is turned gray by luminance and keeps
        // its alpha; pure red 255,0,0 gives gray 76.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int color = showIconOn.getHighlightColor();
            if (showIconOn.isChecked()) {
                highLightColor = color;
            } else {
                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int gray = (int) (0.587 * g + 0.299 * r + 0.114 * b);
                highLightColor = Color.argb(a, gray, gray, gray);
            }
        }
        else
        {
            // Before Jelly Bean, fixed colours are used instead of the switch's highlight colour.
            highLightColor = showIconOn.isChecked() ? Color.GREEN : Color.LTGRAY;
        }
        for (int d=1;d<=4;d++)
        {
            for (int v=1;v<=2;v++)
            {
                ImageView iconView = (ImageView) iconSelector.findViewById(10 * d + v);
                // Only the icon matching the current design and variant gets a background, so any
                // earlier selection is cleared.
                iconView.setBackgroundColor(d == design && v == variant ? highLightColor : Color.TRANSPARENT);
            }
        }
        // The whole grid is dimmed to 40% while the icon is switched off.
        iconSelector.setAlpha(showIconOn.isChecked() ? 1 : 0.4F);
    }

    void setEnabledState(boolean enabled) {
        emptyView.setAlpha(enabled ? 1 : 0.4F);
        // This redraw also notifies dataObserver, because the adapter reports every data-set
        // change.
        adapter.setItemsEnabled(enabled);
        moreInfoList.setAlpha(enabled ? 1 : 0.4F);
        addButton.setEnabled(enabled);
        addButton.setAlpha(enabled ? 1 : 0.4F);
    }

    private void loadUnits()
    {
        // Replaces the adapter contents with the stored list; clear and addAll each notify
        // dataObserver.
        List units = Settings.getNotificationUnits(getContext());
        adapter.clear();
        adapter.addAll(units);
    }

    final void refreshMoreInfoList()
    {
        if (moreInfoList == null) {
            return;
        }

        // With zero units only the empty hint is shown.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        for (int i=0; i < adapter.getCount(); i++){
            View existingItem = null;
            // Existing rows are passed back to the adapter for reuse, so only missing rows are
            // inflated and added.
            if (i < moreInfoList.getChildCount()) {
                existingItem = moreInfoList.getChildAt(i);
            }
            View view = adapter.getView(i, existingItem, moreInfoList);
            view.findViewById(R.id.mText).setOnClickListener(clickListener);
            view.findViewById(R.id.mPromote).setOnClickListener(clickListener);
            view.findViewById(R.id.mDelete).setOnClickListener(clickListener);
            // Tags carry the row index so one shared clickListener can tell which unit a click
            // belongs to; each refresh rewrites the indices, so they stay correct after a move or
            // delete.
            view.findViewById(R.id.mText).setTag(i);
            view.findViewById(R.id.mPromote).setTag(i);
            view.findViewById(R.id.mDelete).setTag(i);
            if (existingItem==null) {
                moreInfoList.addView(view);
            }
        }
        // Rows left over after a removal are dropped from the end.
        while (moreInfoList.getChildCount() > adapter.getCount())
        {
            moreInfoList.removeViewAt(moreInfoList.getChildCount() - 1);
        }
        // The add button is hidden once four rows exist, which is as many rows as the notification
        // shows.
        addButton.setVisibility(moreInfoList.getChildCount()>=4 ? View.GONE : View.VISIBLE);
    }

    final InfoUnit removeUnitAt(int i)
    {
        // Removes the unit by object, and because notify-on-change is on, the removal reports to
        // dataObserver at once.
        InfoUnit unit = (InfoUnit) adapter.getItem(i);
        adapter.remove(unit);
        return unit;
    }

    void moveUnitUp(int i)
    {
        // Notification is paused so the remove and insert reach dataObserver as a single change.
        adapter.setNotifyOnChange(false);
        // Index 0 cannot move up, but the adapter still reports a change.
        if (i>0)
        {
            InfoUnit unit = removeUnitAt(i);
            adapter.insert(unit, i-1);
        }
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
    }

    final void showUnitPicker(int position)
    {
        editingPosition = position;
        // The context must be an Activity; the picker is shown through the framework fragment
        // manager and given unitSelectedListener.
        FragmentTransaction ft = ((Activity)getContext()).getFragmentManager().beginTransaction();
        SelectUnitFragment fragment = SelectUnitFragment.newInstance();
        fragment.setListener(unitSelectedListener);
        fragment.show(ft, "edit_unit");
    }
}
