/*
 * Binds a list of PhoneNumberData entries to recycled row views, each with an editable number box,
 * a type label and a remove button. getView fills a row, forces the number box left to right under
 * right-to-left locales, and attaches a new EditTextBoxWatcher for the row's position. Touches,
 * focus changes, removals and type clicks are passed on to the EditFieldListener from
 * setEditorEventListener. Both refreshList methods rebind the list and set focus flags, which the
 * next matching getView uses up to post a delayed focus request. The context must be the
 * RecognitionResultEditActivity, which getView casts it to.
 */
package com.sec.android.app.bcocr.editor;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.widget.EditTextBox;

import java.util.ArrayList;
import java.util.Locale;

public class PhoneNumberListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {

    /**
     * Caches one row's child views and the watcher currently on its text box, so that a recycled
     * row can detach that watcher first.
     */
    public static class ListViewHolder {
        public EditTextBox editInput;
        public TextView editType;
        public ImageButton removeBtn;
        public EditTextBoxWatcher watcher;
    }

    private Context mContext;

    /**
     * Used up by the next bind of the last row, which then takes focus.
     */
    private boolean mIsItemAdded = false;
    ArrayList<PhoneNumberData> itemList = null;

    LayoutInflater inflater = null;
    private int mLayout;
    /**
     * Row that should take focus on its next bind; -1 means no row.
     */
    private int mFocusPosition = -1;

    private EditFieldListener mEditorEventListener;

    public static final String TAG = "PhoneNumberListAdapter";
    private ContactData mContactData;


    public PhoneNumberListAdapter(Context context, ArrayList<PhoneNumberData> data, int layout, ContactData cData) {
        this.mContext = context;
        mLayout = layout;
        itemList = data;
        this.mContactData = cData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int pos) {
        return itemList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Rebinds the list and records whether the last row was just added. focusPosition replaces the
     * pending one only when isItemRemoved is true.
     */
    public void refreshList(boolean isItemAdded, boolean isItemRemoved, int focusPosition) {
        notifyDataSetChanged();

        mIsItemAdded = isItemAdded;
        if (isItemRemoved) {
            mFocusPosition = focusPosition;
        }
    }

    /**
     * Rebinds the list and always makes focusPosition the row that takes focus next.
     */
    public void refreshList(int focusPosition) {
        notifyDataSetChanged();
        mFocusPosition = focusPosition;
    }

    public void setEditorEventListener(EditFieldListener focusListener) {
        mEditorEventListener = focusListener;
    }

    /**
     * Focus and cursor are set 250 ms later through the view's queue, because a row view made in
     * getView is not yet attached to the list.
     */
    public void requestEditFieldFocus(final EditTextBox view) {
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.requestFocus();
                view.setCursorVisible(true);
            }
        }, 250);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read again on every bind, so a locale change is picked up the next time rows are drawn.
        Locale locale = Locale.getDefault();
        int jobPos = TextUtils.getLayoutDirectionFromLocale(locale);

        Log.i(TAG, "Focus!!" + " getView address pos : " + position);

        final ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = inflater.inflate(mLayout, null);
            holder.editInput = (EditTextBox) convertView.findViewById(R.id.edit_input);
            holder.editType = (TextView) convertView.findViewById(R.id.edit_input_type);
            holder.removeBtn = (ImageButton) convertView.findViewById(R.id.removeButton);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();

        }

        // phone numbers are always laid out left to right
        if (jobPos == View.LAYOUT_DIRECTION_RTL) {
            holder.editInput.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        holder.editInput.setFocusable(true);
        holder.editInput.setFocusableInTouchMode(true);
        // 4 : phone number field id
        holder.editInput.setTag(R.integer.editor_view_id, Integer.valueOf(EditFieldListener.FIELD_NUMBER));
        holder.editInput.setSingleLine(true);
        // onFocusChange checks this position tag against the current size before passing focus on.
        holder.editInput.setTag(R.integer.editor_view_pos, Integer.valueOf(position));
        // Brings up a phone dial-pad keyboard for the row.
        holder.editInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // The watcher of the row this view showed before must not take the new row's text.
        holder.editInput.removeTextChangedListener(holder.watcher);
        holder.editInput.setText(((PhoneNumberData) getItem(position)).phoneNumber);

        // The watcher carries this bind's position, so typing updates the matching phone entry in
        // mContactData.
        holder.watcher = new EditTextBoxWatcher(EditFieldListener.FIELD_NUMBER, position, mContactData);
        holder.editInput.addTextChangedListener(holder.watcher);
        // This cast fails with ClassCastException if the context is not the editor activity.
        holder.editInput.setOnEditTextBoxChangedListener((RecognitionResultEditActivity) mContext);
        holder.editInput.setOnFocusChangeListener(this);
        holder.editInput.setOnTouchListener(this);

        // Rebound on every bind, so a recycled row's button removes its current row.
        holder.removeBtn.setTag(Integer.valueOf(position));
        holder.removeBtn.setOnClickListener(this);

        // A newly added last row takes precedence over mFocusPosition. Both are cleared so later
        // binds of that row do not take focus again.
        if (mIsItemAdded && position == getCount() - 1) {
            mIsItemAdded = false;
            // For example, after adding a fourth number, the bind of position 3 takes focus and
            // clears mIsItemAdded.
            requestEditFieldFocus(holder.editInput);

        } else if (mFocusPosition == position) {
            mFocusPosition = -1;
            requestEditFieldFocus(holder.editInput);
        }

        // Turns the numeric phoneNumberType into its label. The label is also spoken after the
        // type prompt in the content description.
        String str = OCRUtils.getStringFromPhoneType(mContext, itemList.get(position).phoneNumberType);
        holder.editType.setText(str);

        holder.editType.setContentDescription(mContext.getString(R.string.bcr_tts_select_phone_number_type) + " , " + str);
        holder.editType.setSoundEffectsEnabled(true);
        // Each bind makes a listener that captures this bind's position, so a recycled row reports
        // its current entry.
        holder.editType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditorEventListener.onTypeFieldClicked(EditFieldListener.FIELD_NUMBER, position);

            }
        });

        return convertView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the list has shrunk, a box still tagged with an old position equal to or greater
        // than getCount() loses focus without the listener being told.
        int position = (Integer) v.getTag(R.integer.editor_view_pos);

        if (position >= getCount()) {
            Log.i(TAG, "Focus!! PhonenNumber onFocusChange position (" + position + ") is bigger han getCount(" + getCount() + ")");
            return;
        }

        if (mEditorEventListener != null) {
            mEditorEventListener.onEditFieldFocused(v, hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        if (mEditorEventListener != null) {
            mEditorEventListener.onRemoveButtonClicked(v, EditFieldListener.FIELD_NUMBER);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mEditorEventListener != null) {
            mEditorEventListener.onEditFieldTouched(v, event, EditFieldListener.FIELD_NUMBER);
        }
        return false;
    }
}
