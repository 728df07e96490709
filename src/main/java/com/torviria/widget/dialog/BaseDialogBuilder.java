/*
 * Collects a VDialog's contents through chainable setters that only store values, then builds the
 * dialog in create. create adds the parts to the dialog's body in a fixed order, whatever order
 * the setters were called in. It also wires the three buttons and keeps the created views and the
 * dialog, so the view getters other than getCustomView return null until create has run.
 * Subclasses record set parts in partFlags and style the dialog in styleCreatedDialog, called at
 * the end of create, and in styleShownDialog, called from the show listener that create installs.
 */
package com.torviria.widget.dialog;

import app.dialog.ThemedAlertDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds a VDialog: icon, header, title, subtitle, message, hint, tip, progress and footer
 * texts, a custom view, a list of items and up to three buttons.
 */
public abstract class BaseDialogBuilder {
    protected final Context context;
    protected int themeResId;
    private int iconRes;
    private CharSequence header;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence message;
    private CharSequence hint;
    private CharSequence tip;
    private CharSequence bottom;
    private CharSequence progress;
    private CharSequence footer;
    protected View customView;
    private CharSequence[] items;
    private DialogInterface.OnClickListener itemsListener;
    /**
     * Indexed by slot: 0 is positive, 1 negative and 2 neutral, which is the order create reads
     * them in.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private boolean cancelable = true;
    private DialogInterface.OnKeyListener keyListener;
    private VDialog dialog;
    private TextView titleView;
    private TextView subtitleView;
    private TextView footerView;
    private VDialogContentMessageTextView messageView;
    private View customBottomView;

    protected BaseDialogBuilder(Context context, int themeResId) {
        this.context = context;
        // A negative theme id becomes 0, which lets Dialog fall back to the context's default
        // dialog theme.
        this.themeResId = themeResId < 0 ? 0 : themeResId;
    }

    /**
     * Maps a button id to its array slot: for example, BUTTON_NEGATIVE gives 1, and any id that is
     * neither positive nor negative, valid or not, lands in slot 2 with the neutral button.
     */
    private static int slot(int which) {
        return which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
    }

    private BaseDialogBuilder button(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // A later call for the same button replaces both its text and its listener; a null text
        // makes create hide that button.
        buttonTexts[slot(which)] = text;
        buttonListeners[slot(which)] = listener;
        return this;
    }

    private CharSequence text(int resId) {
        // Resource id 0 gives a null text, so passing 0 hides the button instead of attempting a
        // lookup.
        return resId != 0 ? context.getText(resId) : null;
    }

    public BaseDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public BaseDialogBuilder setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public BaseDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Clears the texts, the custom view and the items. */
    public BaseDialogBuilder resetContent() {
        // Buttons, icon, cancelable flag, theme and the key and show listeners are kept, so one
        // builder can be refilled with new content and create called again.
        header = title = subtitle = message = hint = tip = bottom = progress = footer = null;
        customView = null;
        items = null;
        itemsListener = null;
        return this;
    }

    public BaseDialogBuilder setFooter(CharSequence footer) {
        this.footer = footer;
        return this;
    }

