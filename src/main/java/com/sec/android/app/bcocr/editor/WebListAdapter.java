/*
 * Binds a list of web-address entries to editable rows, one row per WebAddressData item. getView
 * reuses row views through a ListViewHolder, shows only the web-address input, loads the stored
 * address and attaches a fresh EditTextBoxWatcher for that position. Focus changes, touches and
 * remove-button clicks are forwarded to the registered EditFieldListener as FIELD_WEB events, with
 * the row position carried in view tags. refreshList records whether an item was added or which
 * position was removed, and the next bind of the matching row moves focus into its field after a
 * short delay.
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
import com.sec.android.app.bcocr.widget.EditTextBox;

import java.util.ArrayList;

public class WebListAdapter extends BaseAdapter implements android.view.View.OnClickListener,
		android.view.View.OnFocusChangeListener, android.view.View.OnTouchListener {
	public static final String TAG = "WebListAdapter";

	private Context mContext = null;

	private int mLayout;
	private ArrayList<WebAddressData> mWebAddressData;
	private EditFieldListener mEditorEventListener;

	/**
	 * Set by refreshList and cleared by the first bind of the last row that follows it.
	 */
	private boolean mIsItemAdded = false;
	/**
	 * Row whose field should take focus on its next bind after a removal; -1 means none is
	 * pending.
	 */
	private int mFocusPosition = -1;

	LayoutInflater inflater = null;

	private ContactData mContact;


	public WebListAdapter(Context context, ArrayList<WebAddressData> data,
                          int alayout,ContactData contact) {
		mContext = context;
		mLayout = alayout;
		mWebAddressData = data;
		this.mContact=contact;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mWebAddressData.size();
	}

	public Object getItem(int position) {
		return mWebAddressData.get(position);
	}

	/**
	 * Ids are plain positions, so after a removal an id follows the slot, not the entry.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Redraws the list and records focus intent for later getView calls: addItem sends focus to
	 * the last row, and removeItem sends it to the given position. When removeItem is false, any
	 * pending position is left as it was.
	 */
	public void refreshList(boolean addItem, boolean removeItem, int position) {
		super.notifyDataSetChanged();

		mIsItemAdded = addItem;
		
		if (removeItem) {
			mFocusPosition = position;
		}
	}

	public void setEditFieldFocusListener(EditFieldListener focusListener) {
		mEditorEventListener = focusListener;
	}

	public void requestEditFieldFocus(final EditTextBox view) {
		// Focus and cursor are set 250 ms later through the view's message queue, not during the
		// bind itself.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				view.setCursorVisible(true);
			}
		}, 250);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = null;

		if (convertView == null) {
			holder = new ListViewHolder();
			convertView = inflater.inflate(mLayout, null);
			convertView.findViewById(R.id.edit_input).setVisibility(View.GONE);
			convertView.findViewById(R.id.edit_input_web_address).setVisibility(
					View.VISIBLE);
			holder.editInput = ((EditTextBox) (convertView
					.findViewById(R.id.edit_input_web_address)));
			convertView.findViewById(R.id.edit_input_type).setVisibility(View.GONE);

			holder.removeBtn = ((ImageButton) (convertView
					.findViewById(R.id.removeButton)));

			// The holder is kept on the row view, so reused rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}

		holder.editInput.setSingleLine(true);
		holder.editInput.setFocusable(true);
		holder.editInput.setFocusableInTouchMode(true);
		// Field kind and position are stored on the input itself; onFocusChange reads the position
		// back, and the listener gets the view with both tags.
		holder.editInput
				.setTag(R.integer.editor_view_id, Integer.valueOf(EditFieldListener.FIELD_WEB));
		holder.editInput.setTag(R.integer.editor_view_pos, Integer
				.valueOf(position));

		holder.editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		holder.editInput.setPrivateImeOptions("disableSticker=true;disableGifKeyboard=true;disableLiveMessage=true");

		// The watcher of the row this view showed before must not take the new row's text.
		holder.editInput.removeTextChangedListener(holder.watcher);
		holder.editInput
				.setText(((WebAddressData) getItem(position)).webAddress);

		// Added only after setText, so loading the stored address is not reported as an edit.
		holder.watcher = new EditTextBoxWatcher(EditFieldListener.FIELD_WEB, position, mContact);
		holder.editInput.addTextChangedListener(holder.watcher);
		// The context must be a RecognitionResultEditActivity, or this cast throws
		// ClassCastException.
		holder.editInput
				.setOnEditTextBoxChangedListener((RecognitionResultEditActivity) mContext);
		holder.editInput.setOnFocusChangeListener(this);
		holder.editInput.setOnTouchListener(this);
		
		// Rebound on every bind, so a recycled row's button removes its current row.
		holder.removeBtn.setTag(Integer.valueOf(position));
		holder.removeBtn.setOnClickListener(this);

		// The added-item flag is used up by the first bind of the last row, so only the new row
		// takes focus. The removal position is likewise used up by the first bind of its row.
		if (mIsItemAdded && (position == (getCount() - 1))) {
			mIsItemAdded = false;
			requestEditFieldFocus(holder.editInput);

		} else if (mFocusPosition == position) {
			mFocusPosition = -1;
			requestEditFieldFocus(holder.editInput);
		}

		return convertView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int curPos = (Integer) v.getTag(R.integer.editor_view_pos);

		// After a removal a field can still hold a position at or past the new count, e.g.
		// position 2 once the list shrinks to 2 items; such focus events are only logged.
		if (curPos >= getCount()) {
			Log.i(TAG,
					"Focus!! web address onFocusChange position (" + curPos
							+ ") is bigger han getCount(" + getCount() + ")");
		} else {
			if (mEditorEventListener != null) {
				mEditorEventListener.onEditFieldFocused(v, hasFocus);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mEditorEventListener != null) {
			mEditorEventListener.onRemoveButtonClicked(v,
					EditFieldListener.FIELD_WEB);
		}
	}

	public boolean onTouch(final View v, MotionEvent event) {
		if (mEditorEventListener != null) {
			mEditorEventListener.onEditFieldTouched(v, event,
					EditFieldListener.FIELD_WEB);
		}
		// Returning false leaves the touch unconsumed, so the input still handles it normally.
		return false;
	}

	public static class ListViewHolder {
		public EditTextBox editInput;
		public TextView editType;
		public ImageButton removeBtn;
		/**
		 * Holds the watcher currently attached to editInput, so the next bind can detach it before
		 * loading another row's text.
		 */
		public EditTextBoxWatcher watcher;
	}
}
