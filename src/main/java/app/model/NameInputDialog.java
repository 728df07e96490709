/*
 * Shows a one-field name dialog, checks what the user types and reports the result through
 * NameInputCallback. show stores the callback and drops any earlier dialog. It then builds the
 * content view, which binds the edit field, clear button and error line, and hands it to
 * DialogHelper.createDialog before wiring the buttons. While the user types, a watcher and an
 * input filter keep the confirm button, the clear button and a 56-character cap in step. On
 * confirm the text is checked for blank or illegal content before onConfirm gets the trimmed name.
 * saveState must run while the field still exists and restoreState after a new one is built,
 * because dismissDialog nulls every view field.
 */
package app.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.control.ViewUtils;
import app.util3.DeviceUtils;
import app.util3.FontSizeUtils;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.edittext.VEditText;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.widget.RequiredTextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameInputDialog {
    /**
     * Supplies the layout inflater, the strings and the context for the dialog; it is fixed for
     * the life of the object.
     */
    public final BaseActivity activity;

    public Dialog dialog;

    /**
     * Set on each show; the length filter and the confirm button report nothing while it is null.
     */
    public NameInputCallback callback;

    /**
     * Raw map that holds the saved field content under the keys text, selectionStart and
     * selectionEnd; saveState fills it and restoreState empties it.
     */
    public final HashMap state = new HashMap();

    public VEditText editText;

    /**
     * Wall-clock millis of the last length-limit error. Because it starts at 0, the first overflow
     * is always reported.
     */
    public long lastToastTime = 0;

    public ImageView clearButton;

    public RequiredTextView errorView;

    public NameInputDialog(BaseActivity activity) {
        this.activity = activity;
    }


    public final View createContentView() {

        // Inflated with a null parent, so the dialog decides the view's size.
        final View contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.name_input_layout, null);

        editText = contentView.findViewById(R.id.name_input);
        clearButton = contentView.findViewById(R.id.clear_button);
        errorView = contentView.findViewById(R.id.tv_error);
        ViewUtils.initEditText(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the previous error message.
                errorView.setText("");
                // The confirm button is enabled only while at least one character is present; show
                // starts it disabled.
                if (s.length() >= 1) {
                    ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
                //在input focused状态  input长度变化要操作删除按钮
                boolean shouldShowClearBtn = s.length() >= 1 && editText.isFocused();
                // Uses GONE rather than INVISIBLE, so the hidden clear button takes no room.
                ViewUtils.setVisibility(
                        clearButton, shouldShowClearBtn ? View.VISIBLE : View.GONE);

            }
        });

        // Caps the field at 56 characters. The check adds the inserted source to the whole current
        // length of dest, not only the part kept. Example: with 50 characters present, an
        // 8-character paste gives 58 > 56, so only the first 6 are kept.
        editText.setFilters(new InputFilter[]{(InputFilter) (source, start, end, dest, dstart, dend) -> {
            int dstlen = dest.length();
            if (source.length() + dstlen > 56) {

                // Error reports are throttled: an overflow within 2000 ms of the last report is
                // cut without a message.
                if (callback != null && System.currentTimeMillis() - lastToastTime > 2000) {
                    callback.onError(activity.getString(R.string.name_input_length_limit));
                    lastToastTime = System.currentTimeMillis();
                }
                // When dest already holds 56 characters this returns an empty sequence, so nothing
                // is inserted.
                return source.subSequence(0, 56 - dstlen);
            }
            return source;
        }});

        // Gaining focus shows the error line. Losing focus hides it as INVISIBLE, so the layout
        // keeps its space. The clear button follows both focus and content.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //获得焦点
                ViewUtils.setVisibility(
                        errorView, View.VISIBLE);

                // While a remote device is attached, focusing the field does not raise the system
                // keyboard; otherwise it does.
                if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                    editText.setShowSoftInputOnFocus(false);
                } else {
                    editText.setShowSoftInputOnFocus(true);
                }
            } else {
                //失去焦点
                ViewUtils.setVisibility(
                        errorView, View.INVISIBLE);


            }
            //更新删除按钮的显示状态
            boolean shouldShowClearBtn = hasFocus && editText.length() >= 1;
            ViewUtils.setVisibility(
                    clearButton, shouldShowClearBtn ? View.VISIBLE : View.GONE);

        });
        // Focus is requested before the dialog exists, and again in show after the dialog is
        // displayed.
        editText.requestFocus();

        // The keyboard request is posted 100 ms later instead of being made at once.
        requestKeyboardDelayed(100);

        // Clearing the text fires the watcher, which then disables confirm and hides this button.
        clearButton.setOnClickListener(v -> editText.setText(""));
        return contentView;
    }

    /**
     * Receives either a confirmed name or a message to show; onError receives the length-limit
     * text.
     */
    public interface NameInputCallback {
        void onConfirm(String name);

        void onError(String message);
    }

    public void show(NameInputCallback cb) {
        this.callback = cb;

        // Closes any earlier dialog and nulls the view fields before createContentView, evaluated
        // as an argument of the next call, binds them again.
        dismissDialog();
        dialogHelper = new DialogHelper();
        // With show false, the VDialog call below does the showing. No listener is passed because
        // both buttons get their own click listeners here. Passing false for updateWindow means
        // the window resizes for the keyboard and ignores outside touches.
        dialog = dialogHelper.createDialog(activity, DialogButtons.NEGATIVE, activity.getString(R.string.input_name), activity.getString(R.string.button_cancel), activity.getString(R.string.button_ok), createContentView(), null, false, false, false);
        ((VDialog) dialog).setSoftInputVisible(true);
        ((VDialog) dialog).show();
        editText.requestFocus();

        // Fold and tablet devices cap the button text size at level 3 and flip devices at level 4;
        // when both apply, the flip call runs later.
        if (DeviceUtils.isFoldDevice() || DeviceUtils.isTabletDevice()) {
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView(), 3);
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView(), 3);
        }

        if (DeviceUtils.isFlipDevice()) {
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView(), 4);
            FontSizeUtils.limitFontSize(activity, ((VDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView(), 4);
        }

        ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These guards cover a click that arrives after dismissDialog or while no callback
                // is set.
                if (editText == null) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                Editable editable = editText.getText();
                if (editable != null) {
                    String text = editable.toString();
                    // Text made only of whitespace, such as three spaces, is refused as empty and
                    // fully selected, so the next keystroke replaces it.
                    if (text != null && text.length() > 0 && text.trim().isEmpty()) {
                        errorView.setText(activity.getString(R.string.cannot_empty));
                        EditText editText = NameInputDialog.this.editText;
                        editText.setSelection(0, editable.length());
                        return;
                    }
                    // Non-empty text with any illegal match is refused in the same way, with a
                    // different message.
                    if (!TextUtils.isEmpty(text)) {
                        if (isInvalidName(text)) {
                            errorView.setText(activity.getString(R.string.illegal_character));
                            EditText editText = NameInputDialog.this.editText;
                            editText.setSelection(0, editable.length());
                            return;
                        }
                    }
                    // The name is trimmed, so "  a " arrives as "a". The dialog stays open:
                    // closing it, or flagging a duplicate through showErrorAndSelect, is left to
                    // the callback.
                    callback.onConfirm(text.trim());
                }
            }
        });

        ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        ((VDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only closes the dialog; the callback is not told.
                dismissDialog();
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Unlike DialogHelper.dismissDialog, this also drops the three view fields, so methods that
     * work on the field need a fresh show first.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        editText = null;
        clearButton = null;
        errorView = null;
    }

    /**
     * Marks the typed name as a repeat and selects all of it. A dialog built by show is needed,
     * because errorView and editText are read without a null check.
     */
    public void showErrorAndSelect() {
        errorView.setText(activity.getString(R.string.repeat));
        editText.setSelection(0, editText.getText().length());
    }

    /**
     * Does nothing when no field is bound.
     */
    public void requestKeyboardDelayed(long delayMillis) {
        View context = this.editText;
        if (context == null) {
            return;
        }

        // The runnable reads the field when it runs, after delayMillis, not when it is posted.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showSoftInput(editText);
            }
        }, delayMillis);
    }

    /**
     * Puts the saved text back only when a field exists and text was saved. The selection is
     * restored only if both ends were saved. The map is emptied either way, so a saved state is
     * restored at most once.
     */
    public void restoreState() {
        if (this.editText != null) {
            Object text = this.state.get("text");
            if (text instanceof String) {
                this.editText.setText((String) text);
                Object selectionStart = this.state.get("selectionStart");
                Object selectionEnd = this.state.get("selectionEnd");
                if (selectionStart instanceof Integer && selectionEnd instanceof Integer) {
                    this.editText.setSelection((Integer) selectionStart, (Integer) selectionEnd);
                }
            }
        }

        this.state.clear();
    }

    /**
     * Any older state is dropped first. Nothing is stored when no field is bound or the field has
     * no text object.
     */
    public void saveState() {
        this.state.clear();
        if (this.editText != null) {
            Editable editable = this.editText.getText();
            if (editable != null) {
                String text = editable.toString();
                int selectionStart = this.editText.getSelectionStart();
                int selectionEnd = this.editText.getSelectionEnd();
                this.state.put("text", text);
                this.state.put("selectionStart", selectionStart);
                this.state.put("selectionEnd", selectionEnd);
            }
        }
    }


    /**
     * Builds the window; show replaces it with a new instance each time.
     */
    public DialogHelper dialogHelper;


    /**
     * Returns true when the name contains at least one match of the pattern, so a single match
     * rejects the whole name even if every other character is valid.
     */
    public final boolean isInvalidName(String name) {
        Pattern ILLEGAL_CHARS = Pattern.compile(
                "[<>:\"/\\\\|?*]+" +
                        "|[\uD83C\uDF00-\uD83D\uDDFF]+" +
                        "|[\uD83E\uDD00-\uD83E\uDDFF]+" +
                        "|[\uD83D\uDE00-\uD83D\uDE4F]+" +
                        "|[\uD83D\uDE80-\uD83D\uDEFF]+" +
                        "|[\u2600-\u26FF]\uFE0F?" +
                        "|[\u2700-\u27BF]\uFE0F?" +
                        "|\u24C2\uFE0F?" +
                        "|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}" +
                        "|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?" +
                        "|[#*0-9]\uFE0F?\u20E3" +
                        "|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?" +
                        "|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?" +
                        "|[\u2934\u2935]\uFE0F?" +
                        "|[\u3030\u303D]\uFE0F?" +
                        "|[\u3297\u3299]\uFE0F?" +
                        "|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?" +
                        "|[\u203C\u2049]\uFE0F?" +
                        "|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?" +
                        "|[\u00A9\u00AE]\uFE0F?" +
                        "|[\u2122\u2139]\uFE0F?" +
                        "|\uD83C\uDC04\uFE0F?" +
                        "|\uD83C\uDCCF\uFE0F?" +
                        "|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F" +

                        "[\uD83D\uDC69\u200D\u2764\u200D\uD83D\uDC68]+" +
//                                                                     夫妻（组合键）
                        "|[\uD83D\uDC69\u200D\u2764\u200D\uD83D\uDC69]+|[\uD83D\uDC68\u200D\u2764\u200D\uD83D\uDC68]+" +
//                                                                     接吻（组合键）
                        "|[\uD83D\uDC69\u200D\u2764\u200D\uD83D\uDC8B\u200D\uD83D\uDC68]+" +
                        "|[\uD83D\uDC69\u200D\uD83D\uDC8B\u200D\u2764\u200D\uD83D\uDC69]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC8B\u200D\u2764\u200D\uD83D\uDC68]+" +
//                                                                     带孩子（组合键）
                        "|[\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC66\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC67]+" +
                        "|[\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67]+" +
                        "|[\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC66\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC67]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC66\u200D\uD83D\uDC66]+" +
                        "|[\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67\u200D\uD83D\uDC67]+" +
                        "|[\u26D1\uFE0F]+");
        Matcher matcher = ILLEGAL_CHARS.matcher(name);
        // find looks for a match anywhere in the string instead of requiring the whole string to
        // match.
        return matcher.find();
    }
}