    public BaseDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // The listener gets the dialog and the clicked position, and create dismisses the dialog
        // after every item click.
        this.items = items;
        this.itemsListener = listener;
        return this;
    }

    public BaseDialogBuilder x(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    /**
     * y and z set the neutral button from a resource id or a text; A and B below do the same for
     * the negative button.
     */
    public BaseDialogBuilder y(int resId, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEUTRAL, text(resId), listener);
    }

    public BaseDialogBuilder z(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    public BaseDialogBuilder A(int resId, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEGATIVE, text(resId), listener);
    }

    public BaseDialogBuilder B(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public BaseDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    /** The main (positive) button: its click reports BUTTON_POSITIVE. */
    public BaseDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_POSITIVE, text(resId), listener);
    }

    public BaseDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public BaseDialogBuilder G(CharSequence progress) {
        this.progress = progress;
        return this;
    }

    public BaseDialogBuilder H(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Goes through H, so both set the same field, and a resource id set here wins over a drawable
     * from setIcon(Drawable).
     */
    public BaseDialogBuilder setIcon(int iconRes) {
        return H(iconRes);
    }

    public BaseDialogBuilder I(CharSequence header) {
        this.header = header;
        return this;
    }

    public BaseDialogBuilder setView(View view) {
        this.customView = view;
        return this;
    }

    public BaseDialogBuilder setTipText(CharSequence tip) {
        this.tip = tip;
        return this;
    }

    public BaseDialogBuilder setBottomText(CharSequence bottom) {
        this.bottom = bottom;
        return this;
    }

    private TextView addText(VDialog dialog, CharSequence text) {
        // An unset part adds nothing and returns null, which is why getSubtitleView, getFooterView
        // and getCustomBottomView return null for parts never set. Each added view is appended to
        // the body, so the call order in create is the order on screen.
        if (text == null) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(text);
        dialog.setCustomView(view);
        return view;
    }

    /** Creates the dialog from what was set. */
    public Dialog create() {
        VDialog d = new VDialog(context, themeResId);
        // An icon resource takes precedence over a drawable when both are set, and the icon
        // becomes the first view of the body.
        if (iconRes != 0 || iconDrawable != null) {
            ImageView icon = new ImageView(context);
            Drawable drawable = iconRes != 0 ? context.getDrawable(iconRes) : iconDrawable;
            icon.setImageDrawable(drawable);
            d.setCustomView(icon);
        }
        // The header goes into the scrolling body, while the title has its own view above the
        // body, so the header shows under the title.
        addText(d, header);
        d.setTitle(title);
        // Views are read back from each new dialog, so after create the getters refer to the
        // dialog made by the latest call.
        titleView = d.getTitleView();
        subtitleView = addText(d, subtitle);
        d.setMessage(message);
        messageView = d.getMessageView();
        addText(d, hint);
        addText(d, progress);
        if (items != null) {
            // The list sits inside the dialog's ScrollView, so it is measured with an at-most
            // height of Integer.MAX_VALUE >> 2, which fits the 30 bits a MeasureSpec keeps for its
            // size. The list then takes the height of all its rows, and the outer view does the
            // scrolling.
            ListView list = new ListView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec,
                            View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                }
            };
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (itemsListener != null) {
                    itemsListener.onClick(d, position);
                }
                // Dismisses on every item click, even when no listener was set.
                d.dismiss();
            });
            d.setCustomView(list);
        }
        // The view from setView comes after the items. Because it is the same instance each time,
        // a second create moves it out of the earlier dialog's body into the new one.
        if (customView != null) {
            d.setCustomView(customView);
        }
        addText(d, tip);
        customBottomView = addText(d, bottom);
        footerView = addText(d, footer);
        // All three buttons are set every time; any slot whose text is null stays hidden.
        d.setButton(DialogInterface.BUTTON_POSITIVE, buttonTexts[0], buttonListeners[0]);
        d.setButton(DialogInterface.BUTTON_NEGATIVE, buttonTexts[1], buttonListeners[1]);
        d.setButton(DialogInterface.BUTTON_NEUTRAL, buttonTexts[2], buttonListeners[2]);
        d.setCancelable(cancelable);
        if (keyListener != null) {
            d.setOnKeyListener(keyListener);
        }
        // The builder's own wrapper is always the show listener, so a listener given to
        // setOnShowListener here runs through it, after styleShownDialog.
        d.setOnShowListener(styleOnShowListener);
        styleCreatedDialog(d);
        // Kept for the button text view getters, which return null until create has run.
        dialog = d;
        return d;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public VDialogContentMessageTextView getMessageView() {
        return messageView;
    }

    public TextView getNegativeButtonTextView() {
        return dialog != null ? dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView() : null;
    }

    public TextView getNeutralButtonTextView() {
        return dialog != null ? dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getButtonTextView() : null;
    }

    public VDialogContentMessageTextView getContentMessageView() {
        return messageView;
    }

    public TextView getFooterView() {
        return footerView;
    }

    public View getCustomView() {
        return customView;
    }

    public View getCustomBottomView() {
        return customBottomView;
    }

    /**
     * The dialog type a subclass builds; the alert-dialog builder sets 2.
     */
    public int dialogType;

    /**
     * Bit field of the parts a subclass has set: 1 title, 2 icon, 4 description, 0x10 message,
     * 0x2000 loading, 0x8000 items, 0x20000 multi choice, 0x40000 single choice, 0x80000 custom
     * view, 0x100000 positive, 0x200000 negative and 0x400000 neutral button.
     */
    public int partFlags;

    private Drawable iconDrawable;
    private DialogInterface.OnShowListener showListener;

    /**
     * Set as the dialog's show listener: styles the shown dialog through styleShownDialog, then tells the
     * listener given to setOnShowListener.
     */
    public final DialogInterface.OnShowListener styleOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            // onShow only receives a DialogInterface, hence the type check; styling comes before
            // the caller's listener so that listener sees the styled dialog.
            if (dialogInterface instanceof Dialog) {
                styleShownDialog((Dialog) dialogInterface);
            }
            if (showListener != null) {
                showListener.onShow(dialogInterface);
            }
        }
    };

    public BaseDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public ThemedAlertDialogBuilder N(String text, int value, boolean flag) {
        return null;
    }

    /**
     * Styles the created dialog before it is shown; subclasses add their own styling.
     */
    public void styleCreatedDialog(Dialog dialog) {
    }

    /**
     * Styles the dialog once it is shown, when its buttons exist.
     */
    public void styleShownDialog(Dialog dialog) {
    }

    public Context getContext() {
        return context;
    }

    /**
     * True when a title was set, so the content needs no padding of its own above it.
     */
    public boolean hasTitle() {
        // Reads partFlags, not the title field, so it stays false after setTitle unless a subclass
        // has set bit 1.
        return (partFlags & 1) == 1;
    }

    /**
     * True when an icon or a description was set, which stand above the content.
     */
    public boolean hasIconOrDescription() {
        // True if either bit is set: for example, partFlags 0x4 gives true, while 0x10 (message
        // only) gives false.
        return (partFlags & (2 | 4)) != 0;
    }

    public BaseDialogBuilder setIcon(Drawable drawable) {
        this.iconDrawable = drawable;
        return this;
    }
}
