/*
 * Shows a non-cancelable prompt to connect a fitness service, with content chosen by an integer
 * type. The caller creates it through newInstance, optionally sets the OK and cancel listeners,
 * and then shows it. onCreateView inflates the layout, picks the image, text and button label from
 * the stored type, and makes both buttons dismiss before calling their listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raltazo.iweight.R;

public class SyncFitDialog extends DialogFragment {

    private View.OnClickListener okClickListener, cancelClickListener;

    /**
     * The index goes into the arguments Bundle under "type" so onCreateView can read it back. With
     * setCancelable(false), back presses and outside taps do not close the dialog, so only the two
     * buttons can.
     */
    public static SyncFitDialog newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("type", index);
        SyncFitDialog fragment = new SyncFitDialog();
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, and the look comes from the MyDialog
        // theme instead.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.dialog_sync_fit, container, false);
        Bundle arguments = getArguments();

        Button button = view.findViewById(R.id.btn_ok);
        button.setOnClickListener(view1 -> {
            // Dismisses first and calls the listener only if one was set, so the dialog still
            // closes when no listener was given.
            this.dismiss();
            if (okClickListener != null) {
                okClickListener.onClick(view1);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            this.dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
        });
        if (arguments != null) {
            ImageView fitImg = view.findViewById(R.id.fit_img);
            TextView fitText = view.findViewById(R.id.fit_text);
            int type = arguments.getInt("type");
            // Type 0 selects the Google Fit content, and any other value, such as 1, selects
            // Fitbit. Without arguments the layout's own content and label stay.
            if (type == 0) {
                fitImg.setImageDrawable(getResources().getDrawable(R.mipmap.tips_googlefit));
                fitText.setText(R.string.sync_google_fit_describe);
                button.setText(R.string.connect_google_fit);
            } else {
                fitImg.setImageDrawable(getResources().getDrawable(R.mipmap.tips_fitbit));
                fitText.setText(R.string.connect_to_fitbit_tips_txt);
                button.setText(R.string.connect_to_fitbit_bt);
            }
        }
        return view;
    }
}
