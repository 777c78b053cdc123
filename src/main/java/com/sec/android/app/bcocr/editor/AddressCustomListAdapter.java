/*
 * Lays out one editable address row per AddressData entry directly in a LinearLayout, without a
 * ListView. makeList builds the first rows. addNewLine appends a row only after the caller has
 * added an entry to the shared list, and the removal form of refreshList drops a row after the
 * caller has removed its entry, then rebinds every remaining row. Focus, touch, remove and type
 * clicks go to the EditFieldListener with the row position read from view tags. Text edits go to
 * an EditTextBoxWatcher per row that holds the shared ContactData.
 */
package com.sec.android.app.bcocr.editor;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.widget.EditTextBox;

import java.util.ArrayList;

/**
 * Builds address rows straight into a LinearLayout. Entry i of mAddressData is child i +
 * FIXED_LAYOUT_SIZE of the container. Row positions live in view tags and text watchers, and are
 * rewritten whenever a row is removed.
 */
public class AddressCustomListAdapter implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    public static final String TAG = "AddressListAdapter";

    /**
     * Zero, so every pos + FIXED_LAYOUT_SIZE below equals pos.
     */
    private final int FIXED_LAYOUT_SIZE = 0;

    private Context mContext;
    private LinearLayout mContainer;
    private ArrayList<AddressData> mAddressData;
    private ContactData mContactData;

    LayoutInflater inflater = null;
    private EditFieldListener mEditorEventListener;

    public AddressCustomListAdapter(Context context, ArrayList<AddressData> address, LinearLayout container, ContactData contactData) {
        mContext = context;
        mContainer = container;
        mAddressData = address;
        mContactData = contactData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * itemAdded has no effect here, because new rows come only from addNewLine.
     */
    public void refreshList(boolean itemAdded, boolean itemRemoved, int pos) {
        Log.i(TAG, "refreshList : " + pos);
        if (itemRemoved) {
            removeLine(pos);
        }
    }

    /**
     * Rebinds all rows, then focuses the address box of the child at pos; pos is used as a child
     * index and is not offset by FIXED_LAYOUT_SIZE.
     */
    public void refreshList(boolean refreshItem, int pos) {
        Log.i(TAG, "refreshList #1 : " + pos);

        if (refreshItem && mContainer != null) {
            refreshList();

            final View view = mContainer.getChildAt(pos);
            if (view != null) {
                EditTextBox editInput = (EditTextBox) view.findViewById(R.id.edit_input_address);
                requestEditFieldFocus(editInput);
            }
        }
    }

    public void setEditorEventListener(EditFieldListener listener) {
        mEditorEventListener = listener;
    }

    /**
     * Posted so that the focus request runs after the current work on the UI thread, not in the
     * middle of the rebind that asked for it.
     */
    public void requestEditFieldFocus(final EditTextBox view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                view.setCursorVisible(true);
            }
        });
    }

    public int getCount() {
        return mAddressData != null ? mAddressData.size() + FIXED_LAYOUT_SIZE : 0;
    }

    /**
     * Rewrites every row from mAddressData in order, so the list must already match the container
     * with one child per entry. Text is set after the old watcher is removed and before the new
     * one is added, so filling in the box does not report an edit back to ContactData.
     */
    private void refreshList() {
        if (mAddressData != null && mContainer != null) {
            for (int i = 0; i < mAddressData.size(); i++) {
                int pos = i + FIXED_LAYOUT_SIZE;
                final View view = mContainer.getChildAt(pos);
                final EditTextBox editView = (EditTextBox) view.findViewById(R.id.edit_input_address);
                final TextView typeView = (TextView) view.findViewById(R.id.edit_input_type);
                final ImageButton button = (ImageButton) view.findViewById(R.id.removeButton);

                // The row's watcher is renewed too, or it writes to its old position.
                editView.removeTextChangedListener((EditTextBoxWatcher) view.getTag());
                editView.setText(mAddressData.get(i).address);
                EditTextBoxWatcher watcher = new EditTextBoxWatcher(EditFieldListener.FIELD_ADDRESS, pos, mContactData);
                view.setTag(watcher);
                editView.addTextChangedListener(watcher);
                typeView.setText(OCRUtils.getStringFromAddressType(mContext, mAddressData.get(i).addressType));

                editView.setTag(R.integer.editor_view_id, Integer.valueOf(EditFieldListener.FIELD_ADDRESS));
                // These tags and the button tag are rewritten so that focus, remove and type
                // clicks report the row's new position after an earlier row is removed.
                editView.setTag(R.integer.editor_view_pos, Integer.valueOf(pos));
                typeView.setTag(R.integer.editor_view_type_pos, Integer.valueOf(pos));
                button.setTag(Integer.valueOf(pos));
            }
        }
    }

    /**
     * The entry must already be gone from mAddressData. The child is removed first and the rest
     * are then rebound, so rows below it move up. Example: with rows 0 to 3, removing 1 leaves
     * three children, and the former rows 2 and 3 are retagged as 1 and 2.
     */
    private void removeLine(int pos) {
        Log.i(TAG, "removeLine : " + pos);
        if (mAddressData != null && mContainer != null) {
            mContainer.removeViewAt(pos + FIXED_LAYOUT_SIZE);
            refreshList();
        }
    }

    public void addNewLine() {
        if (mAddressData != null) {
            // Adds a row only when the list has more entries than the container has rows, so a
            // second call with no new entry adds nothing. The new row gets an empty box, the Work
            // label, focus and position size - 1. Example: 3 entries and 2 children add a row at
            // position 2.
            if (mAddressData.size() > mContainer.getChildCount() + FIXED_LAYOUT_SIZE) {
                addLine("", mContext.getString(R.string.ocr_editor_type_work), true, mAddressData.size() + FIXED_LAYOUT_SIZE - 1);
            }
        }
    }

    /**
     * Inflates one row, shows only its address input, wires the watcher and listeners with pos,
     * and appends the row at the end of the container, so pos must equal the row's child index.
     */
    private void addLine(String input, String label, boolean focus, int pos) {
        View view = inflater.inflate(R.layout.edit_add_input_type_remove_line, null);
        view.findViewById(R.id.edit_input).setVisibility(View.GONE);
        view.findViewById(R.id.edit_input_web_address).setVisibility(View.GONE);
        view.findViewById(R.id.edit_input_address).setVisibility(View.VISIBLE);

        final EditTextBox editInput = (EditTextBox) view.findViewById(R.id.edit_input_address);
        final TextView editType = (TextView) view.findViewById(R.id.edit_input_type);
        final ImageButton removeBtn = (ImageButton) view.findViewById(R.id.removeButton);

        editType.setText(label);

        editInput.setPrivateImeOptions("disableEmoticonInput=false");
        // An empty filter array drops any length or character filters the layout set on the box.
        editInput.setFilters(new InputFilter[0]);

        editInput.setFocusable(true);
        editInput.setFocusableInTouchMode(true);

        editInput.setTag(R.integer.editor_view_id, Integer.valueOf(EditFieldListener.FIELD_ADDRESS));
        editInput.setTag(R.integer.editor_view_pos, Integer.valueOf(pos));
        editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        editInput.setSingleLine(false);
        editInput.setText(input);
        EditTextBoxWatcher watcher = new EditTextBoxWatcher(EditFieldListener.FIELD_ADDRESS, pos, mContactData);
        // Kept as the row's tag so refreshList can replace it.
        view.setTag(watcher);
        editInput.addTextChangedListener(watcher);
        // The context must be a RecognitionResultEditActivity, or this cast throws.
        editInput.setOnEditTextBoxChangedListener((RecognitionResultEditActivity) mContext);
        editInput.setOnFocusChangeListener(this);
        editInput.setOnTouchListener(this);

        editInput.setPrivateImeOptions("disableSticker=true;disableGifKeyboard=true;disableLiveMessage=true");

        removeBtn.setTag(Integer.valueOf(pos));
        removeBtn.setOnClickListener(this);


        editType.setText(label);
        editType.setContentDescription(mContext.getString(R.string.bcr_tts_select_address_type) + " , " + label);
        editType.setSoundEffectsEnabled(true);
        editType.setTag(R.integer.editor_view_type_pos, Integer.valueOf(pos));

        editType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the tag instead of capturing pos, so a row that moved up
                // after a removal reports its current position.
                int position = (Integer) v.getTag(R.integer.editor_view_type_pos);
                mEditorEventListener.onTypeFieldClicked(EditFieldListener.FIELD_ADDRESS, position);
            }
        });

        // Always appended at the end, which keeps child order equal to list order only if rows are
        // added in list order.
        mContainer.addView(view);

        if (focus) {
            editInput.requestFocus();
        }
    }

    /**
     * Builds the first rows in list order. It appends to whatever the container already holds, so
     * a second call adds a second set of rows.
     */
    public void makeList() {
        if (mAddressData.size() != 0) {
            int count = mAddressData.size();

            for (int i = 0; i < count; ++i) {
                String label = OCRUtils.getStringFromAddressType(mContext, mAddressData.get(i).addressType);
                String input = mAddressData.get(i).address;
                addLine(input, label, false, i + FIXED_LAYOUT_SIZE);
            }
        }
    }

    /**
     * pos is a child index. Returns null when the container is null or pos is past the last child.
     */
    public EditTextBox getView(int pos) {
        EditTextBox view = null;

        if (mContainer != null && pos < mContainer.getChildCount()) {
            view = (EditTextBox)mContainer.getChildAt(pos).findViewById(R.id.edit_input_address);
        }

        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int position = (Integer) v.getTag(R.integer.editor_view_pos);
        // A focus event from a row whose position is now past the end of the list is logged and
        // dropped; getCount is 0 when the list is null.
        if (position >= getCount()) {
            Log.i(TAG, "Focus!! address onFocusChange position (" + position + ") is bigger han getCount(" + getCount() + ")");
        } else if (mEditorEventListener != null){
            mEditorEventListener.onEditFieldFocused(v, hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        if (mEditorEventListener != null) {
            mEditorEventListener.onRemoveButtonClicked(v, EditFieldListener.FIELD_ADDRESS);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mEditorEventListener != null) {
            mEditorEventListener.onEditFieldTouched(v, event, EditFieldListener.FIELD_ADDRESS);
        }

        // Returning false leaves the touch to the box's own handling, such as placing the cursor.
        return false;
    }
}
