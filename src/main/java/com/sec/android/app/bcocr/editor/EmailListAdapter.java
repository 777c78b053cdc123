/*
 * Binds a list of EmailData entries to recycled row views, each with an editable e-mail box, a
 * type label and a remove button. getView fills a row from the entry at its position and attaches
 * a new EditTextBoxWatcher for that position, so edits flow into the shared ContactData. Touches,
 * focus changes, remove clicks and type clicks are all passed on to the EditFieldListener given to
 * setEditorEventListener. The refreshList methods only set flags; a later getView reads them and
 * posts a delayed focus request to one row, then clears them. The context must be a
 * RecognitionResultEditActivity, because getView casts it to one.
 */
package com.sec.android.app.bcocr.editor;

import android.content.Context;
import android.text.InputType;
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

public class EmailListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {

    /**
     * Caches one row's child views. It also keeps the watcher currently attached to the text box,
     * so that a recycled row can detach it before showing another entry.
     */
    public static class ListViewHolder {
        public EditTextBox editInput;
        public TextView editType;
        public ImageButton removeBtn;
        public EditTextBoxWatcher watcher;
    }

    private Context mContext;

    /**
     * The live list shown by this adapter, used as given rather than copied, so changes made by
     * the owner appear on the next refresh.
     */
    ArrayList<EmailData> itemList = null;

    LayoutInflater inflater = null;
    private int mLayout;

    /**
     * Set by refreshList and used up by the next bind of the last row, which then takes focus.
     */
    private boolean mIsItemAdded = false;
    /**
     * Row that should take focus on its next bind; -1 means no row.
     */
    private int mFocusPosition = -1;
    private EditFieldListener mEditorEventListener;

    public static final String TAG = "EmailListAdapter";
    private ContactData mContactData;

