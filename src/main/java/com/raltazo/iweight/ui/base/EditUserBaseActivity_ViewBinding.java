/*
 * Connects EditUserBaseActivity's view fields to the layout by id and routes clicks on the photo,
 * confirm, birthday, height and target views to the activity's onClick. The constructor assigns
 * each field and keeps the clickable views, and unbind clears the fields and removes the
 * listeners. The field names and ids here must match the @BindView and @OnClick declarations in
 * the activity, and every lookup is a required one whose message names the field and the method it
 * serves.
 */
package com.raltazo.iweight.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class EditUserBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound; it is set to null in unbind, which makes a second unbind call fail.
     */
    private EditUserBaseActivity target;

    /**
     * Views that got click listeners, kept so that unbind can remove each listener.
     */
    private View photoView;
    private View queryView;
    private View birthdayView;
    private View heightView;
    private View targetView;

    @UiThread
    public EditUserBaseActivity_ViewBinding(EditUserBaseActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditUserBaseActivity_ViewBinding(final EditUserBaseActivity target, View source) {
        // The base class binding runs first, so fields inherited from BaseActivity are assigned
        // before this class's own fields.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.civ_act_edit_user_base_photo, "field 'civActEditUserBasePhoto' and method 'onClick'");
        target.civActEditUserBasePhoto = Utils.castView(view, R.id.civ_act_edit_user_base_photo, "field 'civActEditUserBasePhoto'", CircleImageView.class);
        this.photoView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not open two
        // dialogs or start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The radio group gets no click listener here; onCreate attaches its change listener.
        target.rgActEditUserBaseSex = Utils.findRequiredViewAsType(source, R.id
                .rg_act_edit_user_base_sex, "field 'rgActEditUserBaseSex'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_edit_user_query, "field 'btnEditUserQuery' and method 'onClick'");
        target.btnEditUserQuery = Utils.castView(view, R.id.btn_edit_user_query, "field 'btnEditUserQuery'", Button.class);
        this.queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editUserItemName = Utils.findRequiredViewAsType(source, R.id
                .edit_user_item_name, "field 'editUserItemName'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_user_item_birthday, "field 'editUserItemBirthday' and method 'onClick'");
        target.editUserItemBirthday = Utils.castView(view, R.id.edit_user_item_birthday, "field 'editUserItemBirthday'", ConstraintLayout.class);
        this.birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_user_item_height, "field 'editUserItemHeight' and " +
                "method 'onClick'");
        target.editUserItemHeight = Utils.castView(view, R.id.edit_user_item_height, "field 'editUserItemHeight'", ConstraintLayout.class);
        this.heightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_user_item_target, "field 'editUserItemTarget' and method 'onClick'");
        target.editUserItemTarget = Utils.castView(view, R.id.edit_user_item_target, "field 'editUserItemTarget'", ConstraintLayout.class);
        this.targetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The athlete-mode row is bound only as a field; it has no click routing.
        target.editUserItemAthleteMode = Utils.findRequiredViewAsType(source, R.id
                .edit_user_item_athlete_mode, "field 'editUserItemAthleteMode'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes any later unbind throw instead of clearing the fields twice.
        EditUserBaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.civActEditUserBasePhoto = null;
        target.rgActEditUserBaseSex = null;
        target.btnEditUserQuery = null;
        target.editUserItemName = null;
        target.editUserItemBirthday = null;
        target.editUserItemHeight = null;
        target.editUserItemTarget = null;
        target.editUserItemAthleteMode = null;

        // Removing the listeners stops the views from holding references to the activity through
        // the anonymous listeners; the base bindings are cleared last.
        this.photoView.setOnClickListener(null);
        this.photoView = null;
        this.queryView.setOnClickListener(null);
        this.queryView = null;
        this.birthdayView.setOnClickListener(null);
        this.birthdayView = null;
        this.heightView.setOnClickListener(null);
        this.heightView = null;
        this.targetView.setOnClickListener(null);
        this.targetView = null;

        super.unbind();
    }
}
