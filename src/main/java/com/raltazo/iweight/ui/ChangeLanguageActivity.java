/*
 * Lets the user choose the app language from a list of radio-button rows. defaultLanguage holds
 * the current choice, starting from the LANGUAGE preference, and the adapter rebinds the old and
 * new rows on each change. The choice is written back and RESULT_OK is set only when the screen is
 * left with a language other than the one it opened with.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

// 切换界面显示语言
public class ChangeLanguageActivity extends AppCompatActivity {
    /**
     * The selected entry of languageArr; the preference stores this string itself, not an index.
     */
    private String defaultLanguage;
    /**
     * Value at open, compared on back to tell whether anything changed.
     */
    private String initLanguage;
    private String[] languageArr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // Entry 0, auto, is also the preference default. Because the stored value is the entry
        // text, changing an entry's text leaves an old stored value that matches no row, and then
        // no row is checked.
        languageArr = new String[]{"auto", "\u4e2d\u6587\uff08\u7b80\u4f53)", "\u4e2d\u6587\uff08\u7e41\u9ad4)"
                , "English", "\ud55c\uad6d\uc5b4", "\u65e5\u672c\u8a9e", "\u0440\u0443\u0441\u0441\u043a\u0438\u0439"
                , "Le fran\u00e7ais", "Espa\u00f1ol", "Portugu\u00eas", "lingua italiana"
                , "Deutsch", "Ti\u1ebfng vi\u1ec7t", "Polski", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"
                , "Magyarorsz\u00e1g", "\u010cesky", "Slovensko", "Nederlands"
                , "\u0e44\u0e17\u0e22"};
        defaultLanguage = (String) SPUtils.get(this, "LANGUAGE", languageArr[0]);
        initLanguage = defaultLanguage;
        // The toolbar back arrow goes through onBackPressed, so a change is saved the same way as
        // with the system back key.
        findViewById(R.id.ll_actionbar_back).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyItemDecoration(this, 0, R.drawable.divider_horizontal_1px));
        recyclerView.setAdapter(new CLAdapter());
    }

    @Override
    public void onBackPressed() {
        // Only a real change is saved and reported; choosing the original language again leaves
        // the result unset.
        if (!TextUtils.equals(initLanguage, defaultLanguage)) {
            // 切换过语言了
            SPUtils.put(this, "LANGUAGE", defaultLanguage);
            setResult(RESULT_OK);
            WriteLogHandler.getInstance().writeLog("切换语言:" + defaultLanguage);
        }
        super.onBackPressed();
    }

    class CLAdapter extends RecyclerView.Adapter<CLHolder> {

        /**
         * Row last bound as checked, or -1 before any such bind; used to uncheck the previous row
         * when a new one is chosen.
         */
        private int checkedPosition = -1;

        @Override
        public void onBindViewHolder(@NonNull final CLHolder holder, int position) {
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == 0) {
                // Row 0 shows a localized label, but its stored value stays the auto entry.
                holder.languageTv.setText(R.string.auto);
            } else {
                holder.languageTv.setText(languageArr[adapterPosition]);
            }
            // The checked state is worked out from defaultLanguage on every bind, so a recycled
            // row never keeps a stale check.
            if (languageArr[adapterPosition].equals(defaultLanguage)) {
                holder.radioButton.setChecked(true);
                checkedPosition = adapterPosition;
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return languageArr.length;
        }

        @NonNull
        @Override
        public CLHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_change_language_item, parent, false);
            CLHolder holder = new CLHolder(view);
            final CLAdapter adapter = this;
            holder.radioButton.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // The click has already checked the tapped radio; tapping the row that is already
                // selected does nothing.
                if (holder.radioButton.isChecked() && adapter.checkedPosition != position) {
                    defaultLanguage = languageArr[position];
                    if (adapter.checkedPosition != -1) {
                        // Rebinding the old row unchecks it, because its text no longer equals
                        // defaultLanguage, and rebinding the new row records it as
                        // checkedPosition. The false payload makes both partial rebinds.
                        adapter.notifyItemChanged(adapter.checkedPosition, false);
                    }
                    adapter.notifyItemChanged(position, false);
                }
            });
            return holder;
        }
    }

    class CLHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView languageTv;

        CLHolder(@NonNull View itemView) {
            super(itemView);
            languageTv = itemView.findViewById(R.id.title);
            radioButton = itemView.findViewById(R.id.radioButton);
        }
    }
}