    public EmailListAdapter(Context context, ArrayList<EmailData> data, int layout, ContactData cData) {
        this.mContext = context;
        this.mLayout = layout;
        this.itemList = data;
        this.mContactData = cData;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * This overload does not call notifyDataSetChanged, so the flags take effect only when the
     * caller triggers a rebind. focusPosition is kept only when isItemUpdated is true; otherwise
     * any earlier pending position stays.
     */
    public void refreshList(boolean isItemAdded, boolean isItemUpdated, int focusPosition) {
        mIsItemAdded = isItemAdded;
        if (isItemUpdated) {
            mFocusPosition = focusPosition;
        }
    }

    /**
     * Unlike the other overload, this one stores focusPosition whatever isItemUpdated is, and asks
     * the list to rebind.
     */
    public void refreshList(boolean isItemUpdated, int focusPosition) {
        notifyDataSetChanged();
        mFocusPosition = focusPosition;
    }

    /**
     * Add focusedListener
     * @param focusListener
     */
    public void setEditorEventListener(EditFieldListener focusListener) {
        mEditorEventListener = focusListener;
    }

    /**
     * Returns false so the touch still reaches the text box's own handling, such as placing the
     * cursor, after the listener has seen it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mEditorEventListener != null) {
            mEditorEventListener.onEditFieldTouched(v, event, EditFieldListener.FIELD_EMAIL);
        }
        return false;
    }

    /**
     * Focus is posted to the view's queue 250 ms later instead of being taken inside getView,
     * where a new row view is not yet attached to the list.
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

        Log.i(TAG, "Focus!!" + " getView email address pos : " + position);

        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            // Inflated without a parent, so the list attaches the returned view itself.
            convertView = inflater.inflate(mLayout, null);
            holder.editInput = (EditTextBox) convertView.findViewById(R.id.edit_input);
            holder.editType = (TextView) convertView.findViewById(R.id.edit_input_type);
            holder.removeBtn = (ImageButton) convertView.findViewById(R.id.removeButton);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();

        }

        holder.editInput.setFocusable(true);
        holder.editInput.setFocusableInTouchMode(true);
        // 5 : e-mail field id
        holder.editInput.setTag(R.integer.editor_view_id, Integer.valueOf(EditFieldListener.FIELD_EMAIL));
        holder.editInput.setSingleLine(true);
        // onFocusChange reads this position tag to ignore views whose row no longer exists.
        holder.editInput.setTag(R.integer.editor_view_pos, Integer.valueOf(position));
        // Shows an e-mail oriented keyboard while keeping plain text input.
        holder.editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

        // The watcher of the row this view showed before must not take the new row's text.
        holder.editInput.removeTextChangedListener(holder.watcher);
        holder.editInput.setText(((EmailData) getItem(position)).email);

        // disable sticker, Gif keyboard and live message by applying private IME Options
        holder.editInput.setPrivateImeOptions("disableSticker=true;disableGifKeyboard=true;disableLiveMessage=true");

        // The watcher records this bind's position, so typing updates that e-mail entry in
        // mContactData.
        holder.watcher = new EditTextBoxWatcher(EditFieldListener.FIELD_EMAIL, position, mContactData);
        holder.editInput.addTextChangedListener(holder.watcher);
        // Throws ClassCastException if the adapter was built with any context other than the
        // editor activity.
        holder.editInput.setOnEditTextBoxChangedListener((RecognitionResultEditActivity) mContext);
        holder.editInput.setOnFocusChangeListener(this);
        holder.editInput.setOnTouchListener(this);

        // Rebound on every bind, so a recycled row's button removes its current row.
        holder.removeBtn.setTag(Integer.valueOf(position));
        holder.removeBtn.setOnClickListener(this);

        Log.i(TAG, "Focus!!" + " getView email address pos : " + position + " , mIsItemAdded : " + mIsItemAdded + " , getCount() : "
                + getCount());

        // A newly added last row takes precedence over mFocusPosition. Both are cleared so later
        // binds of that row do not take focus again.
        if (mIsItemAdded && position == getCount() - 1) {
            Log.i(TAG, "Focus!!" + " getView added // email address pos : " + position + " , mIsItemAdded : " + mIsItemAdded
                    + " , getCount() : " + getCount());
            mIsItemAdded = false;
            // For example, after an add grows the list from 2 to 3 entries, the bind of position 2
            // takes focus.
            requestEditFieldFocus(holder.editInput);

        } else if (mFocusPosition == position) {
            Log.i(TAG, "Focus!!" + " getView refresh mFocusPosition == position // email address pos : " + position
                    + " , mIsItemAdded : " + mIsItemAdded + " , getCount() : " + getCount());
            mFocusPosition = -1;
            requestEditFieldFocus(holder.editInput);

        }

        // The label text is looked up from the entry's numeric emailType. The same text is
        // appended to the spoken content description for accessibility.
        String str = OCRUtils.getStringFromEmailType(mContext, itemList.get(position).emailType);
        holder.editType.setText(str);
        holder.editType.setContentDescription(mContext.getString(R.string.bcr_tts_select_email_address_type) + " , " + str);
        holder.editType.setSoundEffectsEnabled(true);

        // A new listener is made on each bind, so it reports this bind's final position rather
        // than the position a recycled view showed before.
        holder.editType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditorEventListener.onTypeFieldClicked(EditFieldListener.FIELD_EMAIL, position);
            }
        });

        return convertView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // For example, if a removal shrinks the list from 3 entries to 2 while a box tagged with
        // position 2 loses focus, the check below drops the event.
        int position = (Integer) v.getTag(R.integer.editor_view_pos);

        Log.i(TAG, "Focus!!" + " eMail onFocusChange hasFocus : " + hasFocus + " , View : " + v.getId() + " , position : " + position);

        if (position >= getCount()) {
            Log.i(TAG, "Focus!! Email onFocusChange position (" + position + ") is bigger han getCount(" + getCount() + ")");
            return;
        }

        if (mEditorEventListener != null) {
            mEditorEventListener.onEditFieldFocused(v, hasFocus);
        }
    }

    /**
     * Fired by the remove button. The listener gets the button itself, which carries the position
     * tag set in getView.
     */
    @Override
    public void onClick(View v) {
        if (mEditorEventListener != null) {
            mEditorEventListener.onRemoveButtonClicked(v, EditFieldListener.FIELD_EMAIL);
        }

    }
}
