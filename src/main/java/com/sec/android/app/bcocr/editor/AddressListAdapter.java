/*
 * Binds the entries of a shared address list to recycled ListView rows, each with an address box,
 * a type label and a remove button. Callers change the list and then call a refreshList overload,
 * which redraws the list and records which row to focus; getView acts on that request once while
 * binding. Each bind writes the row position into view tags and into a new EditTextBoxWatcher that
 * holds ContactData. Focus, touch, remove and type clicks go to the EditFieldListener.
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

public class AddressListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    public static final String TAG = "AddressListAdapter";

    private Context mContext;
    private int mLayout;
    private ArrayList<AddressData> mAddressData;
    private ContactData mContactData;

    /**
     * mIsItemAdded focuses the last row once. mFocusPosition focuses a given row once, and -1
     * focuses none.
     */
    private boolean mIsItemAdded = false;
    private int mFocusPosition = -1;
    LayoutInflater inflater = null;
    private EditFieldListener mEditorEventListener;

    public AddressListAdapter(Context context, ArrayList<AddressData> address, int layout, ContactData contactData) {
        mContext = context;
        mLayout = layout;
        mAddressData = address;
        mContactData = contactData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Unlike the other adapters, this has no null check, so the list must be non-null.
        return mAddressData.size();
    }

    public Object getItem(int position) {
        return mAddressData.get(position);
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * The flags are set after notifyDataSetChanged, which still works because the list rebinds its
     * rows on a later layout pass, not inside this call. After a removal, the focus goes to
     * whichever row now sits at position.
     */
    public void refreshList(boolean itemAdded, boolean itemRemoved, int position) {
        notifyDataSetChanged();
        mIsItemAdded = itemAdded;
        if (itemRemoved) {
            mFocusPosition = position;
        }
    }

    /**
     * Always sets a focus request, even when refreshItem is false; passing -1 focuses nothing.
     */
    public void refreshList(boolean refreshItem, int position) {
        notifyDataSetChanged();
        mFocusPosition = position;
    }

    public void setEditorEventListener(EditFieldListener listener) {
        mEditorEventListener = listener;
    }

    public void requestEditFieldFocus(final EditTextBox view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                view.setCursorVisible(true);
            }
        });
    }

    /**
     * Reuses convertView through its ListViewHolder. Only a fresh inflation hides the other
     * inputs, because a recycled view already has them hidden.
     */
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        Log.i(TAG, "Focus!! getView address pos : " + pos);
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = inflater.inflate(mLayout, null);
            convertView.findViewById(R.id.edit_input).setVisibility(View.GONE);
            convertView.findViewById(R.id.edit_input_web_address).setVisibility(View.GONE);
            convertView.findViewById(R.id.edit_input_address).setVisibility(View.VISIBLE);
            viewHolder.editInput = (EditTextBox) convertView.findViewById(R.id.edit_input_address);
            viewHolder.editType = (TextView) convertView.findViewById(R.id.edit_input_type);
            viewHolder.removeBtn = (ImageButton) convertView.findViewById(R.id.removeButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }

        viewHolder.editInput.setFocusable(true);
        viewHolder.editInput.setFocusableInTouchMode(true);

        viewHolder.editInput.setTag(R.integer.editor_view_id, Integer.valueOf(EditFieldListener.FIELD_ADDRESS));
        // Position read by onFocusChange; it is rewritten on each bind because recycled views move
        // between positions.
        viewHolder.editInput.setTag(R.integer.editor_view_pos, Integer.valueOf(pos));
        viewHolder.editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        // The watcher of the row this view showed before must not take the new row's text.
        viewHolder.editInput.removeTextChangedListener(viewHolder.watcher);
        viewHolder.editInput.setText(((AddressData) getItem(pos)).address);
        viewHolder.watcher = new EditTextBoxWatcher(EditFieldListener.FIELD_ADDRESS, pos, mContactData);
        viewHolder.editInput.addTextChangedListener(viewHolder.watcher);
        viewHolder.editInput.setOnEditTextBoxChangedListener((RecognitionResultEditActivity) mContext);
        viewHolder.editInput.setOnFocusChangeListener(this);
        viewHolder.editInput.setOnTouchListener(this);

        // Rebound on every bind, so a recycled row's button removes its current row.
        viewHolder.removeBtn.setTag(Integer.valueOf(pos));
        viewHolder.removeBtn.setOnClickListener(this);

        // Focus a newly added last row, or the row at the requested focus position
        if (mIsItemAdded && pos == (getCount() - 1)) {
            mIsItemAdded = false;
            requestEditFieldFocus(viewHolder.editInput);
        } else {
            // Cleared so the row is focused only once.
            if (mFocusPosition == pos) {
                mFocusPosition = -1;
                requestEditFieldFocus(viewHolder.editInput);
            }
        }

        String label = OCRUtils.getStringFromAddressType(mContext, mAddressData.get(pos).addressType);
        viewHolder.editType.setText(label);
        viewHolder.editType.setContentDescription(mContext.getString(R.string.bcr_tts_select_address_type) + " , " + label);
        viewHolder.editType.setSoundEffectsEnabled(true);
        // Captures the final pos, and a new listener is set on each bind, so a recycled label
        // reports its current row.
        viewHolder.editType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditorEventListener.onTypeFieldClicked(EditFieldListener.FIELD_ADDRESS, pos);
            }
        });

        return convertView;
    }

    /**
     * Row views cached in the row's tag, along with the watcher now attached, which getView
     * removes before it rebinds the row.
     */
    public static class ListViewHolder {
        public EditTextBox editInput;
        public TextView editType;
        public ImageButton removeBtn;
        public EditTextBoxWatcher watcher;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int position = (Integer) v.getTag(R.integer.editor_view_pos);
        // A focus event from a row whose position is now past the end of the list is logged and
        // dropped instead of being forwarded.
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

        // Returning false lets the box handle the touch itself as well.
        return false;
    }
}
